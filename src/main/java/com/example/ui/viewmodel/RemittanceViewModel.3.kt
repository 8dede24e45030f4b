package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.BalanceAccountEntity
import com.example.data.local.FundingEventEntity
import com.example.data.local.FundingRequestEntity
import com.example.data.local.RecipientEntity
import com.example.data.local.TransferEntity
import com.example.data.local.TransferEventEntity
import com.example.data.local.UserProfileEntity
import com.example.data.server.BackendApiClient
import com.example.data.server.BackendHttpException
import com.example.data.server.CustomerConfig
import com.example.data.server.HelpVideo
import com.example.data.server.HomeOffer
import com.example.domain.model.AppLanguage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {

    // --- State Streams ---
    private val biometricPreferences = application.getSharedPreferences(
        "remit_biometric_lock_v1",
        Context.MODE_PRIVATE,
    )
    /**
     * Session data lives in its own preferences file, separate from the biometric setting.
     */
    private val authPreferences = application.getSharedPreferences(
        "remit_auth_session_v1",
        Context.MODE_PRIVATE,
    )
    /**
     * Starts unlocked, and every path in this class sets it back to true.
     */
    private val _biometricUnlocked = MutableStateFlow(true)
    val biometricUnlocked: StateFlow<Boolean> = _biometricUnlocked

    internal val backendApi = BackendApiClient(application)

    private fun saveLastMobile(phone: String) {
        val clean = phone.trim()
        // Blank input is ignored, so a stored number is never overwritten with an empty one.
        if (clean.isNotBlank()) authPreferences.edit().putString("last_mobile", clean).apply()
    }

    /**
     * Yields "" when the key was never written.
     */
    private fun savedLastMobile(): String =
        authPreferences.getString("last_mobile", "")
            ?.trim()
            .orEmpty()

    /**
     * Biometric unlock is only offered when it has been enabled and a token exists. Without a
     * token there is no session for it to unlock.
     */
    fun shouldUseBiometricAtLaunch(): Boolean = biometricPreferences.getBoolean("enabled", false) && backendApi.hasToken()

    fun unlockBiometric() {
        _biometricUnlocked.value = true
    }

    fun onBiometricAuthenticated() {
        _biometricUnlocked.value = true
        // Nothing to restore when a session is already active or no token is stored. The unlock
        // flag is still set first, so the lock screen clears either way.
        if (_isAuthenticated.value || !backendApi.hasToken()) return

        // SPLASH covers the gap while getMe is running.
        _currentScreen.value = AppScreen.SPLASH
        viewModelScope.launch {
            // Any failure of getMe, not only a 401, drops the token and wipes customer data, so a
            // stale session never reaches HOME. The user is sent to the PIN screen when a mobile
            // number is known, otherwise to onboarding.
            if (backendApi.getMe().isFailure) {
                backendApi.setToken(null)
                clearCustomerState()
                _isAuthenticated.value = false
                val lastMobile = savedLastMobile()
                // A blank saved number never replaces a mobile already held in _authMobile.
                if (lastMobile.isNotBlank()) _authMobile.value = lastMobile
                _currentScreen.value = if (_authMobile.value.isNotBlank()) {
                    AppScreen.AUTH_PIN
                } else {
                    AppScreen.ONBOARDING
                }
                return@launch
            }

            // The session is marked authenticated before the refresh, and HOME is only set after
            // refreshServerSnapshot has been called.
            _isAuthenticated.value = true
            _authError.value = null
            refreshServerSnapshot()
            _currentScreen.value = AppScreen.HOME
        }
    }

    /**
     * Leaves the stored token in place and switches the form to LOGIN. The screen goes to AUTH_PIN
     * when a mobile is known, otherwise to ONBOARDING.
     */
    fun fallbackToPinLogin() {
        _biometricUnlocked.value = true
        _isAuthenticated.value = false
        val lastMobile = savedLastMobile()
        if (lastMobile.isNotBlank()) _authMobile.value = lastMobile
        _authMode.value = AuthMode.LOGIN
        _authError.value = null
        _currentScreen.value = if (_authMobile.value.isNotBlank()) {
            AppScreen.AUTH_PIN
        } else {
            AppScreen.ONBOARDING
        }
    }

    fun allowSessionWithoutBiometric() {
        _biometricUnlocked.value = true
    }

    // The selected home currency wins; the first configured currency is the fallback.
    fun singleBaseCurrencyCode(): String = _selectedHomeCurrency.value.ifBlank {
        _customerConfig.value.currencies
            .firstOrNull()
            ?.currencyCode
            .orEmpty()
    }

    /**
     * Always reads the first configured currency, never the selected home currency. Returns 0 when
     * no currencies are configured or the rate is null.
     */
    fun singleBaseCurrencyValueInt(): Int = _customerConfig.value.currencies
        .firstOrNull()
        ?.indicativeBdtRate
        ?.toInt()
        ?: 0

    fun dismissBannedDialog() {
        _bannedAccountDialogMessage.value = null
    }

    fun dismissPendingApprovalDialog() {
        _pendingApprovalMessage.value = null
    }

    /**
     * Stays visible until dismissPendingApprovalDialog sets it back to null.
     */
    private fun showPendingApprovalPopup() {
        _pendingApprovalMessage.value =
            "আপনার অ্যাকাউন্ট সফলভাবে তৈরি হয়েছে।\n\n" +
                "নিরাপত্তা ও যাচাই প্রক্রিয়ার জন্য আপনার অ্যাকাউন্টটি বর্তমানে পর্যালোচনাধীন রয়েছে। " +
                "অনুগ্রহ করে ২-৫ মিনিট অপেক্ষা করুন।"
    }

    private fun isRemoteBackendConfigured(): Boolean {
        val base = "https://remit-backend.example"
        return base.isNotBlank() && !base.contains("example.com")
    }

    /**
     * Only an HTTP 401 from the backend counts. Other status codes and other exception types
     * return false.
     */
    internal fun isUnauthorized(error: Throwable): Boolean = error is BackendHttpException && error.statusCode == 401

    /**
     * Resets every customer-scoped stream and both cached timeline maps to their initial values,
     * so nothing from one account shows under the next. The token, the auth and biometric flags,
     * and the current screen are left to the caller.
     */
    private fun clearCustomerState() {
        _userProfile.value = null
        _balances.value = emptyList()
        _fundingRequests.value = emptyList()
        _recipients.value = emptyList()
        _transfers.value = emptyList()
        _homeOffers.value = emptyList()
        _helpVideos.value = emptyList()
        _customerConfig.value = CustomerConfig()
        _selectedHomeCurrency.value = ""
        _selectedTransfer.value = null
        _selectedFundingRequest.value = null
        _transferTimeline.value = emptyList()
        _fundingTimeline.value = emptyList()
        serverTransferTimelines.clear()
        serverFundingTimelines.clear()
        _sendFlowState.value = SendFlowState()
        _addMoneyFlowState.value = AddMoneyFlowState()
        _exchangeRates.value = emptyList()
        _loanConfig.value = LoanConfigState()
        _loans.value = emptyList()
        _loanForm.value = LoanFormState()
        _supportLinks.value = SupportLinksState()
        _aboutContent.value = AboutContentState()
        _companyDocuments.value = emptyList()
        _liveChat.value = LiveChatState()
    }

    private val _userProfile = MutableStateFlow<UserProfileEntity?>(null)
    val userProfile: StateFlow<UserProfileEntity?> = _userProfile

    private val _balances = MutableStateFlow<List<BalanceAccountEntity>>(emptyList())
    val balances: StateFlow<List<BalanceAccountEntity>> = _balances

    private val _fundingRequests = MutableStateFlow<List<FundingRequestEntity>>(emptyList())
    val fundingRequests: StateFlow<List<FundingRequestEntity>> = _fundingRequests

    val usdtSell: StateFlow<UsdtSellState> = MutableStateFlow(UsdtSellState())

    private val _homeOffers = MutableStateFlow<List<HomeOffer>>(emptyList())
    val homeOffers: StateFlow<List<HomeOffer>> = _homeOffers

    private val _customerConfig = MutableStateFlow(CustomerConfig())
    val customerConfig: StateFlow<CustomerConfig> = _customerConfig

    private val _helpVideos = MutableStateFlow<List<HelpVideo>>(emptyList())
    val helpVideos: StateFlow<List<HelpVideo>> = _helpVideos

    /**
     * WhileSubscribed(5000) keeps the upstream collection alive for 5 seconds after the last
     * subscriber leaves. A quick resubscribe, such as after a rotation, therefore does not restart
     * the flow. The list is empty until the first emission.
     */
    val reconciliationCases = repository.reconciliationCases
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    internal val _recipients = MutableStateFlow<List<RecipientEntity>>(emptyList())
    val recipients: StateFlow<List<RecipientEntity>> = _recipients

    private val _transfers = MutableStateFlow<List<TransferEntity>>(emptyList())
    val transfers: StateFlow<List<TransferEntity>> = _transfers

    val complianceCases = repository.complianceCases
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val ledgerAccounts = repository.ledgerAccounts
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val ledgerTransactions = repository.ledgerTransactions
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val ledgerEntries = repository.ledgerEntries
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val notifications = repository.notifications
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val auditLogs = repository.auditLogs
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val supportTickets = repository.supportTickets
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Navigation & Application Navigation states
    private val _currentScreen = MutableStateFlow(AppScreen.SPLASH)
    val currentScreen: StateFlow<AppScreen> = _currentScreen

    /**
     * BN is shown until the stored preference emits.
     */
    val currentLanguage = repository.localePreferences.currentLanguage
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AppLanguage.BN)

    private val _selectedHomeCurrency = MutableStateFlow("")
    val selectedHomeCurrency: StateFlow<String> = _selectedHomeCurrency

    internal val _sendFlowState = MutableStateFlow(SendFlowState())
    val sendFlowState: StateFlow<SendFlowState> = _sendFlowState

    val sendBankMode: StateFlow<Boolean> = MutableStateFlow(false)

    val banks: StateFlow<List<BankOption>> = MutableStateFlow(emptyList())

    val receiveDetails: StateFlow<ReceiveDetailsState> = MutableStateFlow(ReceiveDetailsState())

    val mobileRecharge: StateFlow<MobileRechargeState> = MutableStateFlow(MobileRechargeState())

    val mobileRecharges: StateFlow<List<MobileRechargeItem>> = MutableStateFlow(emptyList())

    private val _exchangeRates = MutableStateFlow<List<ExchangeRateItem>>(emptyList())
    val exchangeRates: StateFlow<List<ExchangeRateItem>> = _exchangeRates

    private val _loanConfig = MutableStateFlow(LoanConfigState())
    val loanConfig: StateFlow<LoanConfigState> = _loanConfig

    val loans: StateFlow<List<LoanApplicationItem>> = _loans

    val loanForm: StateFlow<LoanFormState> = _loanForm

    val supportLinks: StateFlow<SupportLinksState> = _supportLinks

    val aboutContent: StateFlow<AboutContentState> = _aboutContent

    val companyDocuments: StateFlow<List<CompanyDocumentItem>> = _companyDocuments

    val liveChat: StateFlow<LiveChatState> = _liveChat

    val addMoneyFlowState: StateFlow<AddMoneyFlowState> = _addMoneyFlowState

    val selectedTransfer: StateFlow<TransferEntity?> = _selectedTransfer

    val transferTimeline: StateFlow<List<TransferEventEntity>> = _transferTimeline

    val selectedFundingRequest: StateFlow<FundingRequestEntity?> = _selectedFundingRequest

    val fundingTimeline: StateFlow<List<FundingEventEntity>> = _fundingTimeline

    val historyFilter: StateFlow<String> = MutableStateFlow("all")

    val historyCategoryTab: StateFlow<String> = MutableStateFlow("ALL")

    val balanceActivityTab: StateFlow<String> = MutableStateFlow("SendMoney")

    val historySearchQuery: StateFlow<String> = MutableStateFlow("")

    /**
     * Starts in REGISTER; fallbackToPinLogin switches it to LOGIN.
     */
    private val _authMode = MutableStateFlow(AuthMode.REGISTER)
    val authMode: StateFlow<AuthMode> = _authMode

    private val _authMobile = MutableStateFlow("")
    val authMobile: StateFlow<String> = _authMobile

    val authOtp: StateFlow<String> = MutableStateFlow("")

    val authPin: StateFlow<String> = MutableStateFlow("")

    private val _authError = MutableStateFlow<String?>(null)
    val authError: StateFlow<String?> = _authError

    val serverReady: StateFlow<Boolean> = MutableStateFlow(false)

    val serverError: StateFlow<String> = MutableStateFlow("")

    private val _isAuthenticated = MutableStateFlow(false)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated

    val authPromptVisible: StateFlow<Boolean> = MutableStateFlow(true)

    private val _bannedAccountDialogMessage = MutableStateFlow<String?>(null)
    val bannedAccountDialogMessage: StateFlow<String?> = _bannedAccountDialogMessage

    private val _pendingApprovalMessage = MutableStateFlow<String?>(null)
    val pendingApprovalMessage: StateFlow<String?> = _pendingApprovalMessage

}
