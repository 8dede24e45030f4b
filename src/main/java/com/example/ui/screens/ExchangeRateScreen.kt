/*
 * Shows the exchange rates published by the view model as a list of cards, each with a currency's
 * flag, names, code and its rate in Bangladeshi taka. When the exchangeRates StateFlow holds an
 * empty list, a centred notice replaces the list entirely. Otherwise a caption explains the unit,
 * and one card follows per rate. Popular currencies carry an extra badge under the rate.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.theme.sleekVerifiedBg
import com.example.ui.theme.sleekVerifiedText
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun ExchangeRateScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val rates by viewModel.exchangeRates.collectAsState()

    ServiceScreenScaffold("এক্সচেঞ্জ রেট", onBack = { viewModel.navigateTo(AppScreen.HOME) }) { padding ->
        if (rates.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("এক্সচেঞ্জ রেট পাওয়া যায়নি", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            return@ServiceScreenScaffold
        }
        LazyColumn(
            modifier = modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The caption states the unit: each rate is the taka amount for one unit of the
            // foreign currency.
            item { Text("প্রতি ১ একক বৈদেশিক মুদ্রায় বাংলাদেশি টাকা", color = sleekMutedText, fontSize = 12.sp) }
            // Rates are keyed by id, which must be unique within the list for LazyColumn.
            items(rates, key = { it.id }) { rate ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(ModernDs.CardRadius),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    border = BorderStroke(1.dp, sleekCardBorder)
                ) {
                    Row(
                        modifier = Modifier.padding(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The flag field is drawn as text at headline size.
                        Text(rate.flag, style = MaterialTheme.typography.headlineSmall)
                        // weight(1f) gives the name column all the width left after the flag and
                        // the rate, so long names wrap here instead of pushing the rate off the
                        // card.
                        Column(modifier = Modifier.weight(1f)) {
                            // Falls back to the English name when the Bengali one is empty or only
                            // whitespace.
                            Text(rate.nameBn.ifBlank { rate.name }, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                            Text("${rate.code} · ${rate.name}", color = sleekMutedText, fontSize = 12.sp)
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            // Two decimals with grouping after a taka sign: a rate of 117.5 reads
                            // "৳117.50".
                            Text("৳${formatAmount(rate.rateToBdt)}", color = remitPrimaryLight, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                            // The badge is drawn only when isPopular is true; otherwise the column
                            // holds just the rate.
                            if (rate.isPopular) {
                                Surface(shape = RoundedCornerShape(ModernDs.ChipRadius), color = sleekVerifiedBg) {
                                    Text(
                                        "জনপ্রিয়",
                                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                        color = sleekVerifiedText,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
