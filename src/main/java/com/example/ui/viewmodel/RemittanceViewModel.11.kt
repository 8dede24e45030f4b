package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.RecipientEntity
import com.example.data.local.TransferEntity
import com.example.data.local.TransferEventEntity
import com.example.data.server.BackendApiClient
import com.example.data.server.CustomerConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    private lateinit var customerConfig: StateFlow<CustomerConfig>
    private lateinit var backendApi: BackendApiClient
    private lateinit var _currentScreen: MutableStateFlow<AppScreen>
    private lateinit var _sendFlowState: MutableStateFlow<SendFlowState>
    private lateinit var _transferTimeline: MutableStateFlow<List<TransferEventEntity>>
    private lateinit var _selectedTransfer: MutableStateFlow<TransferEntity?>
    private lateinit var serverTransferTimelines: MutableMap<String, List<TransferEventEntity>>

    fun selectCorridor(corridorId: String) {
        // The old quote is dropped so that a quote for the previous corridor can never satisfy the
        // quote check in advanceSendStep. A new quote is requested only when the amount input
        // parses as a number.
        _sendFlowState.update { it.copy(selectedCorridorId = corridorId, activeQuote = null) }
        val amt = _sendFlowState.value.sendAmountInput.toDoubleOrNull()
        if (amt != null) {
            viewModelScope.launch {
                val quoteResult = backendApi.requestQuote(corridorId, amt)
                quoteResult.onSuccess { json ->
                    applyServerQuote(json)
                }.onFailure { error ->
                    _sendFlowState.update { it.copy(transferError = error.message ?: "সার্ভার কোটেশন অনুরোধ ব্যর্থ হয়েছে") }
                }
            }
        }
    }

    fun selectRecipient(recipient: RecipientEntity) {
        _sendFlowState.update { it.copy(selectedRecipient = recipient) }
    }

    fun setSendBank(bankId: String, bankName: String) {
        // Choosing a bank clears any error left over from an earlier attempt.
        _sendFlowState.update { it.copy(transferError = null, sendBankId = bankId, sendBankName = bankName) }
    }

    fun updateSendBranchName(branchName: String) {
        _sendFlowState.update { it.copy(sendBranchName = branchName) }
    }

    fun toggleUseBalance(useBalance: Boolean) {
        _sendFlowState.update { it.copy(useWalletBalance = useBalance) }
    }

    fun advanceSendStep(nextStep: SendWizardStep) {
        val state = _sendFlowState.value
        
        // Validate amount limits before advancing to quote or recipient selection
        if (nextStep == SendWizardStep.QUOTE || nextStep == SendWizardStep.RECIPIENT) {
            val amount = state.sendAmountInput.toDoubleOrNull()
            val selectedCorridor = customerConfig.value.corridors.firstOrNull { it.id == state.selectedCorridorId }
            // Moving to QUOTE or RECIPIENT needs a corridor that exists in the current config, a
            // numeric amount and a server quote.
            if (selectedCorridor == null || amount == null || state.activeQuote == null) {
                _sendFlowState.update { it.copy(transferError = "A valid server quote is required") }
                return
            }
            val maxLimit = selectedCorridor.maxTransfer.toDouble()
            val minLimit = selectedCorridor.minTransfer.toDouble()
            
            // A limit of 0 or less disables that side of the check. For example, min 0 and max
            // 5000 checks only that the amount does not exceed 5000.
            if (minLimit > 0.0 && amount < minLimit) {
                _sendFlowState.update { it.copy(transferError = "Amount must be between ${String.format("%.0f", minLimit)} and ${String.format("%.0f", maxLimit)}") }
                return
            }
            if (maxLimit > 0.0 && amount > maxLimit) {
                _sendFlowState.update { it.copy(transferError = "Amount must be between ${String.format("%.0f", minLimit)} and ${String.format("%.0f", maxLimit)}") }
                return
            }
        }
        
        // Require a selected recipient before moving to review and payment
        if (nextStep == SendWizardStep.REVIEW_PAY) {
            if (state.selectedRecipient == null) {
                _sendFlowState.update { it.copy(transferError = "অনুগ্রহ করে বাংলাদেশে একজন প্রাপক নির্বাচন করুন বা যোগ করুন।") }
                return
            }
        }
        
        // The step changes only after every check passes, and any earlier error is cleared.
        _sendFlowState.update { it.copy(step = nextStep, transferError = null) }
    }

    fun confirmTransferWithPin(pin: String) {
        val state = _sendFlowState.value
        // Without a quote or recipient this returns silently: no error is shown and isSubmitting
        // is left unchanged.
        val quote = state.activeQuote ?: return
        val recipient = state.selectedRecipient ?: return

        // Mobile-wallet payouts carry an account type and need a non-blank recipient name
        val isMobile = setOf("BKASH", "NAGAD", "ROCKET", "UPAY").contains(recipient.payoutMethod.uppercase(Locale.ROOT))
        val acctType = if (isMobile) {
            // Any account type other than "agent", in any letter case, is sent as "personal".
            if (state.accountType.lowercase(Locale.ROOT) == "agent") "agent" else "personal"
        } else {
            null
        }
        val effectiveName = if (isMobile) {
            recipient.fullName.ifBlank { "${recipient.payoutMethod} User" }
        } else {
            recipient.fullName
        }

        // isSubmitting is set before the coroutine starts, and both the success and the failure
        // branch reset it.
        _sendFlowState.update { it.copy(isSubmitting = true, transferError = null) }

        viewModelScope.launch {
            val result = if (isRemoteBackendConfigured()) {
                backendApi.createTransfer(
                    quoteId = quote.quoteId,
                    amount = quote.sendAmount,
                    sourceCurrency = quote.sourceCurrency,
                    passcode = pin,
                    recipientName = effectiveName,
                    recipientPhone = recipient.mobileNumber,
                    recipientRelationship = recipient.relationship,
                    payoutMethod = recipient.payoutMethod,
                    accountDetails = recipient.accountDetails,
                    mobileAccountType = acctType,
                    bankId = state.sendBankId.takeIf { it.isNotBlank() },
                    bankName = state.sendBankName.takeIf { it.isNotBlank() } ?: recipient.bankName?.takeIf { it.isNotBlank() },
                    branchName = state.sendBranchName.takeIf { it.isNotBlank() } ?: recipient.branchName?.takeIf { it.isNotBlank() }
                )
            } else {
                // With no remote backend the call takes the failure path, so the error is shown
                // and submission ends.
                Result.failure(Exception("সার্ভার URL পাওয়া যায়নি"))
            }
            result.onSuccess { json ->
                // Received BDT: the base or requested amount, else the server amount when no bonus applies,
                // else the quoted amount, else the server amount
                val baseAmount = json.optDouble("base_bdt_amount", 0.0).takeIf { it > 0.0 }
                    ?: json.optDouble("requested_bdt_amount", 0.0)
                val receivedBdt = when {
                    baseAmount > 0.0 -> baseAmount
                    // For example, with base and requested both 0, a bdt_amount of 10500 and a
                    // bonus_bdt of 0, the result is 10500. With a bonus_bdt of 200, the quote's
                    // recipientAmount is used instead, and bdt_amount is used only if that is also
                    // 0.
                    json.optDouble("bdt_amount", 0.0) > 0.0 && json.optDouble("bonus_bdt", 0.0) == 0.0 ->
                        json.optDouble("bdt_amount", 0.0)
                    quote.recipientAmount > 0.0 -> quote.recipientAmount
                    else -> json.optDouble("bdt_amount", 0.0)
                }
                // A missing "id" gives an empty string. Fee and total debit are stored as 0. The
                // stored recipientName is the raw fullName, not effectiveName.
                val newEntity = TransferEntity(
                    id = json.optString("id"),
                    userId = userProfile.value?.id ?: "",
                    corridorId = quote.corridorId,
                    sourceCurrency = quote.sourceCurrency,
                    sendAmount = json.optDouble("amount", quote.sendAmount),
                    targetCurrency = "BDT",
                    recipientAmount = receivedBdt,
                    fxRate = json.optDouble("fx_rate", quote.customerRate),
                    feeAmount = 0.0,
                    totalDebit = 0.0,
                    recipientId = recipient.id,
                    recipientName = recipient.fullName,
                    recipientPhone = recipient.mobileNumber,
                    recipientPayoutType = recipient.payoutMethod,
                    fundingSource = "SERVER_BALANCE",
                    status = json.optString("status", "PENDING"),
                    quoteId = quote.quoteId,
                    providerReference = json.optString("provider_reference"),
                    payoutReference = json.optString("payout_reference"),
                    customerShared = false,
                    createdAt = System.currentTimeMillis(),
                    updatedAt = System.currentTimeMillis()
                )

                _sendFlowState.update { it.copy(isSubmitting = false, completedTransfer = newEntity) }
                serverTransferTimelines[newEntity.id] = parseTransferTimeline(newEntity.id, json)
                _selectedTransfer.value = newEntity
                _transferTimeline.value = serverTransferTimelines[newEntity.id] ?: emptyList()
                _currentScreen.value = AppScreen.TRANSFER_DETAIL
            }.onFailure { error ->
                if (isUnauthorized(error)) expireCustomerSession()
                _sendFlowState.update { it.copy(isSubmitting = false, transferError = error.message ?: "স্থানান্তর অনুরোধ ব্যর্থ হয়েছে") }
            }
        }
    }

}
