/*
 * Immutable recharge form snapshot; operator defaults to GP, and amount stays unparsed text.
 */
package com.example.ui.viewmodel

data class MobileRechargeState(
    val selectedOperator: String = "GP",
    val phone: String = "",
    val amountInput: String = "",
    val pin: String = "",
    val isProcessing: Boolean = false,
    val errorMessage: String? = null,
    val successReference: String? = null
)
