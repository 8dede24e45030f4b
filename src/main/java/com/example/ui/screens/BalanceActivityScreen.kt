/*
 * Shows the user's balance in each currency, then a filterable list of past transfers and deposits
 * merged into one timeline. The four StateFlows of RemittanceViewModel are collected at the top,
 * so a change to balances, transfers, funding requests or the selected tab recomposes the screen
 * and rebuilds the merged list. Tapping a chip sends its key to setBalanceActivityTab, and the tab
 * value that comes back through balanceActivityTab decides which lists feed the timeline.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun BalanceActivityScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val balances by viewModel.balances.collectAsState()
    val transfers by viewModel.transfers.collectAsState()
    val deposits by viewModel.fundingRequests.collectAsState()
    // The tab is a plain string. Only "ALL", "TRANSFERS" and "FUNDING" are matched below, so any
    // other value leaves the activity list empty.
    val tab by viewModel.balanceActivityTab.collectAsState()

    // Newest first; the tab picks transfers, deposits or both.
    val activity = buildList {
        // With "ALL", both lists are added before the single sort. sortedByDescending is stable,
        // so a transfer and a deposit with the same createdAtMillis keep this order, transfer
        // first.
        if (tab == "ALL" || tab == "TRANSFERS") transfers.forEach { add(HistoryItem.Transfer(it)) }
        if (tab == "ALL" || tab == "FUNDING") deposits.forEach { add(HistoryItem.Funding(it)) }
    }.sortedByDescending { it.createdAtMillis }

    ServiceScreenScaffold("ব্যালেন্স কার্যকলাপ", onBack = { viewModel.navigateTo(AppScreen.HOME) }) { padding ->
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(padding)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Balances are keyed by currency, so each currency may appear only once in the list;
            // LazyColumn rejects duplicate keys.
            items(balances, key = { it.currency }) { balance ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(ModernDs.CardRadius),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    border = BorderStroke(1.dp, sleekCardBorder)
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(balance.currency, color = sleekMutedText, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Text(formatAmount(balance.availableBalance), color = remitPrimaryLight, fontWeight = FontWeight.Bold, fontSize = 20.sp)
                        Text("অপেক্ষমাণ: ${formatAmount(balance.pendingBalance)}", color = sleekMutedText, fontSize = 12.sp)
                    }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf("ALL" to "সমস্ত কার্যকলাপ", "TRANSFERS" to "টাকা পাঠান", "FUNDING" to "টাকা যোগ করুন").forEach { (key, label) ->
                        FilterChip(
                            selected = tab == key,
                            onClick = { viewModel.setBalanceActivityTab(key) },
                            label = { Text(label, fontSize = 12.sp) }
                        )
                    }
                }
            }
            // The empty message sits below the chips, so the user can still switch tabs when one
            // filter shows nothing.
            if (activity.isEmpty()) {
                item { Text("এখনো কোনো লেনদেন হয়নি", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
            // Transfers and deposits have separate id spaces, and the prefix keeps their keys
            // apart: transfer 7 and deposit 7 become "T-7" and "F-7". Only Transfer and Funding
            // items are added above, so the Recharge branch draws nothing here.
            items(activity, key = { if (it is HistoryItem.Transfer) "T-${it.id}" else "F-${it.id}" }) { item ->
                when (item) {
                    is HistoryItem.Transfer -> TransferHistoryCard(item.data, viewModel)
                    is HistoryItem.Funding -> FundingHistoryCard(item.data, viewModel)
                    is HistoryItem.Recharge -> Unit
                }
            }
        }
    }
}
