/*
 * Shows the loan benefits and requirements from the view model's loan config, read only, with no
 * input and no loading call of its own. It collects the config flow and renders each part, leaving
 * out blank or empty parts. An unloaded config therefore shows little more than the fixed benefits
 * heading.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.theme.sleekSuccess
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun LoanBenefitsScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    // Only collects the flow; this screen never asks for the config to be loaded.
    val config by viewModel.loanConfig.collectAsState()
    ServiceScreenScaffold("ঋণ সুবিধা", onBack = { viewModel.navigateTo(AppScreen.ALL_SERVICES) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Title and subtitle are skipped when blank, so a missing or partial config leaves no
            // empty text lines.
            if (config.titleBn.isNotBlank()) Text(config.titleBn, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            if (config.subtitleBn.isNotBlank()) Text(config.subtitleBn, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            // This heading is drawn even when benefits is empty, unlike the requirements heading
            // below.
            Text("সুবিধাসমূহ", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // Each benefit destructures into title and description and becomes one card. The check
            // icon has no content description because the title text already carries the meaning.
            config.benefits.forEach { (title, description) ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    border = BorderStroke(1.dp, sleekCardBorder)
                ) {
                    Row(modifier = Modifier.fillMaxWidth().padding(14.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                        Icon(Icons.Default.CheckCircle, contentDescription = null, tint = sleekSuccess, modifier = Modifier.size(22.dp))
                        Column {
                            Text(title, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                            // A blank description is dropped, so the card shrinks to the title
                            // alone.
                            if (description.isNotBlank()) Text(description, color = sleekMutedText, fontSize = 12.sp)
                        }
                    }
                }
            }
            // The whole requirements section, heading included, is hidden when the list is empty.
            if (config.requirements.isNotEmpty()) {
                Text("প্রয়োজনীয় শর্তাবলী", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // Each requirement becomes one bullet line, in list order.
                config.requirements.forEach { Text("• $it", fontSize = 13.sp) }
            }
        }
    }
}
