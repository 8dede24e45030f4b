/*
 * Builds the transaction history screen from the view model's transfers, funding requests and
 * mobile recharges, plus its category tab, status filter and search query. The selected categories
 * are wrapped as HistoryItem values, narrowed by status bucket and search text, sorted newest
 * first, and shown in a lazy list or an empty state. Tab taps, filter taps and search edits only
 * call view model setters. The screen redraws when the view model's updated state flows back in.
 * HistoryChoiceRow draws both choice rows. RechargeHistoryCard draws recharge rows, while transfer
 * and funding rows go to their own card composables.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.AmberAlert
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.viewmodel.MobileRechargeItem
import com.example.ui.viewmodel.RemittanceViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun HistoryScreen(
    viewModel: RemittanceViewModel,
    modifier: Modifier = Modifier
) {
    // collectAsState with no initial value means each source is a StateFlow, so every emitted
    // value triggers recomposition of this screen.
    val transfers by viewModel.transfers.collectAsState()
    val fundingRequests by viewModel.fundingRequests.collectAsState()
    val mobileRecharges by viewModel.mobileRecharges.collectAsState()
    val filter by viewModel.historyFilter.collectAsState()
    val categoryTab by viewModel.historyCategoryTab.collectAsState()
    val searchQuery by viewModel.historySearchQuery.collectAsState()

    // Refresh customer data whenever this screen is opened.
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs once when the screen enters composition, not on each
        // recomposition. Leaving and returning to the screen runs it again.
        viewModel.refreshCustomerData()
    }

    // These sets are matched against the uppercased status, so a lowercase "paid" from the data
    // still lands in the completed bucket.
    val completedStatuses = setOf("PAID", "COMPLETED", "CONFIRMED", "SUCCESS", "FUNDS_AVAILABLE")
    val pendingStatuses = setOf(
        "PENDING", "PROCESSING", "PAYMENT_RECEIVED", "SUBMITTED",
        "SCREENING", "AWAITING_VERIFICATION", "UNDER_REVIEW", "CREATED"
    )
    val failedStatuses = setOf("REFUNDED", "FAILED", "CANCELLED", "REJECTED", "EXPIRED")

    // The list is rebuilt only when one of the six keys changes. Typing in the search box
    // re-filters, but recompositions for other reasons reuse the cached result.
    val combinedItems = remember(transfers, fundingRequests, mobileRecharges, categoryTab, filter, searchQuery) {
        val allItems = buildList {
            // "ALL" admits every category. A tab value matching none of these strings yields an
            // empty list and therefore the empty state.
            if (categoryTab == "ALL" || categoryTab == "TRANSFERS") {
                transfers.forEach { add(HistoryItem.Transfer(it)) }
            }
            if (categoryTab == "ALL" || categoryTab == "FUNDING") {
                fundingRequests.forEach { add(HistoryItem.Funding(it)) }
            }
            if (categoryTab == "ALL" || categoryTab == "RECHARGES") {
                mobileRecharges.forEach { add(HistoryItem.Recharge(it)) }
            }
        }

        allItems.filter { item ->
            val status = when (item) {
                is HistoryItem.Transfer -> item.data.status.uppercase()
                is HistoryItem.Funding -> item.data.status.uppercase()
                is HistoryItem.Recharge -> item.data.status.uppercase()
            }

            // The PENDING filter also catches any status outside all three sets. For example, an
            // unknown "ON_HOLD" shows under PENDING but never under COMPLETED or REFUNDED. The
            // REFUNDED key covers the whole failed set, including FAILED, CANCELLED, REJECTED and
            // EXPIRED. An unrecognised filter value shows everything.
            val matchesStatus = when (filter) {
                "ALL" -> true
                "PENDING" -> if (pendingStatuses.contains(status)) true else if (completedStatuses.contains(status) || failedStatuses.contains(status)) false else true
                "COMPLETED" -> completedStatuses.contains(status)
                "REFUNDED" -> failedStatuses.contains(status)
                else -> true
            }

            // A blank query, whether empty or whitespace only, matches every item. Otherwise the
            // query is matched as a case-insensitive substring against the listed fields, so "usd"
            // finds a transfer whose sourceCurrency is "USD". The query is not trimmed, so leading
            // or trailing spaces must appear in the field text.
            val matchesSearch = if (searchQuery.isBlank()) true else when (item) {
                is HistoryItem.Transfer -> {
                    item.data.id.contains(searchQuery, ignoreCase = true) ||
                    item.data.recipientName.contains(searchQuery, ignoreCase = true) ||
                    item.data.recipientPhone.contains(searchQuery, ignoreCase = true) ||
                    item.data.payoutMethod.contains(searchQuery, ignoreCase = true) ||
                    item.data.sourceCurrency.contains(searchQuery, ignoreCase = true)
                }
                is HistoryItem.Funding -> {
                    item.data.id.contains(searchQuery, ignoreCase = true) ||
                    item.data.paymentReference.contains(searchQuery, ignoreCase = true) ||
                    item.data.fundingMethod.contains(searchQuery, ignoreCase = true) ||
                    item.data.currency.contains(searchQuery, ignoreCase = true)
                }
                is HistoryItem.Recharge -> {
                    item.data.id.contains(searchQuery, ignoreCase = true) ||
                    item.data.reference.contains(searchQuery, ignoreCase = true) ||
                    item.data.operator.contains(searchQuery, ignoreCase = true) ||
                    item.data.phone.contains(searchQuery, ignoreCase = true)
                }
            }

            // Items are sorted by creation time, newest first, across all three categories. Items
            // with equal timestamps are ordered by id, also descending.
            matchesStatus && matchesSearch
        }.sortedWith(compareByDescending<HistoryItem> { it.createdAtMillis }.thenByDescending { it.id })
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The keys here must equal the strings tested when building the list. The Bengali labels
        // are display text only.
        HistoryChoiceRow(
            listOf(
                "ALL" to "সমস্ত কার্যকলাপ",
                "TRANSFERS" to "টাকা পাঠান",
                "FUNDING" to "টাকা যোগ করুন",
                "RECHARGES" to "রিচার্জ"
            ),
            categoryTab
        ) { viewModel.setHistoryCategoryTab(it) }
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = searchQuery,
            onValueChange = { viewModel.setHistorySearchQuery(it) },
            modifier = Modifier.fillMaxWidth().testTag("history_search"),
            placeholder = { Text("লেনদেন খুঁজুন...") },
            singleLine = true
        )
        Spacer(Modifier.height(8.dp))
        // These keys must match the branches of the status filter above. Only the key is stored
        // through setHistoryFilter.
        HistoryChoiceRow(
            listOf("ALL" to "সব", "PENDING" to "অপেক্ষমাণ", "COMPLETED" to "সম্পন্ন", "REFUNDED" to "ফেরত"),
            filter
        ) { viewModel.setHistoryFilter(it) }

        Spacer(Modifier.height(12.dp))

        // The empty state appears whenever nothing survives the category, status and search
        // filters, not only when the user has no records at all.
        if (combinedItems.isEmpty()) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(
                        imageVector = Icons.Default.ReceiptLong,
                        contentDescription = null,
                        modifier = Modifier.size(56.dp),
                        tint = MaterialTheme.colorScheme.outline
                    )
                    Spacer(Modifier.height(12.dp))
                    Text("এখনো কোনো লেনদেন হয়নি", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "আপনার টাকা পাঠানো এবং টাকা যোগ করার কার্যকলাপ এখানে দেখা যাবে",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(16.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // The buttons hand off to the view model's add-money and send-money flows.
                        // This screen does not navigate by itself.
                        Button(
                            onClick = { viewModel.startAddMoneyFlow() },
                            shape = RoundedCornerShape(12.dp)
                        ) { 
                            BilingualText("বৈধ উপায়ে টাকা যোগ করুন", "Add Money Legally", Modifier) 
                        }
                        OutlinedButton(
                            onClick = { viewModel.startSendMoneyFlow() },
                            shape = RoundedCornerShape(12.dp)
                        ) { 
                            BilingualText("টাকা পাঠান", "Send Money", Modifier) 
                        }
                    }
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The T-, F- and R- prefixes keep keys unique when a transfer, a funding request
                // and a recharge share an id, because LazyColumn rejects duplicate keys.
                // contentType lets composition be reused only between items of the same kind.
                items(
                    items = combinedItems,
                    key = { item ->
                        when (item) {
                            is HistoryItem.Transfer -> "T-${item.id}"
                            is HistoryItem.Funding -> "F-${item.id}"
                            is HistoryItem.Recharge -> "R-${item.id}"
                        }
                    },
                    contentType = { item ->
                        when (item) {
                            is HistoryItem.Transfer -> "transfer"
                            is HistoryItem.Funding -> "funding"
                            is HistoryItem.Recharge -> "recharge"
                        }
                    }
                ) { item ->
                    when (item) {
                        is HistoryItem.Transfer -> TransferHistoryCard(item.data, viewModel)
                        is HistoryItem.Funding -> FundingHistoryCard(item.data, viewModel)
                        is HistoryItem.Recharge -> RechargeHistoryCard(item.data)
                    }
                }
            }
        }
    }
}

@Composable
private fun RechargeHistoryCard(recharge: MobileRechargeItem) {
    // The status is uppercased only for the set checks, and the chip below still shows the raw
    // status text. Any status in neither set gets the amber colour.
    val normalizedStatus = recharge.status.uppercase()
    val isCompleted = setOf("COMPLETED", "PAID", "CONFIRMED", "SUCCESS").contains(normalizedStatus)
    val isFailed = setOf("FAILED", "CANCELLED", "REJECTED", "REFUNDED", "EXPIRED").contains(normalizedStatus)
    val statusColor = when {
        isCompleted -> Color(0xFF15803D)
        isFailed -> MaterialTheme.colorScheme.error
        else -> AmberAlert
    }
    // The formatter is remembered so it is not recreated on every recomposition. Locale.US keeps
    // English month abbreviations and AM/PM, with day, short month and 12-hour time in the
    // device's default time zone.
    val dateFormat = remember { SimpleDateFormat("dd MMM, hh:mm a", Locale.US) }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("recharge_history_${recharge.id}"),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PaymentMethodIcon(method = recharge.operator, size = 40.dp)
                Column {
                    Text("রিচার্জ · ${recharge.operator}", fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text(recharge.phone, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                    Text(recharge.reference, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                    Text(
                        dateFormat.format(Date(recharge.createdAtMillis)),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 10.sp,
                    )
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    "-${String.format(Locale.US, "%,.2f", recharge.amount)}",
                    color = if (isFailed) MaterialTheme.colorScheme.error else Color.Unspecified,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(4.dp))
                Surface(
                    shape = RoundedCornerShape(ModernDs.ChipRadius),
                    color = statusColor.copy(alpha = 0.12f),
                ) {
                    Text(
                        text = recharge.status,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                        color = statusColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/** A row of equal-width choices: the history category tabs and the status filter. */
@Composable
private fun HistoryChoiceRow(choices: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each pair is destructured into the stored key and the shown label. Selection compares
        // the key, never the label.
        choices.forEach { (tabKey, tabLabel) ->
            val isSelected = selected == tabKey
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = if (isSelected) remitPrimaryLight else MaterialTheme.colorScheme.surface,
                border = BorderStroke(1.dp, if (isSelected) remitPrimaryLight else MaterialTheme.colorScheme.outlineVariant),
                modifier = Modifier.weight(1f)
            ) {
                TextButton(
                    onClick = { onSelect(tabKey) },
                    contentPadding = PaddingValues(horizontal = 4.dp, vertical = 6.dp)
                ) {
                    Text(
                        tabLabel,
                        color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                    )
                }
            }
        }
    }
}
