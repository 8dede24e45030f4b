/*
 * Holds one immutable snapshot of the send-money wizard. It tracks the current step, the amount as
 * raw input text, the quote, the recipient, the payment choice, the PIN, progress and errors, and
 * the finished transfer.
 */
package com.example.ui.viewmodel

import com.example.data.local.RecipientEntity
import com.example.data.local.TransferEntity
import com.example.domain.model.FxQuote

/**
 * A fresh instance starts at the AMOUNT step with balance payment on and a "personal" account
 * type, and with no quote, recipient or transfer.
 */
data class SendFlowState(
    val step: SendWizardStep = SendWizardStep.AMOUNT,
    val selectedCorridorId: String = "",
    val sendAmountInput: String = "",
    val activeQuote: FxQuote? = null,
    val selectedRecipient: RecipientEntity? = null,
    val useBalancePayment: Boolean = true,
    val enteredPin: String = "",
    val accountType: String = "personal",
    val isProcessing: Boolean = false,
    val errorMessage: String? = null,
    val completedTransfer: TransferEntity? = null,
    val sendBankId: String = "",
    val sendBankName: String = "",
    val sendBranchName: String = ""
)
