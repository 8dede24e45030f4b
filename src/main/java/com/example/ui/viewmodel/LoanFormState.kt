/*
 * Immutable snapshot of loan form input and request outcome.
 */
package com.example.ui.viewmodel

/**
 * Amount stays unparsed text; term starts at zero months and payout method at BKASH.
 */
data class LoanFormState(
    val amountInput: String = "",
    val termMonths: Int = 0,
    val purpose: String = "",
    val payoutMethod: String = "BKASH",
    val payoutAccount: String = "",
    val pin: String = "",
    val isProcessing: Boolean = false,
    val errorMessage: String? = null,
    val successReference: String? = null
)
