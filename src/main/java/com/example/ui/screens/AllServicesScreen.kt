/*
 * Holds the shared top-bar scaffold used by the service screens and the grid that opens them. The
 * serviceTiles list drives the grid. It is cut into rows of two, and each tile hands its AppScreen
 * to viewModel.navigateTo. Reordering or extending that list changes the grid without touching the
 * layout code.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

/**
 * The header of the service screens, which RemittanceApp shows without its own top bar: a title
 * and a back arrow that goes where the system back button goes for that screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ServiceScreenScaffold(title: String, onBack: () -> Unit, content: @Composable (PaddingValues) -> Unit) {
    // Scaffold passes its inner padding to content, and each caller must apply it or its content
    // sits under the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        },
        content = content
    )
}

/**
 * container is the tile background, tint is its icon and text color, and screen is where a tap
 * navigates.
 */
private data class ServiceTile(val title: String, val icon: ImageVector, val container: Color, val tint: Color, val screen: AppScreen)

/**
 * The list order is the grid order, left to right then top to bottom. The current eight tiles make
 * four full rows.
 */
private val serviceTiles = listOf(
    ServiceTile("রিসিভ মানি", Icons.Default.Download, Color(0xFFDCFCE7), Color(0xFF15803D), AppScreen.RECEIVE_MONEY),
    ServiceTile("মোবাইল রিচার্জ", Icons.Default.PhoneAndroid, Color(0xFFE0F2FE), Color(0xFF0284C7), AppScreen.MOBILE_RECHARGE),
    ServiceTile("লোন", Icons.Default.Payments, Color(0xFFFFF7ED), Color(0xFFEA580C), AppScreen.LOAN),
    ServiceTile("লাইভ চ্যাট", Icons.AutoMirrored.Filled.Chat, Color(0xFFEDE9FE), Color(0xFF6D28D9), AppScreen.LIVE_CHAT),
    ServiceTile("সাপোর্ট", Icons.Default.SupportAgent, Color(0xFFDCE8FF), Color(0xFF0B5ED7), AppScreen.SUPPORT_LINKS),
    ServiceTile("আমাদের সম্পর্কে", Icons.Default.Info, Color(0xFFF1F4F9), Color(0xFF0F766E), AppScreen.ABOUT),
    ServiceTile("কোম্পানি তথ্য ও লাইসেন্স", Icons.Default.Description, Color(0xFFFFF7E6), Color(0xFF8A5A00), AppScreen.DOCUMENTS),
    ServiceTile("অন্যান্য সেবা", Icons.Default.Apps, Color(0xFFFCE7F3), Color(0xFFBE185D), AppScreen.OTHER_SERVICES)
)

@Composable
fun AllServicesScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    /**
     * Back from the grid always goes to HOME.
     */
    ServiceScreenScaffold("সব সার্ভিস", onBack = { viewModel.navigateTo(AppScreen.HOME) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // chunked(2) gives rows of two. With an odd count, the last row holds a single tile.
            serviceTiles.chunked(2).forEach { row ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Weight 1 on each tile splits the row into equal halves.
                    row.forEach { tile ->
                        ServiceGridTile(
                            title = tile.title,
                            icon = tile.icon,
                            containerColor = tile.container,
                            contentColor = tile.tint,
                            onClick = { viewModel.navigateTo(tile.screen) },
                            modifier = Modifier.weight(1f)
                        )
                    }
                    // The spacer takes the empty half, so a lone last tile stays half width
                    // instead of stretching across the row. With nine tiles, the ninth would sit
                    // alone at left.
                    if (row.size == 1) Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
