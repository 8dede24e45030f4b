/*
 * Runs mobile top-up. A form lets the user choose an operator and enter a phone number, amount and
 * PIN, then submit. A success card replaces the form once a reference comes back, and a list of
 * recent recharges follows. Form state and history come from two view model flows, and every edit
 * and the submit are view model calls. It also defines a module-internal status badge that maps a
 * status string to a colour.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.theme.sleekSuccess
import com.example.ui.theme.sleekVerifiedBg
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/** A small pill with the recharge status: green when done, red when failed, amber otherwise. */
@Composable
internal fun RechargeStatusBadge(status: String) {
    // uppercase() is locale-independent, so "paid" and "Paid" both take the first branch. Any
    // status not listed falls to the else colour.
    val color = when (status.uppercase()) {
        "COMPLETED", "PAID", "CONFIRMED", "SUCCESS" -> Color(0xFF15803D)
        "FAILED", "CANCELLED", "REJECTED", "REFUNDED", "EXPIRED" -> MaterialTheme.colorScheme.error
        else -> Color(0xFFB45309)
    }
    // One colour drives both the pill, at 12% alpha, and the text, at full strength, so they
    // always match. The status text is shown as received, not uppercased.
    Surface(shape = RoundedCornerShape(ModernDs.ChipRadius), color = color.copy(alpha = 0.12f)) {
        Text(status, modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp), color = color, fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun MobileRechargeScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val recharge by viewModel.mobileRecharge.collectAsState()
    val recharges by viewModel.mobileRecharges.collectAsState()
    // remember keeps one formatter across recompositions. Locale.US fixes month names and AM/PM
    // markers whatever the device language. The same instance is handed to every history row.
    val dateFormat = remember { SimpleDateFormat("dd MMM, hh:mm a", Locale.US) }

    ServiceScreenScaffold("মোবাইল রিচার্জ", onBack = { viewModel.navigateTo(AppScreen.ALL_SERVICES) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // A local copy lets the null check smart-cast; the delegated recharge property cannot
            // be smart-cast.
            val reference = recharge.successReference
            // While a reference is set, the form is hidden entirely until resetMobileRecharge is
            // called.
            if (reference != null) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(ModernDs.CardRadius),
                    colors = CardDefaults.cardColors(containerColor = sleekVerifiedBg)
                ) {
                    Column(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("রিচার্জ সফল হয়েছে", color = sleekSuccess, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text("রেফারেন্স: $reference", color = sleekMutedText, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
                        OutlinedButton(onClick = viewModel::resetMobileRecharge, modifier = Modifier.padding(top = 12.dp)) { Text("আরেকটি রিচার্জ করুন") }
                    }
                }
            } else {
                Text("অপারেটর নির্বাচন করুন", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Five fixed operator codes. Selection is a plain string compare with
                    // selectedOperator, and the same code is passed to PaymentMethodIcon as the
                    // method.
                    listOf("GP", "ROBI", "BANGLALINK", "AIRTEL", "TELETALK").forEach { operator ->
                        val selected = recharge.selectedOperator == operator
                        // A selected tile differs only by a thicker border in the primary colour.
                        // All five tiles share the row through weight(1f), which is why the label
                        // is 8sp and one line.
                        Surface(
                            onClick = { viewModel.selectRechargeOperator(operator) },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.surface,
                            border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) remitPrimaryLight else sleekCardBorder)
                        ) {
                            Column(modifier = Modifier.padding(vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                PaymentMethodIcon(method = operator, size = 32.dp)
                                Text(operator, fontSize = 8.sp, fontWeight = FontWeight.Bold, maxLines = 1, modifier = Modifier.padding(top = 4.dp))
                            }
                        }
                    }
                }
                // The phone keyboard type is only an input hint; any text typed is passed
                // unchanged to updateRechargePhone.
                OutlinedTextField(
                    value = recharge.phone,
                    onValueChange = viewModel::updateRechargePhone,
                    modifier = Modifier.fillMaxWidth().testTag("recharge_phone"),
                    label = { Text("মোবাইল নম্বর") },
                    placeholder = { Text("উদা: 01700000000", color = sleekMutedText) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp)
                )
                // The decimal keyboard is a hint only; parsing and checking the amount are left to
                // the view model.
                OutlinedTextField(
                    value = recharge.amountInput,
                    onValueChange = viewModel::updateRechargeAmount,
                    modifier = Modifier.fillMaxWidth().testTag("recharge_amount"),
                    label = { Text("রিচার্জের পরিমাণ (BDT)") },
                    leadingIcon = { Text("৳", fontWeight = FontWeight.Bold) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp)
                )
                PinField(recharge.pin, viewModel::updateRechargePin, "ট্রানজাকশন PIN", "recharge_pin")
                recharge.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
                // The button checks no fields and is disabled only while processing; errors come
                // back through recharge.errorMessage.
                Button(
                    onClick = viewModel::submitMobileRecharge,
                    enabled = !recharge.isProcessing,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(ModernDs.ButtonRadius)
                ) {
                    Text(if (recharge.isProcessing) "প্রক্রিয়াকরণ হচ্ছে..." else "রিচার্জ করুন", fontWeight = FontWeight.Bold)
                }
            }

            // The history list shows beneath both the success card and the form.
            if (recharges.isNotEmpty()) {
                Text("সাম্প্রতিক রিচার্জ", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // Each card delegates its content to RechargeItemRowContent, passing the shared
                // date formatter.
                recharges.forEach { item ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                        border = BorderStroke(1.dp, sleekCardBorder)
                    ) { RechargeItemRowContent(item, dateFormat) }
                }
            }
        }
    }
}
