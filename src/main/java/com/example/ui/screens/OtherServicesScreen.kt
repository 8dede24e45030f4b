package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CurrencyExchange
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material.icons.filled.Headset
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.i18n.AppStrings
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

/** A tappable service row: icon on [iconColor] tinted [iconTint], title, subtitle and a chevron. */
@Composable
internal fun AllServicesRowCard(title: String, subtitle: String, icon: ImageVector, iconColor: Color, iconTint: Color, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ModernDs.CardRadius),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, sleekCardBorder)
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(modifier = Modifier.size(44.dp), shape = RoundedCornerShape(12.dp), color = iconColor) {
                Box(contentAlignment = Alignment.Center) { Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(22.dp)) }
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                if (subtitle.isNotBlank()) Text(subtitle, fontSize = 12.sp, color = sleekMutedText)
            }
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = sleekMutedText)
        }
    }
}

@Composable
fun OtherServicesScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val lang by viewModel.currentLanguage.collectAsState()
    ServiceScreenScaffold("অন্যান্য সেবা", onBack = { viewModel.navigateTo(AppScreen.ALL_SERVICES) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            AllServicesRowCard("USDT বিক্রি করুন", "USDT বিক্রি করে BDT পেমেন্ট নিন", Icons.Default.SwapHoriz, Color(0xFFDCFCE7), Color(0xFF15803D)) {
                viewModel.navigateTo(AppScreen.SELL_USDT)
            }
            AllServicesRowCard("Air Ticket Booking", "পরিবারের জন্য বিমান টিকিট খুঁজুন", Icons.Default.Flight, Color(0xFFE0F2FE), Color(0xFF0284C7)) {
                viewModel.navigateTo(AppScreen.AIR_TICKET)
            }
            AllServicesRowCard("ডোনেশন", "মানবিক সহায়তায় অংশ নিন", Icons.Default.VolunteerActivism, Color(0xFFFCE7F3), Color(0xFFBE185D)) {
                viewModel.navigateTo(AppScreen.DONATION)
            }
            AllServicesRowCard(AppStrings.get("exchange_rate", lang), "আজকের মুদ্রা বিনিময় হার", Icons.Default.CurrencyExchange, Color(0xFFFFF7ED), Color(0xFFEA580C)) {
                viewModel.navigateTo(AppScreen.EXCHANGE_RATES)
            }
            AllServicesRowCard(AppStrings.get("support_help", lang), "যেকোনো সমস্যায় আমাদের সাথে যোগাযোগ করুন", Icons.Default.Headset, Color(0xFFDCE8FF), Color(0xFF0B5ED7)) {
                viewModel.navigateTo(AppScreen.SUPPORT)
            }
        }
    }
}
