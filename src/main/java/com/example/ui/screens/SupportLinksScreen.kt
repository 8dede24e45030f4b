package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.i18n.AppStrings
import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun SupportLinksScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val links by viewModel.supportLinks.collectAsState()
    val lang by viewModel.currentLanguage.collectAsState()
    val uriHandler = LocalUriHandler.current
    // Opening a link fails quietly when no app can handle it.
    val open: (String) -> Unit = { uri -> runCatching { uriHandler.openUri(uri) } }

    ServiceScreenScaffold("সাপোর্ট", onBack = { viewModel.navigateTo(AppScreen.ALL_SERVICES) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(AppStrings.get("support_help", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            if (links.introBn.isNotBlank()) Text(links.introBn, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            if (links.hoursLabel.isNotBlank()) Text("সময়: ${links.hoursLabel}", color = sleekMutedText, fontSize = 12.sp)
            if (links.liveChatEnabled) {
                AllServicesRowCard("লাইভ চ্যাট", "অ্যাপেই সাপোর্ট টিমের সাথে কথা বলুন", Icons.AutoMirrored.Filled.Chat, Color(0xFFEDE9FE), Color(0xFF6D28D9)) {
                    viewModel.navigateTo(AppScreen.LIVE_CHAT)
                }
            }
            if (links.telegramUrl.isNotBlank()) {
                AllServicesRowCard("চ্যাট চ্যানেল", links.telegramUrl, Icons.AutoMirrored.Filled.Send, Color(0xFFE0F2FE), Color(0xFF0284C7)) { open(links.telegramUrl) }
            }
            if (links.whatsappUrl.isNotBlank()) {
                AllServicesRowCard("মেসেজে যোগাযোগ", links.whatsappUrl, Icons.Default.Forum, Color(0xFFDCFCE7), Color(0xFF15803D)) { open(links.whatsappUrl) }
            }
            if (links.phone.isNotBlank()) {
                AllServicesRowCard("হটলাইনে কল করুন", links.phone, Icons.Default.Call, Color(0xFFFFF7ED), Color(0xFFEA580C)) { open("tel:${links.phone}") }
            }
            if (links.email.isNotBlank()) {
                AllServicesRowCard("ইমেইল করুন", links.email, Icons.Default.Email, Color(0xFFDCE8FF), Color(0xFF0B5ED7)) { open("mailto:${links.email}") }
            }
        }
    }
}
