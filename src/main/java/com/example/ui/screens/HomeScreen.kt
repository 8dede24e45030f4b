/*
 * Builds the home screen in one LazyColumn: a greeting, a balance card for the chosen currency, an
 * image slider, a grid of quick actions, optional offers and help videos, and the five most recent
 * transfers. Every input is a StateFlow on RemittanceViewModel collected at the top. A change to
 * the profile, balances, currency list, selected currency, offers, videos, transfers or language
 * therefore recomposes the screen. Taps go back to the view model, either through a flow starter
 * such as startSendMoneyFlow or through navigateTo with a target screen; currency chips call
 * selectHomeCurrency.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AddCard
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CurrencyExchange
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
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
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.i18n.AppStrings
import com.example.ui.theme.AmberAlert
import com.example.ui.theme.TealPrimary
import com.example.ui.theme.electricBlue
import com.example.ui.theme.emeraldGreen
import com.example.ui.theme.remitPrimaryContainerLight
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

/** The banners of the home slider, in page order; the pager's page count is this list's size. */
internal val homeSlideImages: List<Int> = listOf(
    R.drawable.ic_donation_slide_1,
    R.drawable.ic_donation_slide_2,
    R.drawable.ic_donation_slide_3,
    R.drawable.ic_donation_slide_4
)

/**
 * pageCount is a lambda that reads homeSlideImages.size, so the slider has one page per listed
 * image. Each page is drawn by sliderBannerPage.
 */
@Composable
internal fun HomeImageSlider() {
    val pagerState = rememberPagerState(pageCount = { homeSlideImages.size })
    // Pages are 150 dp tall across the full width, with 12 dp between them as they swipe.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().height(150.dp),
        pageSpacing = 12.dp,
        pageContent = ComposableSingletonsHomeScreenKt.sliderBannerPage
    )
}

/** A tinted notice: accentColor colours the icon and title, cardFillColor fills the card. */
@Composable
internal fun ModernNoticeCard(icon: ImageVector, title: String, subtitle: String, accentColor: Color, cardFillColor: Color) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ModernDs.CardRadius),
        colors = CardDefaults.cardColors(containerColor = cardFillColor)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon takes the accent colour but has no content description, so only the title
            // and subtitle are read aloud.
            Icon(icon, contentDescription = null, tint = accentColor, modifier = Modifier.size(28.dp))
            Column {
                Text(title, color = accentColor, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
        }
    }
}

/** A tappable tile: the icon in a containerTint circle, the title below. */
@Composable
internal fun ModernActionCard(
    title: String,
    icon: ImageVector,
    iconTint: Color,
    containerTint: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // With enabled false, the card ignores taps and takes Material's disabled look, so a tile can
    // be shown but not used.
    Card(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier,
        shape = RoundedCornerShape(ModernDs.CardRadius),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = ModernDs.CardElevation),
        border = BorderStroke(1.dp, sleekCardBorder)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp, horizontal = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon sits centred in a 44 dp circle filled with containerTint.
            Surface(modifier = Modifier.size(44.dp), shape = CircleShape, color = containerTint) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(22.dp))
                }
            }
            Spacer(Modifier.height(8.dp))
            // Titles wrap to at most two lines, so longer labels do not stretch the tile.
            Text(title, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, maxLines = 2)
        }
    }
}

