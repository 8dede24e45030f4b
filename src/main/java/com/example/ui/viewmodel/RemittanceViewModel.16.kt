package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.server.BackendApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.abs

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    private val biometricPreferences: SharedPreferences =
        application.getSharedPreferences("biometric_prefs", Context.MODE_PRIVATE)

    private val _biometricUnlocked = MutableStateFlow(false)
    val backendApi: BackendApiClient = BackendApiClient()

    private val _currentScreen = MutableStateFlow(AppScreen.REGISTER)
    private val _loanConfig = MutableStateFlow(LoanConfigState())
    private val _loans = MutableStateFlow<List<LoanApplicationItem>>(emptyList())
    private val _loanForm = MutableStateFlow(LoanFormState())
    private val _liveChat = MutableStateFlow(LiveChatState())
    private val _authMobile = MutableStateFlow(savedLastMobile())
    private val _authOtp = MutableStateFlow("")
    private val _authPin = MutableStateFlow("")
    private val _authError = MutableStateFlow<String?>(null)
    private val _isAuthenticated = MutableStateFlow(false)

    fun submitLoanApplication() {
        val custState = _loanForm.value
        val config = _loanConfig.value
        // The processing flag is read and set on the calling thread before the coroutine starts,
        // so a second tap while a request is in flight returns here instead of sending a duplicate
        // loan.
        if (custState.isProcessing) return

        // Non-numeric or empty input becomes 0.0, which the range check below rejects unless
        // minAmount is zero or less.
        val requested = custState.amountInput.toDoubleOrNull() ?: 0.0
        if (!config.enabled) {
            _loanForm.update { it.copy(error = "লোন সেবা বর্তমানে বন্ধ আছে") }
            return
        }
        if (requested < config.minAmount || requested > config.maxAmount) {
            _loanForm.update { it.copy(error = "পরিমাণ ৳${config.minAmount.toInt()} থেকে ৳${config.maxAmount.toInt()} এর মধ্যে হতে হবে") }
            return
        }
        // Amounts are doubles, so a preset matches when within 0.01 of the request, e.g. 5000.004
        // matches 5000.0. An empty preset list allows any amount in range.
        if (config.allowedAmounts.isNotEmpty() && config.allowedAmounts.none { abs(it - requested) < 0.01 }) {
            _loanForm.update { it.copy(error = "নির্বাচিত পরিমাণ অনুমোদিত নয়") }
            return
        }
        // The && binds tighter than ||, so a term must be positive and, when allowedTerms is
        // non-empty, also listed. An empty list accepts any positive term.
        if (custState.termMonths <= 0 || config.allowedTerms.isNotEmpty() && !config.allowedTerms.contains(custState.termMonths)) {
            _loanForm.update { it.copy(error = "মেয়াদ নির্বাচন করুন") }
            return
        }
        // The loanId is cleared so a previous success is not shown while this request runs.
        _loanForm.update { it.copy(isProcessing = true, error = null, loanId = null) }
        viewModelScope.launch {
            val created = backendApi.createLoan(
                amount = requested,
                termMonths = custState.termMonths,
                purpose = "",
                payoutMethod = "BKASH",
                payoutAccount = ""
            )
            // Missing response fields fall back to the requested amount and term, and to zero for
            // interest, total and monthly payment.
            created.fold(
                onSuccess = { json ->
                    val item = LoanApplicationItem(
                        id = json.optString("id"),
                        amount = json.optDouble("amount", requested),
                        termMonths = json.optInt("term_months", custState.termMonths),
                        interestPercent = json.optDouble("interest_percent", 0.0),
                        totalPayable = json.optDouble("total_payable", 0.0),
                        monthlyPayment = json.optDouble("monthly_payment", 0.0),
                        status = json.optString("status", "PENDING"),
                        purpose = custState.purpose,
                        payoutMethod = custState.payoutMethod,
                        payoutAccount = custState.payoutAccount,
                        // A zero timestamp means the server sent none; fall back to the local clock
                        createdAt = parseServerTimestamp(json.optString("created_at")).takeIf { it != 0L }
                            ?: System.currentTimeMillis()
                    )
                    _loans.update { listOf(item) + it }
                    _loanForm.update {
                        it.copy(
                            isProcessing = false,
                            loanId = item.id,
                            notice = ""
                        )
                    }
                },
                onFailure = { x ->
                    if (isUnauthorized(x)) expireCustomerSession()
                    _loanForm.update { it.copy(isProcessing = false, error = x.message ?: "লোন আবেদন ব্যর্থ হয়েছে") }
                }
            )
        }
    }

    fun loadLiveChat() {
        // Without a session and a token this returns silently and leaves the chat state as it was.
        if (!_isAuthenticated.value || !backendApi.hasToken()) return
        viewModelScope.launch {
            backendApi.getSupportConversations().fold(
                onSuccess = { rows ->
                    _liveChat.update {
                        it.copy(
                            conversations = rows.map { row -> row.optString("id") to row.optString("subject", row.optString("last_message", "")) },
                            error = null,
                            isLoaded = true
                        )
                    }
                    rows.firstOrNull()?.optString("id")?.takeIf { _liveChat.value.conversationId.isBlank() }?.let { openLiveChatConversation(it) }
                },
                onFailure = { x ->
                    if (isUnauthorized(x)) expireCustomerSession()
                    _liveChat.update { it.copy(error = x.message, isLoaded = true) }
                }
            )
        }
    }

    fun updateLiveChatDraft(draft: String) {
        // Drafts are capped at 2000 characters, and typing clears any earlier error.
        _liveChat.update { it.copy(draft = draft.take(2000), error = null) }
    }

    fun openLiveChatConversation(conversationId: String) {
        viewModelScope.launch {
            backendApi.getSupportMessages(conversationId).fold(
                onSuccess = { rows ->
                    _liveChat.update {
                        it.copy(
                            conversationId = conversationId,
                            messages = rows.map { row ->
                                LiveChatMessageItem(
                                    id = row.optString("id"),
                                    text = row.optString("text"),
                                    fromCustomer = row.optString("sender_type", "CUSTOMER").equals("CUSTOMER", ignoreCase = true),
                                    createdAt = parseServerTimestamp(row.optString("created_at")).takeIf { it != 0L } ?: System.currentTimeMillis()
                                )
                            },
                            error = null
                        )
                    }
                },
                onFailure = { x ->
                    if (isUnauthorized(x)) expireCustomerSession()
                    _liveChat.update { it.copy(error = x.message) }
                }
            )
        }
    }

    fun sendLiveChatMessage() {
        val state = _liveChat.value
        val text = state.draft.trim()
        // Whitespace-only drafts and taps during a send are ignored.
        if (text.isEmpty() || state.isSending) return
        _liveChat.update { it.copy(isSending = true, error = null) }
        viewModelScope.launch {
            // With no open conversation, a new LIVE_CHAT conversation is created first and its id
            // is used for this message.
            val conversationId = state.conversationId.ifBlank {
                backendApi.createSupportConversation(subject = null, category = "LIVE_CHAT").getOrThrow().getString("id")
            }
            backendApi.sendSupportMessage(conversationId, text).fold(
                onSuccess = {
                    _liveChat.update { it.copy(conversationId = conversationId, draft = "", isSending = false, error = null) }
                    openLiveChatConversation(conversationId)
                    loadLiveChat()
                },
                onFailure = { x ->
                    if (isUnauthorized(x)) expireCustomerSession()
                    _liveChat.update { it.copy(isSending = false, error = x.message ?: "লাইভ চ্যাট পাঠানো যায়নি") }
                }
            )
        }
    }

    fun logout() {
        backendApi.setToken(null)
        // Removing the biometric flag means the next login cannot be unlocked biometrically until
        // it is enabled again.
        biometricPreferences.edit().remove("enabled").apply()
        _biometricUnlocked.value = false
        _isAuthenticated.value = false
        _authError.value = null
        // The mobile field is reset to the saved last number rather than left blank, ready for the
        // next login.
        _authMobile.value = savedLastMobile()
        _authOtp.value = ""
        _authPin.value = ""
        clearCustomerState()
        _currentScreen.value = AppScreen.ONBOARDING
    }
}
