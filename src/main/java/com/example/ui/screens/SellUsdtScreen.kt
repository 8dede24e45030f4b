/*
 * Renders the USDT sale screen from the view model's usdtSell state and banks list, both collected
 * as Compose state so any change recomposes the screen. Input flows one way: each field calls an
 * update method on the view model, and the new state flows back through usdtSell to refill the
 * fields. The screen picks one of three layouts in order: an unavailable notice when the sale is
 * disabled, a submitted card once a status exists, otherwise the full form. The estimated BDT
 * payout and the submit button's enabled state are recomputed on every recomposition from the
 * current state, and submitUsdtSell handles the submit itself.
 */
package com.example.ui.screens

import android.widget.Toast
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.viewmodel.RemittanceViewModel

/**
 * Holds no local state of its own; everything shown comes from viewModel, and the caller's
 * modifier is applied only to the outer scrolling column.
 */
@Composable
fun SellUsdtScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val usdt by viewModel.usdtSell.collectAsState()
    val banks by viewModel.banks.collectAsState()
    // Keyed on Unit, so loadUsdtConfig runs once when the screen enters composition, not on each
    // recomposition; it runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) { viewModel.loadUsdtConfig() }
    // Empty or unparseable input, such as "" or "12,5", falls back to 0.0 instead of throwing,
    // which shows a zero payout and fails the amount > 0 check below.
    val amountUsdt = usdt.amountUsdtInput.toDoubleOrNull() ?: 0.0
    // Worked example: input "12.5" at a rate of 120.0 gives 1500.0 BDT. Nothing is rounded here;
    // the value is cut to two decimals only when it is displayed.
    val payoutBdt = amountUsdt * usdt.rateBdtPerUsdt
    // Only these three codes count as mobile wallets. Any other value, including BANK, blank or an
    // unknown code, takes the bank branch for both the input fields and the validation.
    val isMobilePayout = usdt.payoutMethod in setOf("BKASH", "NAGAD", "ROCKET")
    // Captured during composition so the copy button's click handler can reach the clipboard
    // service and show a Toast.
    val context = LocalContext.current

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("USDT বিক্রি করুন", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        Text(
            "USDT পরিমাণ প্রবেশ করুন, BDT পেমেন্ট নিশ্চিত করুন, নিচের গন্তব্যে USDT পাঠান এবং আপনার পেমেন্ট রেফারেন্স জমা দিন।",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp
        )

        // Checked before status, so a disabled sale hides even the card for a request that was
        // already submitted.
        if (!usdt.enabled) {
            Card(
                shape = androidx.compose.foundation.shape.RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
            ) {
                Text(
                    "USDT বিক্রি এখন অনুপলব্ধ।",
                    modifier = Modifier.padding(18.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Ends the Column's content lambda early, so nothing below it is composed while the
            // sale is disabled, including the form and the submit button.
            return@Column
        }

        // A non-null status replaces the whole form with a confirmation card for as long as the
        // state keeps that status.
        if (usdt.status != null) {
            Card(
                shape = androidx.compose.foundation.shape.RoundedCornerShape(20.dp),
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = androidx.compose.foundation.BorderStroke(1.dp, com.example.ui.theme.sleekCardBorder)
            ) {
                Column(modifier = Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Surface(
                        modifier = Modifier.size(52.dp),
                        shape = androidx.compose.foundation.shape.CircleShape,
                        color = com.example.ui.theme.sleekVerifiedBg
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                Icons.Default.CheckCircle,
                                contentDescription = null,
                                tint = com.example.ui.theme.sleekSuccess,
                                modifier = Modifier.size(28.dp)
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        "বিক্রি অনুরোধ জমা হয়েছে",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "অবস্থা: ${usdt.status}",
                        color = com.example.ui.theme.electricBlue,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                    // A missing requestId shows an empty reference rather than the text null.
                    Text(
                        "রেফারেন্স: ${usdt.requestId ?: ""}",
                        color = com.example.ui.theme.sleekMutedText,
                        fontSize = 12.sp
                    )
                    Text(
                        "একজন প্রশাসক ম্যানুয়ালভাবে অনুরোধ যাচাই করবেন।",
                        color = com.example.ui.theme.sleekMutedText,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }
            // Same early exit as above: while a status is present, no form fields or submit button
            // are composed, so this screen offers no way to send a second request.
            return@Column
        }

        // 1) AMOUNT INPUT ──────────────────────────
        Text("১. বিক্রির পরিমাণ", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // Passes raw text to the view model with no filtering, unlike the mobile number field;
        // amountUsdt above does the parsing.
        OutlinedTextField(
            value = usdt.amountUsdtInput,
            onValueChange = viewModel::updateUsdtAmount,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("বিক্রির পরিমাণ (USDT)") },
            leadingIcon = { Text("₮", fontWeight = FontWeight.Bold) },
            singleLine = true,
            shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp)
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = androidx.compose.foundation.shape.RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            border = androidx.compose.foundation.BorderStroke(1.dp, com.example.ui.theme.sleekCardBorder)
        ) {
            Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("আনুমানিক BDT পেমেন্ট", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                // Locale.US fixes comma grouping and a dot decimal whatever the device locale:
                // 1500.0 becomes "1,500.00", and 1234567.891 becomes "1,234,567.89".
                val formattedPayout = java.lang.String.format(java.util.Locale.US, "%,.2f", payoutBdt)
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "৳" + formattedPayout,
                    color = com.example.ui.theme.emeraldGreen,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium
                )
                // Shows the rate as the default Double text, so 120.0 appears as "120.0" with no
                // grouping or fixed decimals.
                Text("হার: ${usdt.rateBdtPerUsdt} BDT প্রতি USDT", color = com.example.ui.theme.sleekMutedText, fontSize = 12.sp, modifier = Modifier.padding(top = 2.dp))
            }
        }

        // 2) DESTINATION WALLET / ADDRESS ──────────────────────────
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = androidx.compose.foundation.shape.RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            border = androidx.compose.foundation.BorderStroke(1.dp, com.example.ui.theme.sleekCardBorder)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Copies only when a wallet is set. With a blank wallet a tap does nothing and no
                // Toast appears.
                IconButton(onClick = {
                    val wallet = usdt.receivingWallet
                    if (wallet.isNotBlank()) {
                        val clipboard = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                        // The first argument is only the clip's label; the wallet string is the
                        // text that is copied.
                        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("TRC20 address", wallet))
                        Toast.makeText(context, "TRC20 ঠিকানা কপি হয়েছে", Toast.LENGTH_SHORT).show()
                    }
                }) {
                    Icon(Icons.Default.ContentCopy, contentDescription = "কপি করুন", tint = com.example.ui.theme.remitPrimaryLight)
                }
                Column(modifier = Modifier.weight(1f)) {
                    Text("এই TRC20 ঠিকানায় USDT পাঠান", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    val walletDisplay = usdt.receivingWallet
                    // A blank wallet shows a not-configured notice where the address would be. The
                    // same blank check keeps the submit button disabled below.
                    val displayText = if (walletDisplay.isBlank()) "প্রশাসক দ্বারা কনফিগার করা হয়নি" else walletDisplay
                    Text(displayText, color = com.example.ui.theme.remitPrimaryLight, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 4.dp))
                }
            }
        }

        // 3) RECEIVING PAYOUT DETAILS (PAYMENT METHODS) ──────────────────────────
        Text("২. পেমেন্ট পদ্ধতি বেছে নিন", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Selection is an exact, case-sensitive match against payoutMethod, so a value outside
            // these four leaves every chip unselected. weight(1f) gives each chip an equal share
            // of the row.
            listOf("BKASH", "NAGAD", "ROCKET", "BANK").forEach { method ->
                FilterChip(
                    selected = usdt.payoutMethod == method,
                    onClick = { viewModel.updateUsdtPayoutMethod(method) },
                    label = { Text(method, fontSize = 11.sp, fontWeight = FontWeight.Bold) },
                    leadingIcon = { PaymentMethodIcon(method = method, size = 18.dp) },
                    modifier = Modifier.weight(1f),
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = com.example.ui.theme.remitPrimaryLight,
                        selectedLabelColor = Color.White
                    )
                )
            }
        }

        // Picks the fields with isMobilePayout, the same flag the validation below uses, so the
        // fields on screen are the ones being checked.
        if (!isMobilePayout) {
            val bankOptions = banks
            // Maps the stored bank name back to an id by a case-insensitive name match. An empty
            // list or no match gives an empty id, while the stored name is still passed as
            // selectedBankName.
            val selectedBankId =
                bankOptions.firstOrNull { it.name.equals(usdt.bankName, ignoreCase = true) }?.id ?: ""
            BankPickerField(
                banks = bankOptions,
                selectedBankId = selectedBankId,
                selectedBankName = usdt.bankName,
                onBankSelected = { bank -> viewModel.updateUsdtBankName(bank.name) },
                modifier = Modifier.testTag("usdt_bank_picker")
            )
            OutlinedTextField(
                value = usdt.bankAccount,
                onValueChange = viewModel::updateUsdtBankAccount,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("অ্যাকাউন্ট নম্বর") },
                placeholder = { Text("অ্যাকাউন্ট নম্বর লিখুন", color = com.example.ui.theme.sleekMutedText, fontWeight = FontWeight.Normal) },
                singleLine = true,
                shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp)
            )
        } else {
            // An edit that breaks the rule is dropped whole, not cut down, so pasting a 12-digit
            // or spaced number leaves the previous value in place. The label lowercases the method
            // with Locale.US, so NAGAD shows as nagad.
            OutlinedTextField(
                value = usdt.payoutAccount,
                // Digits only, at most 11 (mobile wallet number)
                onValueChange = { if (it.length <= 11 && it.all { char -> char.isDigit() }) viewModel.updateUsdtPayoutAccount(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("বাংলাদেশি ${usdt.payoutMethod.lowercase(java.util.Locale.US)} নম্বর") },
                placeholder = { Text("উদা: 01700000000", color = com.example.ui.theme.sleekMutedText, fontWeight = FontWeight.Normal) },
                singleLine = true,
                shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp)
            )
        }

        // 4) PAYMENT CONFIRMATION & ORDER DETAILS ──────────────────────────
        Text("৩. পেমেন্ট নিশ্চিত করুন", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // Stored as typed. Trimming happens only in the validation below, so leading or trailing
        // spaces stay in the state value.
        OutlinedTextField(
            value = usdt.transactionHash,
            onValueChange = viewModel::updateUsdtTransactionHash,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("ট্রানজাকশন আইডি / হ্যাশ") },
            placeholder = { Text("প্রেরণের পর ট্রানজাকশন হ্যাশ পেস্ট করুন", color = com.example.ui.theme.sleekMutedText, fontWeight = FontWeight.Normal) },
            singleLine = true,
            shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp)
        )
        // Shown only when the state carries non-blank instructions.
        if (usdt.instructions.isNotBlank()) Text(usdt.instructions, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        // A null errorMessage renders nothing.
        usdt.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }

        // All four checks must pass before the payout details count. Example: the hash " ab "
        // trims to "ab", length 2, which fails the rule of at least 3 characters.
        val baseValidation = amountUsdt > 0 &&
            usdt.rateBdtPerUsdt > 0 &&
            usdt.transactionHash.trim().length >= 3 &&
            usdt.receivingWallet.isNotBlank()
        // The if-expression is the right operand of &&, so it runs only when baseValidation is
        // true. A mobile payout needs exactly 11 characters; a bank payout needs both a non-blank
        // name and a non-blank account.
        val payoutValid = baseValidation && if (isMobilePayout) {
            usdt.payoutAccount.length == 11
        } else {
            usdt.bankName.isNotBlank() && usdt.bankAccount.isNotBlank()
        }

        // The hint appears whenever any check fails, without saying which one.
        if (!payoutValid) {
            Text(
                "নিশ্চিতকরণ সক্রিয় করতে পরিমাণ, পেমেন্ট বিবরণ এবং পেমেন্ট রেফারেন্স/ট্রানজাকশন আইডি সম্পূর্ণ করুন।",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
        }
        // Disabling the button while isProcessing stops repeated taps from calling submitUsdtSell
        // again during a submission.
        val canSubmitSale = payoutValid && !usdt.isProcessing
        Button(
            onClick = viewModel::submitUsdtSell,
            enabled = canSubmitSale,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            shape = androidx.compose.foundation.shape.RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = com.example.ui.theme.sleekSuccess,
                contentColor = Color.White
            )
        ) {
            // The label follows isProcessing, the same flag that disables the button above, so the
            // waiting text and the disabled state always show together.
            Text(
                if (usdt.isProcessing) "জমা দেওয়া হচ্ছে..." else "বিক্রি অনুরোধ নিশ্চিত ও জমা দিন",
                fontWeight = FontWeight.Bold
            )
        }
    }
}