@Composable
fun HomeScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val profile by viewModel.userProfile.collectAsState()
    val balances by viewModel.balances.collectAsState()
    val config by viewModel.customerConfig.collectAsState()
    val homeCurrency by viewModel.selectedHomeCurrency.collectAsState()
    val offers by viewModel.homeOffers.collectAsState()
    val helpVideos by viewModel.helpVideos.collectAsState()
    // Read in composable scope so the video click lambda below can use it.
    val uriHandler = LocalUriHandler.current
    val transfers by viewModel.transfers.collectAsState()
    val lang by viewModel.currentLanguage.collectAsState()
    // The balance row whose currency matches the selected home currency, or null when none does.
    // The card below then shows 0.00 instead of failing.
    val balance = balances.firstOrNull { it.currency == homeCurrency }

    // Title, icon, tint and action of each quick action, three to a row.
    val actions = listOf(
        QuickAction("টাকা পাঠান", Icons.AutoMirrored.Filled.Send, remitPrimaryLight) { viewModel.startSendMoneyFlow() },
        QuickAction("ব্যাংক ট্রান্সফার", Icons.Default.AccountBalance, electricBlue) { viewModel.startBankTransferFlow() },
        QuickAction("টাকা যোগ করুন", Icons.Default.AddCard, emeraldGreen) { viewModel.startAddMoneyFlow() },
        QuickAction("USDT বিক্রি করুন", Icons.Default.Sell, TealPrimary) { viewModel.navigateTo(AppScreen.SELL_USDT) },
        QuickAction("এক্সচেঞ্জ রেট", Icons.Default.CurrencyExchange, AmberAlert) { viewModel.navigateTo(AppScreen.EXCHANGE_RATES) },
        QuickAction("ব্যালেন্স কার্যকলাপ", Icons.Default.BarChart, remitPrimaryLight) { viewModel.navigateTo(AppScreen.BALANCE_ACTIVITY) },
        QuickAction("Air Ticket", Icons.Default.Flight, electricBlue) { viewModel.navigateTo(AppScreen.AIR_TICKET) },
        QuickAction("ডোনেশন", Icons.Default.VolunteerActivism, emeraldGreen) { viewModel.navigateTo(AppScreen.DONATION) },
        QuickAction("সব সার্ভিস", Icons.Default.Apps, TealPrimary) { viewModel.navigateTo(AppScreen.ALL_SERVICES) }
    )

    // Unlike the service screens, this one has no scaffold, so only the 20 dp side padding insets
    // the content.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item(content = ComposableSingletonsHomeScreenKt.homeTopSpacer2dp)
        // profile is a delegated property, which Kotlin cannot smart-cast, so it is copied to a
        // local val before the null check.
        val user = profile
        if (user == null) {
            // Until a profile arrives, the greeting is replaced by a loading notice; the balance
            // card and everything below still render.
            item(content = ComposableSingletonsHomeScreenKt.accountLoadingNotice)
        } else {
            item {
                Column {
                    // The greeting text is looked up by key in the current language, so switching
                    // lang recomposes it in place.
                    Text(AppStrings.get("greeting", lang), color = sleekMutedText, fontSize = 13.sp)
                    Text(user.fullName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                }
            }
        }

        item {
            // HeroRadius and the brand-colour fill set this card apart. All text on it is white,
            // dimmed to 80 percent for the secondary lines.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(ModernDs.HeroRadius),
                colors = CardDefaults.cardColors(containerColor = remitPrimaryLight),
                elevation = CardDefaults.cardElevation(defaultElevation = ModernDs.CardElevation)
            ) {
                Column(modifier = Modifier.padding(20.dp)) {
                    Text("উপলব্ধ ব্যালেন্স", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                    // Shows the selected currency code and its available balance; with no matching
                    // balance, it reads the code followed by 0.00.
                    Text(
                        "$homeCurrency ${formatAmount(balance?.availableBalance ?: 0.0)}",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium
                    )
                    Text(
                        "অপেক্ষমাণ: $homeCurrency ${formatAmount(balance?.pendingBalance ?: 0.0)}",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 12.sp
                    )
                    Spacer(Modifier.height(12.dp))
                    // The chip row scrolls sideways, so any number of configured currencies fits
                    // on one line.
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // One chip per currency in the customer configuration, and tapping one
                        // passes its code to selectHomeCurrency. The selected chip and the balance
                        // lookup above both read homeCurrency, so they change together whenever it
                        // does.
                        config.currencies.forEach { currency ->
                            FilterChip(
                                selected = currency.currencyCode == homeCurrency,
                                onClick = { viewModel.selectHomeCurrency(currency.currencyCode) },
                                label = { Text(currency.currencyCode, fontWeight = FontWeight.Bold) },
                                colors = FilterChipDefaults.filterChipColors(
                                    containerColor = Color.White.copy(alpha = 0.15f),
                                    labelColor = Color.White,
                                    selectedContainerColor = Color.White,
                                    selectedLabelColor = remitPrimaryLight
                                )
                            )
                        }
                    }
                }
            }
        }

        item(content = ComposableSingletonsHomeScreenKt.imageSliderItem)

        item {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(AppStrings.get("quick_actions", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // chunked(3) splits the nine actions into three full rows. If the list length were
                // not a multiple of three, the last row's tiles would still each take weight 1f
                // and stretch across the full width.
                actions.chunked(3).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        row.forEach { action ->
                            ServiceGridTile(
                                title = action.title,
                                icon = action.icon,
                                containerColor = remitPrimaryContainerLight,
                                contentColor = action.tint,
                                onClick = action.onClick,
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
            }
        }

        // The heading and its cards are added together, so an empty list leaves no orphan heading.
        if (offers.isNotEmpty()) {
            item { Text("অফার", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
            items(offers, key = { it.id }) { offer ->
                HomeInfoCard(
                    offer.title,
                    offer.description,
                    offer.valueLabel,
                    note = offer.code?.takeIf { it.isNotBlank() }?.let { "কোড: $it" }
                )
            }
        }

        if (helpVideos.isNotEmpty()) {
            item { Text("সহায়ক ভিডিও", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
            // Video keys carry a "video-" prefix, so they differ from the raw ids used as offer
            // keys in the same list.
            items(helpVideos, key = { "video-${it.id}" }) { video ->
                HomeInfoCard(
                    video.title,
                    video.description,
                    video.durationLabel,
                    Modifier.clickable { runCatching { uriHandler.openUri(video.videoUrl) } }
                )
            }
        }

        // The recent-transfers heading is always present; the empty message or the cards follow
        // it.
        item { Text(AppStrings.get("recent_transfers", lang), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
        if (transfers.isEmpty()) {
            item { Text("এখনো কোনো লেনদেন হয়নি", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp) }
        } else {
            // Only the first five transfers, in the order the flow supplies them, are shown; with
            // fewer than five, all of them are shown.
            items(transfers.take(5), key = { it.id }) { TransferHistoryCard(it, viewModel) }
        }
        item(content = ComposableSingletonsHomeScreenKt.homeBottomSpacer24dp)
    }
}

/**
 * Plain holder for one quick action. The trailing lambda in each constructor call above becomes
 * onClick.
 */
private class QuickAction(val title: String, val icon: ImageVector, val tint: Color, val onClick: () -> Unit)

/** A card of a title, a description, an optional note under them and a badge: the offers and the help videos. */
@Composable
private fun HomeInfoCard(title: String, description: String, badge: String, modifier: Modifier = Modifier, note: String? = null) {
    /**
     * The caller's modifier comes first, so a clickable passed in covers the whole card.
     */
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ModernDs.CardRadius),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, sleekCardBorder)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                // The note line appears only when note is non-null, which HomeScreen sets for
                // offers with a code and never for videos.
                note?.let { Text(it, color = remitPrimaryLight, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
            }
            // The badge shows the offer's value label or the video's duration label in a rounded,
            // brand-tinted chip.
            Surface(shape = RoundedCornerShape(ModernDs.ChipRadius), color = remitPrimaryContainerLight) {
                Text(
                    badge,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                    color = remitPrimaryLight,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
