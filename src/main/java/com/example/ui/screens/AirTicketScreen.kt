/*
 * Shows a scrollable screen of external flight booking providers, where each row opens that
 * provider's web address through the platform URI handler. The file-level airlineLinks list
 * supplies each row's title, subtitle, address and two colours, and rows appear in list order. The
 * only call into RemittanceViewModel is the back button, which navigates to AppScreen.HOME. One
 * LazyColumn holds an intro text, then one row per link, then a note card at the end.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.TealPrimary
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

/**
 * Built once at file level and shared by every composition of the screen. Adding or removing an
 * entry changes the row count by itself, because items below uses this list's size. Each entry's
 * first colour is passed as iconColor and its second as iconTint.
 */
private val airlineLinks = listOf(
    AirlineLink(
        "Biman Bangladesh Airlines",
        "National Flag Carrier of Bangladesh",
        "https://biman-airlines.com",
        Color(0xFFDCFCE7),
        Color(0xFF15803D)
    ),
    AirlineLink(
        "US-Bangla Airlines",
        "Private Airline of Bangladesh",
        "https://usbair.com",
        Color(0xFFE0F2FE),
        Color(0xFF0284C7)
    ),
    AirlineLink(
        "Novoair",
        "Modern Private Airline",
        "https://www.flynovoair.com",
        Color(0xFFEDE9FE),
        Color(0xFF6D28D9)
    ),
    AirlineLink(
        "Skyscanner",
        "Compare & Book Flights Worldwide",
        "https://www.skyscanner.net",
        Color(0xFFFFF7ED),
        Color(0xFFEA580C)
    )
)

/**
 * The opt-in is needed because TopAppBar and TopAppBarDefaults are experimental in Material 3. The
 * caller's modifier is applied to the LazyColumn, not the Scaffold, so anything passed in shapes
 * only the list area under the bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AirTicketScreen(
    viewModel: RemittanceViewModel,
    modifier: Modifier = Modifier
) {
    // Read here, in composable scope, because CompositionLocals cannot be read inside the click
    // lambdas below, which run outside composition.
    val urlHandler = LocalUriHandler.current

    // The content lambda receives paddingValues covering the top bar. The list applies them before
    // its own 20 by 12 dp margins so the first item starts below the bar rather than under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "Air Ticket",
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = { viewModel.navigateTo(AppScreen.HOME) },
                        modifier = Modifier.testTag("air_ticket_back_button")
                    ) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The intro text is a single list item, so it scrolls away with the rows instead of
            // staying fixed above them.
            item {
                // Header Description
                Text(
                    text = "Find the best flight deals for your relatives and family in Bangladesh. Tap any provider to compare and book instantly.",
                    fontSize = 13.sp,
                    lineHeight = 19.sp,
                    fontWeight = FontWeight.Medium,
                    color = sleekMutedText,
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp)
                )
            }

            // With four entries, indices 0 to 3 map straight to airlineLinks[index]. No key is
            // given, so items are identified by position only.
            items(airlineLinks.size) { index ->
                val link = airlineLinks[index]
                // The trailing lambda captures this iteration's link, so each row opens its own
                // url.
                AllServicesRowCard(
                    title = link.title,
                    subtitle = link.subtitle,
                    icon = Icons.Default.Flight,
                    iconColor = link.containerColor,
                    iconTint = link.iconTint
                ) {
                    // Opening the link may fail when no browser is available; ignore that
                    runCatching {
                        // Any exception is dropped and nothing is shown, so a failed open looks
                        // like a tap that did nothing.
                        urlHandler.openUri(link.url)
                    }
                }
            }

            item {
                // An extra gap before the note card, added on top of the list's 12 dp spacing
                // between items.
                Spacer(modifier = Modifier.height(24.dp))
                
                // The white background, 1 dp sleekCardBorder outline and 20 dp corners are set
                // explicitly, so the card keeps this look whatever the theme's colorScheme.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    border = BorderStroke(1.dp, sleekCardBorder)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp)
                    ) {
                        // Top alignment lines up the tops of the 20 dp icon and the title text.
                        Row(
                            verticalAlignment = Alignment.Top
                        ) {
                            // contentDescription is null because the title beside it already says
                            // what the card is, so accessibility services can skip the icon.
                            Icon(
                                imageVector = Icons.Default.Info,
                                contentDescription = null,
                                tint = TealPrimary,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            Text(
                                "Service Note",
                                fontSize = 15.sp,
                                fontWeight = FontWeight.ExtraBold,
                                color = Color(0xFF0B2140)
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            "All ticketing booking transactions are managed securely directly on the airline and booking partner external mobile portals.",
                            fontSize = 13.sp,
                            lineHeight = 18.sp,
                            color = sleekMutedText,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }
}
