package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.FundingRequestEntity
import com.example.data.local.PaymentInstructionEntity
import com.example.data.local.RecipientEntity
import com.example.data.server.BackendApiClient
import com.example.data.server.CustomerConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    val backendApi: BackendApiClient
    private val appSettingsManager: AppSettingsManager

    // Customer config
    val customerConfig: StateFlow<CustomerConfig> = appSettingsManager.customerConfig.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CustomerConfig())

    // Recipients from the customer config
    val recipients = appSettingsManager.customerConfig.map { cfg ->
        cfg.recipients
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Flow states
    private val _currentScreen = MutableStateFlow(AppScreen.HOME)
    val _selectedHomeCurrency = MutableStateFlow("BDT")
    val _sendFlowState = MutableStateFlow(SendFlowState())
    private val _sendBankMode = MutableStateFlow(false)
    private val _addMoneyFlowState = MutableStateFlow(AddMoneyFlowState())

    /**
     * Advances the add-money wizard after validating the amount against the currency limits.
     * Moving to payment instructions creates a deposit request on the backend.
     */
    fun advanceAddMoneyStep(nextStep: AddMoneyStep) {
        // The state is read once, so the request below uses this amount and currency even if the
        // user edits them while it runs.
        val currentState = _addMoneyFlowState.value
        val amount = currentState.amountInput.toDoubleOrNull()
        // Currency codes match case-insensitively; an unconfigured currency stops the wizard
        // before amount checks.
        val config = customerConfig.value.currencies.find { it.currencyCode.equals(currentState.selectedCurrency, ignoreCase = true) }
        if (config == null) {
            _addMoneyFlowState.update { it.copy(errorMessage = "Currency is not configured by the server") }
            return
        }
        val minLimit = config.minAddMoney
        val maxLimit = config.maxAddMoney

        // A limit of zero or below switches that bound off, so with min 10 and max 0, 5 is
        // rejected and 50000 passes; a null, zero or negative amount is always rejected.
        if (amount == null || amount <= 0 || (minLimit > 0 && amount < minLimit) || (maxLimit > 0 && amount > maxLimit)) {
            val errMsg = if (minLimit > 0 || maxLimit > 0) {
                "Amount must be between ${String.format("%.0f", minLimit)} and ${String.format("%.0f", maxLimit)}"
            } else "Enter a valid amount"
            _addMoneyFlowState.update { it.copy(errorMessage = errMsg) }
            return
        }

        if (nextStep == AddMoneyStep.PAYMENT_INSTRUCTIONS) {
            // Loading is set before the coroutine starts, and every result path clears it again.
            _addMoneyFlowState.update { it.copy(isLoading = true, errorMessage = null) }
            val selectedMethod = currentState.selectedOption ?: currentState.availableMethods.firstOrNull()
            // Method id falls back from accountId to paymentMethodCode to the type name; "MANUAL"
            // is used only when no method is selected or available.
            val methodId = selectedMethod?.accountId?.ifBlank { selectedMethod.paymentMethodCode.ifBlank { selectedMethod.type.name } }
                ?: "MANUAL"
            val methodName = selectedMethod?.title ?: selectedMethod?.paymentMethodCode ?: "Manual Funding"
            viewModelScope.launch {
                // Without a configured backend the step fails locally, taking the same error path
                // as a failed call.
                val result = if (isRemoteBackendConfigured()) {
                    backendApi.createDeposit(
                        amount = amount,
                        currency = currentState.selectedCurrency,
                        paymentMethodId = methodId,
                        methodName = methodName
                    )
                } else {
                    Result.failure(Exception("সার্ভার URL পাওয়া যায়নি"))
                }
                result.onSuccess { json ->
                    val req = FundingRequestEntity(
                        id = json.optString("id"), userId = getUserProfile().value?.id ?: "",
                        currency = json.optString("currency"), amount = json.optDouble("amount"),
                        selectedMethodName = json.optString("payment_method_name"),
                        customerReference = json.optString("reference"),
                        providerReference = json.optString("provider_reference"),
                        status = json.optString("status", "PENDING"), 0.0, 0.0,
                        lastKnownStatus = "PENDING"
                    )
                    // Build instructions from embedded manual_payment_instructions
                    val instrJ = json.optJSONObject("manual_payment_instructions")
                    val instrEntity = if (instrJ != null) PaymentInstructionEntity(
                        fundingRequestId = req.id,
                        bankName = instrJ.optString("bank_name"),
                        accountName = instrJ.optString("account_display_name"),
                        accountNumber = instrJ.optString("account_number").ifBlank { instrJ.optString("iban") },
                        bankReference = instrJ.optString("reference"),
                        amount = req.amount,
                        currency = req.currency,
                        paymentMethodName = methodName,
                        expiryTimestamp = System.currentTimeMillis() + 24 * 60 * 60 * 1000L,
                        instructionsText = instrJ.optString("instructions")
                    ) else null
                    // The reference input is cleared so each new funding request starts empty.
                    _addMoneyFlowState.update { it.copy(step = AddMoneyStep.PAYMENT_INSTRUCTIONS, isLoading = false, activeFundingRequest = req, paymentInstructions = instrEntity, customerPaymentReference = "") }
                }.onFailure { error ->
                    _addMoneyFlowState.update { it.copy(isLoading = false, errorMessage = error.message ?: "সার্ভার অনুরোধ ব্যর্থ হয়েছে") }
                }
            }
        } else {
            // Other steps only pass validation; nothing is sent to the backend.
            _addMoneyFlowState.update { it.copy(step = nextStep, errorMessage = null) }
        }
    }

    /**
     * Customer claims: "I Made the Payment"
     */
    fun userClaimedMadePayment() {
        // Does nothing when no funding request is active.
        val activeReq = _addMoneyFlowState.value.activeFundingRequest ?: return
        val ref = _addMoneyFlowState.value.customerPaymentReference.trim()
        // The trimmed reference needs at least 3 characters, so " AB " is rejected.
        if (ref.length < 3) {
            _addMoneyFlowState.update { it.copy(errorMessage = "জমা দেওয়ার আগে পেমেন্ট রেফারেন্স প্রবেশ করুন") }
            return
        }

        _addMoneyFlowState.update { it.copy(isLoading = true, errorMessage = null) }

        viewModelScope.launch {
            val result = backendApi.submitPaymentReference(activeReq.id, ref)
            result.onSuccess { json ->
                val status = json.optString("status", "PENDING")
                // The server status is kept, defaulting to PENDING, and the claim time is
                // recorded.
                val updatedReq = activeReq.copy(customerClaimedPayment = true, lastPolledAt = System.currentTimeMillis(), status = status)
                _addMoneyFlowState.update { it.copy(isLoading = false, activeFundingRequest = updatedReq, step = AddMoneyStep.STATUS_CONFIRMATION) }
            }.onFailure { error ->
                _addMoneyFlowState.update { it.copy(isLoading = false, errorMessage = error.message ?: "পেমেন্ট রেফারেন্স জমা ব্যর্থ হয়েছে") }
            }
        }
    }

    /**
     * Start send money wizard
     */
    fun startSendMoneyFlow(corridorId: String = "", prefilledRecipient: RecipientEntity? = null) {
        refreshCustomerData() // Ensure config is fresh from the server
        _sendBankMode.value = false
        // A blank corridor id falls back to the selected home currency.
        val targetId = corridorId.ifBlank { _selectedHomeCurrency.value }
        // Corridor lookup order: exact id, then the target as source currency, then the home
        // currency as source, then the first corridor; it yields null only when the list is empty.
        val availableCorridor = customerConfig.value.corridors.find { it.id.equals(targetId, ignoreCase = true) }
            ?: customerConfig.value.corridors.find { it.sourceCurrency.equals(targetId, ignoreCase = true) }
            ?: customerConfig.value.corridors.find { it.sourceCurrency.equals(_selectedHomeCurrency.value, ignoreCase = true) }
            ?: customerConfig.value.corridors.firstOrNull()
        
        _sendFlowState.value = SendFlowState(
            step = SendWizardStep.AMOUNT,
            selectedCorridorId = availableCorridor?.id ?: targetId.ifBlank { "BDT" },
            "",
            null,
            selectedRecipient = prefilledRecipient ?: recipients.value.firstOrNull(),
            true
        )
        _currentScreen.value = AppScreen.SEND_WIZARD
    }
}
