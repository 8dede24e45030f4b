package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.example.domain.model.FundingMethodOption
import com.example.domain.model.FundingMethodType
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {

    // Gathers the funding methods offered for a given currency from the server's account and
    // payment method lists and joins them into one list; a failed load counts as an empty list.
    private suspend fun serverFundingMethods(currency: String): List<FundingMethodOption> = coroutineScope {
        val accountsDeferred = async(Dispatchers.IO) { loadFundingAccounts() }
        val paymentMethodsDeferred = async(Dispatchers.IO) { loadPaymentMethods() }
        // Both loads are started before either is awaited, so they run at the same time.
        val accounts = runCatching { accountsDeferred.await() }.getOrDefault(emptyList())
        val methods = runCatching { paymentMethodsDeferred.await() }.getOrDefault(emptyList())

        val accountOptions = accounts
            .filter { it.optString("currency").equals(currency, ignoreCase = true) }
            .map { account ->
                val methodCode = account.optString("payment_method").uppercase(Locale.ROOT)
                // The fallbacks apply only when a key is absent, so a present but empty name stays
                // empty.
                val displayName = account.optString("account_display_name", account.optString("bank_name", "Manual collection"))
                val type = when {
                    // The order of these checks matters: a code containing both WALLET and CARD
                    // becomes DIGITAL_WALLET, not DEBIT_CARD.
                    methodCode.contains("WALLET") || methodCode.contains("BKASH") || methodCode.contains("NAGAD") || methodCode.contains("ROCKET") || methodCode.contains("UPAY") -> FundingMethodType.DIGITAL_WALLET
                    // Matching on the display name catches wallet providers whose method code
                    // gives no wallet hint.
                    displayName.contains("bKash", ignoreCase = true) || displayName.contains("Nagad", ignoreCase = true) || displayName.contains("Rocket", ignoreCase = true) || displayName.contains("Upay", ignoreCase = true) -> FundingMethodType.DIGITAL_WALLET
                    methodCode.contains("CARD") -> FundingMethodType.DEBIT_CARD
                    methodCode.contains("AGENT") -> FundingMethodType.LOCAL_AGENT
                    else -> FundingMethodType.BANK_TRANSFER
                }
                // Blank fields are dropped. The IBAN line appears only when account_number is
                // blank.
                val instructions = listOf(
                    account.optString("bank_name").takeIf { it.isNotBlank() }?.let { "Bank / Provider: $it" },
                    account.optString("branch_name").takeIf { it.isNotBlank() }?.let { "Branch: $it" },
                    account.optString("account_number").takeIf { it.isNotBlank() }?.let { "Account / Wallet #: $it" }
                        ?: account.optString("iban").takeIf { it.isNotBlank() }?.let { "IBAN: $it" },
                    account.optString("payment_instructions").takeIf { it.isNotBlank() }?.let { "Instructions: $it" }
                ).filterNotNull().joinToString("\n")
                FundingMethodOption(
                    type = type,
                    title = displayName,
                    description = instructions.ifBlank { "Admin manual collection for $currency" },
                    fee = "0% Fee",
                    speed = "Instant to 15m",
                    providerId = account.optString("id"),
                    providerName = displayName
                )
            }

        // This relies on accountOptions being built first.
        val methodOptions = methods
            .filter {
                // A missing status counts as ACTIVE. A method whose display_name matches an
                // account title, ignoring case, is dropped, so the account entry wins.
                it.optString("currency_code").equals(currency, ignoreCase = true) &&
                    it.optString("status", "ACTIVE").equals("ACTIVE", ignoreCase = true) &&
                    accountOptions.none { option -> option.title.equals(it.optString("display_name"), ignoreCase = true) }
            }
            .map { method ->
                val methodCode = method.optString("method_type", "BANK_TRANSFER").uppercase(Locale.ROOT)
                val name = method.optString("display_name")
                val type = when {
                    methodCode.contains("WALLET") || methodCode.contains("MOBILE") -> FundingMethodType.DIGITAL_WALLET
                    name.contains("bKash", ignoreCase = true) || name.contains("Nagad", ignoreCase = true) || name.contains("Rocket", ignoreCase = true) || name.contains("Upay", ignoreCase = true) -> FundingMethodType.DIGITAL_WALLET
                    methodCode.contains("CARD") -> FundingMethodType.DEBIT_CARD
                    methodCode.contains("AGENT") -> FundingMethodType.LOCAL_AGENT
                    else -> FundingMethodType.BANK_TRANSFER
                }
                // wallet_number is used only when account_number is blank.
                val number = method.optString("account_number").ifBlank { method.optString("wallet_number") }
                val instructionArray = method.optJSONArray("instructions")
                // The prefix is added once, e.g. ["a", "b"] gives "Instructions: a\nb".
                val instructions = if (instructionArray != null && instructionArray.length() > 0) {
                    "Instructions: " + (0 until instructionArray.length()).joinToString("\n") { instructionArray.optString(it) }
                } else ""
                FundingMethodOption(
                    type = type,
                    title = name,
                    description = listOf(
                        method.optString("bank_name").takeIf { it.isNotBlank() }?.let { "Bank: $it" },
                        method.optString("branch_name").takeIf { it.isNotBlank() }?.let { "Branch: $it" },
                        number.takeIf { it.isNotBlank() }?.let { "Account / Wallet #: $it" },
                        instructions.takeIf { it.isNotBlank() }
                    ).filterNotNull().joinToString("\n").ifBlank { "Configured payment method for $currency" },
                    fee = "0% Fee",
                    speed = "Instant to 15m",
                    providerId = method.optString("id"),
                    providerName = name
                )
            }

        // Account entries come before payment method entries.
        accountOptions + methodOptions
    }
}
