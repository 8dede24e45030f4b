/*
 * Renders the about content held in viewModel.aboutContent as one scrolling page inside the shared
 * service header. Every section is chosen by whether its field is blank, so the page shrinks to
 * match what the backend filled in. collectAsState recomposes the page whenever the view model
 * publishes new content. Back returns to the services grid.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.theme.sleekTipBg
import com.example.ui.theme.sleekTipText
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun AboutScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    // Collected as Compose state, so a later update to aboutContent redraws the page without
    // leaving it.
    val about by viewModel.aboutContent.collectAsState()
    // Back goes to ALL_SERVICES, the screen whose tile opens this one.
    ServiceScreenScaffold("আমাদের সম্পর্কে", onBack = { viewModel.navigateTo(AppScreen.ALL_SERVICES) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The Bangla name wins when present, and the other name is the fallback.
            Text(about.companyNameBn.ifBlank { about.companyName }, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            // The second name is added beneath only when both names are filled. With both set, the
            // Bangla name is the headline and the other name is the subtitle. With only the other
            // name set, it becomes the headline and no subtitle is shown.
            if (about.companyNameBn.isNotBlank() && about.companyName.isNotBlank()) Text(about.companyName, color = sleekMutedText, fontSize = 13.sp)
            if (about.noticeBn.isNotBlank()) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = sleekTipBg)
                ) { Text(about.noticeBn, color = sleekTipText, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(14.dp)) }
            }
            if (about.descriptionBn.isNotBlank()) Text(about.descriptionBn, fontSize = 14.sp)
            // Each benefit is one bullet line; an empty list adds nothing.
            about.benefits.forEach { Text("• $it", fontSize = 13.sp) }
            // This card is always drawn, so when every contact field is blank it shows only its
            // heading.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(ModernDs.CardRadius),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(1.dp, sleekCardBorder)
            ) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("যোগাযোগ", fontWeight = FontWeight.Bold)
                    // The pairs keep this fixed order, and blank values are dropped so no label
                    // appears without a value.
                    listOf(
                        "ঠিকানা" to about.addressBn,
                        "ফোন" to about.phone,
                        "ইমেইল" to about.email,
                        "ওয়েবসাইট" to about.website,
                        "লাইসেন্স" to about.licenseInfo
                    ).filter { it.second.isNotBlank() }.forEach { (label, value) ->
                        Text("$label: $value", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }
}
