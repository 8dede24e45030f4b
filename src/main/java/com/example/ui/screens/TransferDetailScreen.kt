package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.i18n.AppStrings
import com.example.ui.theme.emeraldGreen
import com.example.ui.theme.remitPrimaryContainerLight
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun TransferDetailScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val selected by viewModel.selectedTransfer.collectAsState()
    val timeline by viewModel.transferTimeline.collectAsState()
    val lang by viewModel.currentLanguage.collectAsState()
    var reason by remember { mutableStateOf("") }
    var refundBusy by remember { mutableStateOf(false) }
    var refundResult by remember { mutableStateOf<Pair<Boolean, String>?>(null) }

    val t = selected
    if (t == null) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("কোনো স্থানান্তর নির্বাচন করা হয়নি।")
        }
        return
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(ModernDs.HeroRadius),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = ModernDs.CardElevation),
            border = BorderStroke(1.dp, sleekCardBorder)
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(AppStrings.get("you_send", lang), color = sleekMutedText, fontSize = 12.sp)
                Text("${formatAmount(t.sendAmount)} ${t.sourceCurrency}", fontWeight = FontWeight.Bold, fontSize = 24.sp)
                Text(
                    "${AppStrings.get("recipient_gets", lang)}: ৳${formatAmount(t.recipientAmount)}",
                    color = emeraldGreen,
                    fontWeight = FontWeight.Bold
                )
                Surface(modifier = Modifier.padding(top = 8.dp), shape = RoundedCornerShape(8.dp), color = remitPrimaryContainerLight) {
                    Text(
                        "${AppStrings.get("status", lang)}: ${t.status}",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        color = remitPrimaryLight,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(ModernDs.CardRadius),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            border = BorderStroke(1.dp, sleekCardBorder)
        ) {
            Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(AppStrings.get("transfer_details", lang), fontWeight = FontWeight.Bold)
                InstructionDetailRow(AppStrings.get("transaction_id", lang), t.id, highlight = true)
                InstructionDetailRow("প্রাপকের নাম", t.recipientName)
                InstructionDetailRow("প্রাপকের মোবাইল", t.recipientPhone)
                InstructionDetailRow("পেমেন্ট চ্যানেল", t.payoutMethod)
                InstructionDetailRow(AppStrings.get("exchange_rate", lang), "1 ${t.sourceCurrency} = ${formatAmount(t.exchangeRate)} BDT")
                InstructionDetailRow("পেমেন্ট রেফারেন্স", t.payoutReference)
                InstructionDetailRow(AppStrings.get("created_at", lang), formatDateTime(t.createdAtMillis))
            }
        }

        if (timeline.isNotEmpty()) {
            Text(AppStrings.get("timeline", lang), fontWeight = FontWeight.Bold)
            timeline.forEach { TimelineStepRow(it.status, it.description, it.timestampMillis) }
        }

        Button(
            onClick = { viewModel.viewReceipt(t) },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(ModernDs.ButtonRadius),
            colors = ButtonDefaults.buttonColors(containerColor = remitPrimaryLight)
        ) {
            Text(AppStrings.get("view_receipt", lang), fontWeight = FontWeight.Bold)
        }

        if (t.status != "REFUNDED") {
            Text("রিফান্ড অনুরোধ", fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = reason,
                onValueChange = { reason = it },
                modifier = Modifier.fillMaxWidth().testTag("refund_reason"),
                label = { Text("রিফান্ডের কারণ") },
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            OutlinedButton(
                onClick = {
                    refundBusy = true
                    refundResult = null
                    viewModel.requestRefund(t.id, reason.trim()) { ok, message ->
                        refundBusy = false
                        refundResult = ok to (if (ok) "রিফান্ড অনুরোধ গৃহীত হয়েছে" else message ?: "রিফান্ড অনুরোধ ব্যর্থ হয়েছে")
                    }
                },
                enabled = reason.isNotBlank() && !refundBusy,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(ModernDs.ButtonRadius)
            ) {
                Text(if (refundBusy) "জমা দেওয়া হচ্ছে..." else "রিফান্ড অনুরোধ করুন")
            }
        }
        refundResult?.let { (ok, text) ->
            Text(text, color = if (ok) emeraldGreen else MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
        }
    }
}
