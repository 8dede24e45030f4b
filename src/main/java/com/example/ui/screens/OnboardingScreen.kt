package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.domain.model.AppLanguage
import com.example.i18n.AppStrings
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun OnboardingScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val lang by viewModel.currentLanguage.collectAsState()
    val serverError by viewModel.serverError.collectAsState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.ic_app_logo), contentDescription = null, modifier = Modifier.size(64.dp))
        Text(AppStrings.get("app_title", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        LanguageChoiceRow(selected = lang, onSelect = viewModel::setLanguage)

        (1..3).forEach { i ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(ModernDs.CardRadius),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, sleekCardBorder)
            ) {
                Column(modifier = Modifier.padding(18.dp)) {
                    Text(AppStrings.get("onboarding_title_$i", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    Text(AppStrings.get("onboarding_desc_$i", lang), color = sleekMutedText, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp))
                }
            }
        }

        serverError?.let {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(ModernDs.CardRadius),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
            ) {
                Text(it, color = MaterialTheme.colorScheme.onErrorContainer, fontSize = 13.sp, modifier = Modifier.padding(16.dp))
            }
        }

        Button(
            onClick = viewModel::openRegistration,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(ModernDs.ButtonRadius)
        ) {
            Text(AppStrings.get("get_started", lang), fontWeight = FontWeight.Bold)
        }
        OutlinedButton(
            onClick = viewModel::openLogin,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(ModernDs.ButtonRadius)
        ) {
            Text(AppStrings.get("login", lang), fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * One chip per AppLanguage; onboarding and the profile both use it.
 */
@Composable
internal fun LanguageChoiceRow(selected: AppLanguage, onSelect: (AppLanguage) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf(AppLanguage.ENGLISH to "English", AppLanguage.BANGLA to "বাংলা", AppLanguage.ARABIC to "العربية").forEach { (language, label) ->
            FilterChip(
                selected = selected == language,
                onClick = { onSelect(language) },
                label = { Text(label, fontWeight = FontWeight.Bold) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = remitPrimaryLight,
                    selectedLabelColor = Color.White
                )
            )
        }
    }
}
