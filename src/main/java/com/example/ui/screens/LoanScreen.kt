/*
 * Runs the loan application flow. It shows the configured loan terms and a form for amount, term,
 * purpose, payout method, payout account and PIN. After submission a success card replaces the
 * form, and the user's existing applications are listed. State comes from four view model flows:
 * config, form, loans and language. Every field change and the submit go back through view model
 * calls, and the screen only picks which branch to draw. Branches are checked in order: service
 * disabled, then submitted (a success reference is present), then the form. The loan list shows
 * under whichever branch is active.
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
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.i18n.AppStrings
import com.example.ui.theme.remitPrimaryContainerLight
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.theme.sleekSuccess
import com.example.ui.theme.sleekVerifiedBg
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

/**
 * Used only for the loan list. The header range below uses toInt() instead, so those bounds drop
 * any fraction while these amounts go through formatAmount.
 */
private fun taka(value: Double): String = "৳" + formatAmount(value)

@Composable
fun LoanScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val config by viewModel.loanConfig.collectAsState()
    val form by viewModel.loanForm.collectAsState()
    val loans by viewModel.loans.collectAsState()
    // Language is read only to translate the status label in the loan cards.
    val lang by viewModel.currentLanguage.collectAsState()
    // A fresh form starts on the first allowed amount and term.
    LaunchedEffect(config.loaded) {
        // Keyed on config.loaded, the effect runs on entry and again when the config's loaded flag
        // changes. It reads the flow's value at that moment.
        val current = viewModel.loanForm.value
        // Resets only when the amount is blank and no success reference is set. This way a
        // half-filled form or a showing success card is not wiped when the config reloads or the
        // user comes back.
        if (current.amountInput.isBlank() && current.successReference == null) viewModel.resetLoanForm()
    }

    ServiceScreenScaffold("লোন", onBack = { viewModel.navigateTo(AppScreen.ALL_SERVICES) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(ModernDs.HeroRadius),
                colors = CardDefaults.cardColors(containerColor = remitPrimaryContainerLight)
            ) {
                Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Falls back to a fixed title while the config title is blank.
                    Text(config.titleBn.ifBlank { "লোন" }, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = remitPrimaryLight)
                    if (config.subtitleBn.isNotBlank()) Text(config.subtitleBn, fontSize = 13.sp)
                    // Bounds are truncated, not rounded; for example 999.99 shows as 999.
                    Text("পরিমাণ: ৳${config.minAmount.toInt()} – ৳${config.maxAmount.toInt()}", fontSize = 12.sp, color = sleekMutedText)
                    Text("সুদ: মাসে ${config.interestPercent}%", fontSize = 12.sp, color = sleekMutedText)
                    // Opens the benefits screen, whose back button goes to all services rather
                    // than here.
                    TextButton(onClick = { viewModel.navigateTo(AppScreen.LOAN_BENEFITS) }) { Text("সুবিধা ও শর্তাবলী দেখুন", fontWeight = FontWeight.Bold) }
                }
            }

            // Copied to a local val so the null check below smart-casts; a delegated property like
            // form cannot be smart-cast.
            val reference = form.successReference
            // The disabled check comes first, so a pending success reference is hidden while the
            // service is off.
            if (!config.enabled) {
                Text("লোন সেবা বর্তমানে বন্ধ আছে", color = MaterialTheme.colorScheme.onSurfaceVariant)
            } else if (reference != null) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(ModernDs.CardRadius),
                    colors = CardDefaults.cardColors(containerColor = sleekVerifiedBg)
                ) {
                    Column(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("লোন আবেদন জমা হয়েছে", color = sleekSuccess, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text("রেফারেন্স: $reference", color = sleekMutedText, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
                        // Uses the same reset call as the entry effect.
                        OutlinedButton(onClick = viewModel::resetLoanForm, modifier = Modifier.padding(top = 12.dp)) { Text("নতুন আবেদন") }
                    }
                }
            } else {
                Text("লোনের পরিমাণ", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // With no fixed amounts configured the user types any amount; otherwise amounts
                // are offered only as chips.
                if (config.allowedAmounts.isEmpty()) {
                    OutlinedTextField(
                        value = form.amountInput,
                        onValueChange = viewModel::updateLoanAmount,
                        modifier = Modifier.fillMaxWidth().testTag("loan_amount"),
                        label = { Text("পরিমাণ (BDT)") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp)
                    )
                } else {
                    // Amounts become whole-number strings, so 10000.0 becomes "10000". A chip
                    // shows as selected only when amountInput holds exactly that text.
                    LoanChoiceRow(config.allowedAmounts.map { it.toInt().toString() }, form.amountInput, { "৳$it" }, viewModel::updateLoanAmount)
                }
                Text("মেয়াদ", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // Terms go to strings for the chips and back with toInt(). The conversion cannot
                // fail because every option text comes from an Int.
                LoanChoiceRow(config.allowedTerms.map { it.toString() }, form.termMonths.toString(), { "$it মাস" }) { viewModel.updateLoanTerm(it.toInt()) }
                OutlinedTextField(
                    value = form.purpose,
                    onValueChange = viewModel::updateLoanPurpose,
                    modifier = Modifier.fillMaxWidth().testTag("loan_purpose"),
                    label = { Text("লোনের উদ্দেশ্য") },
                    shape = RoundedCornerShape(14.dp)
                )
                Text("টাকা গ্রহণের মাধ্যম", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // Four fixed payout codes, each shown as its own label. The chosen code is passed
                // unchanged to updateLoanPayoutMethod.
                LoanChoiceRow(listOf("BKASH", "NAGAD", "ROCKET", "BANK"), form.payoutMethod, { it }, viewModel::updateLoanPayoutMethod)
                // The label checks only for BANK; the other three codes get the wallet-number
                // label.
                OutlinedTextField(
                    value = form.payoutAccount,
                    onValueChange = viewModel::updateLoanPayoutAccount,
                    modifier = Modifier.fillMaxWidth().testTag("loan_payout_account"),
                    label = { Text(if (form.payoutMethod == "BANK") "অ্যাকাউন্ট নম্বর" else "ওয়ালেট নম্বর") },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp)
                )
                // PIN entry uses the same PinField as the recharge screen, with its own test tag.
                PinField(form.pin, viewModel::updateLoanPin, "ট্রানজাকশন PIN", "loan_pin")
                // The error appears just above the submit button and only while errorMessage is
                // set.
                form.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
                // The button does not check any field. Problems can only come back through
                // form.errorMessage, and the button is disabled only while processing.
                Button(
                    onClick = viewModel::submitLoanApplication,
                    enabled = !form.isProcessing,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(ModernDs.ButtonRadius)
                ) {
                    Text(if (form.isProcessing) "জমা দেওয়া হচ্ছে..." else "আবেদন জমা দিন", fontWeight = FontWeight.Bold)
                }
            }

            // The application list is independent of the branch above, so it also shows under the
            // success card and when the service is disabled.
            if (loans.isNotEmpty()) {
                Text("আমার লোন আবেদন", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                loans.forEach { loan ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                        border = BorderStroke(1.dp, sleekCardBorder)
                    ) {
                        Column(modifier = Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            // Amount, monthly payment and total use taka(); the term is printed as
                            // a bare month count.
                            Text("${taka(loan.amount)} · ${loan.termMonths} মাস", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                            Text("মাসিক কিস্তি ${taka(loan.monthlyPayment)} · মোট ${taka(loan.totalPayable)}", fontSize = 12.sp)
                            // Only the word "status" is translated with the current language; the
                            // status value is printed as stored.
                            Text("${AppStrings.get("status", lang)}: ${loan.status}", fontSize = 12.sp, color = remitPrimaryLight, fontWeight = FontWeight.Bold)
                            Text(loan.id, fontSize = 11.sp, color = sleekMutedText)
                        }
                    }
                }
            }
        }
    }
}

/** One chip per option, the one equal to [selected] marked. */
@Composable
private fun LoanChoiceRow(options: List<String>, selected: String, label: (String) -> String, onSelect: (String) -> Unit) {
    // Every chip gets weight(1f), so all options share the row width equally with no scrolling.
    // Labels are cut to one line when chips get narrow.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Selection is a plain string equality, so two equal options would both show as selected.
        options.forEach { option ->
            FilterChip(
                selected = option == selected,
                onClick = { onSelect(option) },
                label = { Text(label(option), fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1) },
                modifier = Modifier.weight(1f),
                colors = FilterChipDefaults.filterChipColors(selectedContainerColor = remitPrimaryLight, selectedLabelColor = Color.White)
            )
        }
    }
}
