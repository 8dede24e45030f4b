package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.local.AuditLogEntity
import com.example.data.local.BalanceAccountEntity
import com.example.data.local.ComplianceCaseEntity
import com.example.data.local.FundingRequestEntity
import com.example.data.local.LedgerAccountEntity
import com.example.data.local.LedgerEntryEntity
import com.example.data.local.LedgerTransactionEntity
import com.example.data.local.NotificationEntity
import com.example.data.local.RecipientEntity
import com.example.data.local.ReconciliationCaseEntity
import com.example.data.local.SupportTicketEntity
import com.example.data.local.TransferEntity
import com.example.data.local.TransferEventEntity
import com.example.data.local.UserProfileEntity
import com.example.data.repository.RemittanceRepository
import com.example.data.server.BackendApiClient
import com.example.data.server.CustomerConfig
import com.example.data.server.HelpVideo
import com.example.data.server.HomeOffer
import com.example.domain.model.AppLanguage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val PREF_BIOMETRIC_ENABLED = "enabled"
    }

    /**
     * Both files use MODE_PRIVATE, so only this app can read them. The biometric flag is stored
     * under the key PREF_BIOMETRIC_ENABLED in this file.
     */
    private val biometricPreferences: SharedPreferences =
        application.getSharedPreferences("remitbd_biometric", Context.MODE_PRIVATE)
    private val authPreferences: SharedPreferences =
        application.getSharedPreferences("remitbd_auth", Context.MODE_PRIVATE)

    /**
     * Starts locked on every launch, because this value is not stored anywhere.
     */
    private val _biometricUnlocked = MutableStateFlow(false)
    val biometricUnlocked: StateFlow<Boolean> = _biometricUnlocked.asStateFlow()

    /**
     * The database gets viewModelScope, so any work it launches in that scope is cancelled when
     * this view model is cleared.
     */
    private val database = AppDatabase.getDatabase(application, viewModelScope)
    private val repository = RemittanceRepository(database.remittanceDao())
    private val backendApi = BackendApiClient(context = application.applicationContext)
    /**
     * Read once when the view model is built, so turning the biometric setting on or off later in
     * this launch does not change this value. The init block reads the preference again on its
     * own.
     */
    private val biometricRequiredForThisLaunch =
        biometricPreferences.getBoolean(PREF_BIOMETRIC_ENABLED, false)

    private val _userProfile = MutableStateFlow<UserProfileEntity?>(null)
    val userProfile: StateFlow<UserProfileEntity?> = _userProfile.asStateFlow()

    private val _balances = MutableStateFlow<List<BalanceAccountEntity>>(emptyList())
    val balances: StateFlow<List<BalanceAccountEntity>> = _balances.asStateFlow()

    private val _fundingRequests = MutableStateFlow<List<FundingRequestEntity>>(emptyList())
    val fundingRequests: StateFlow<List<FundingRequestEntity>> = _fundingRequests.asStateFlow()

    private val _usdtSell = MutableStateFlow(UsdtSellState())
    val usdtSell: StateFlow<UsdtSellState> = _usdtSell.asStateFlow()

    private val _homeOffers = MutableStateFlow<List<HomeOffer>>(emptyList())
    val homeOffers: StateFlow<List<HomeOffer>> = _homeOffers.asStateFlow()

    private val _customerConfig = MutableStateFlow(CustomerConfig())
    val customerConfig: StateFlow<CustomerConfig> = _customerConfig.asStateFlow()

    private val _helpVideos = MutableStateFlow<List<HelpVideo>>(emptyList())
    val helpVideos: StateFlow<List<HelpVideo>> = _helpVideos.asStateFlow()

    /**
     * WhileSubscribed(5000) keeps the database query running for 5 seconds after the last
     * collector leaves. A brief gap, such as a configuration change, then reuses it instead of
     * restarting it. Collectors see emptyList() until the first row set arrives, which looks the
     * same as an empty table.
     */
    val reconciliationCases: StateFlow<List<ReconciliationCaseEntity>> = repository.reconciliationCases.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    private val _recipients = MutableStateFlow<List<RecipientEntity>>(emptyList())
    val recipients: StateFlow<List<RecipientEntity>> = _recipients.asStateFlow()

    private val _transfers = MutableStateFlow<List<TransferEntity>>(emptyList())
    val transfers: StateFlow<List<TransferEntity>> = _transfers.asStateFlow()

    val complianceCases: StateFlow<List<ComplianceCaseEntity>> = repository.complianceCases.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    val ledgerAccounts: StateFlow<List<LedgerAccountEntity>> = repository.ledgerAccounts.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    val ledgerTransactions: StateFlow<List<LedgerTransactionEntity>> = repository.ledgerTransactions.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    val ledgerEntries: StateFlow<List<LedgerEntryEntity>> = repository.ledgerEntries.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    val notifications: StateFlow<List<NotificationEntity>> = repository.notifications.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    val auditLogs: StateFlow<List<AuditLogEntity>> = repository.auditLogs.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    val supportTickets: StateFlow<List<SupportTicketEntity>> = repository.supportTickets.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    private val _currentScreen = MutableStateFlow(AppScreen.SPLASH)
    val currentScreen: StateFlow<AppScreen> = _currentScreen.asStateFlow()

    private val _currentLanguage = MutableStateFlow(AppLanguage.BANGLA)
    val currentLanguage: StateFlow<AppLanguage> = _currentLanguage.asStateFlow()

    private val _selectedHomeCurrency = MutableStateFlow("")
    val selectedHomeCurrency: StateFlow<String> = _selectedHomeCurrency.asStateFlow()

    private val _sendFlowState = MutableStateFlow(SendFlowState())
    val sendFlowState: StateFlow<SendFlowState> = _sendFlowState.asStateFlow()

    private val _sendBankMode = MutableStateFlow(false)
    val sendBankMode: StateFlow<Boolean> = _sendBankMode.asStateFlow()

    private val _banks = MutableStateFlow<List<BankOption>>(emptyList())
    val banks: StateFlow<List<BankOption>> = _banks.asStateFlow()

    private val _receiveDetails = MutableStateFlow(ReceiveDetailsState())
    val receiveDetails: StateFlow<ReceiveDetailsState> = _receiveDetails.asStateFlow()

    private val _mobileRecharge = MutableStateFlow(MobileRechargeState())
    val mobileRecharge: StateFlow<MobileRechargeState> = _mobileRecharge.asStateFlow()

    private val _mobileRecharges = MutableStateFlow<List<MobileRechargeItem>>(emptyList())
    val mobileRecharges: StateFlow<List<MobileRechargeItem>> = _mobileRecharges.asStateFlow()

    private val _exchangeRates = MutableStateFlow<List<ExchangeRateItem>>(emptyList())
    val exchangeRates: StateFlow<List<ExchangeRateItem>> = _exchangeRates.asStateFlow()

    private val _loanConfig = MutableStateFlow(LoanConfigState())
    val loanConfig: StateFlow<LoanConfigState> = _loanConfig.asStateFlow()

    private val _loans = MutableStateFlow<List<LoanApplicationItem>>(emptyList())
    val loans: StateFlow<List<LoanApplicationItem>> = _loans.asStateFlow()

    private val _loanForm = MutableStateFlow(LoanFormState())
    val loanForm: StateFlow<LoanFormState> = _loanForm.asStateFlow()

    private val _supportLinks = MutableStateFlow(SupportLinksState())
    val supportLinks: StateFlow<SupportLinksState> = _supportLinks.asStateFlow()

    private val _aboutContent = MutableStateFlow(AboutContentState())
    val aboutContent: StateFlow<AboutContentState> = _aboutContent.asStateFlow()

    private val _companyDocuments = MutableStateFlow<List<CompanyDocumentItem>>(emptyList())
    val companyDocuments: StateFlow<List<CompanyDocumentItem>> = _companyDocuments.asStateFlow()

    private val _liveChat = MutableStateFlow(LiveChatState())
    val liveChat: StateFlow<LiveChatState> = _liveChat.asStateFlow()

    private val _addMoneyFlowState = MutableStateFlow(AddMoneyFlowState())
    val addMoneyFlowState: StateFlow<AddMoneyFlowState> = _addMoneyFlowState.asStateFlow()

    private val _selectedTransfer = MutableStateFlow<TransferEntity?>(null)
    val selectedTransfer: StateFlow<TransferEntity?> = _selectedTransfer.asStateFlow()

    private val _transferTimeline = MutableStateFlow<List<TransferEventEntity>>(emptyList())
    val transferTimeline: StateFlow<List<TransferEventEntity>> = _transferTimeline.asStateFlow()

    private val _selectedFundingRequest = MutableStateFlow<FundingRequestEntity?>(null)
    val selectedFundingRequest: StateFlow<FundingRequestEntity?> =
        _selectedFundingRequest.asStateFlow()

    private val _fundingTimeline = MutableStateFlow<List<FundingRequestEntity>>(emptyList())
    val fundingTimeline: StateFlow<List<FundingRequestEntity>> = _fundingTimeline.asStateFlow()
    /**
     * These are plain maps keyed by String and owned by this view model. Their contents are lost
     * when it is cleared.
     */
    private val serverTransferTimelines = mutableMapOf<String, List<TransferEventEntity>>()
    private val serverFundingTimelines = mutableMapOf<String, List<FundingRequestEntity>>()

    /**
     * All three tabs start as "ALL". Any value a screen sets must match the strings the filtering
     * code compares against.
     */
    private val _historyFilter = MutableStateFlow("ALL")
    val historyFilter: StateFlow<String> = _historyFilter.asStateFlow()

    private val _historyCategoryTab = MutableStateFlow("ALL")
    val historyCategoryTab: StateFlow<String> = _historyCategoryTab.asStateFlow()

    private val _balanceActivityTab = MutableStateFlow("ALL")
    val balanceActivityTab: StateFlow<String> = _balanceActivityTab.asStateFlow()

    private val _historySearchQuery = MutableStateFlow("")
    val historySearchQuery: StateFlow<String> = _historySearchQuery.asStateFlow()

    private val _authMode = MutableStateFlow<AuthMode>(AuthMode.LOGIN)
    val authMode: StateFlow<AuthMode> = _authMode.asStateFlow()

    private val _authMobile = MutableStateFlow("")
    val authMobile: StateFlow<String> = _authMobile.asStateFlow()

    private val _authOtp = MutableStateFlow("")
    val authOtp: StateFlow<String> = _authOtp.asStateFlow()

    private val _authPin = MutableStateFlow("")
    val authPin: StateFlow<String> = _authPin.asStateFlow()

    private val _authError = MutableStateFlow<String?>(null)
    val authError: StateFlow<String?> = _authError.asStateFlow()

    private val _serverReady = MutableStateFlow(false)
    val serverReady: StateFlow<Boolean> = _serverReady.asStateFlow()

    private val _serverError = MutableStateFlow<String?>(null)
    val serverError: StateFlow<String?> = _serverError.asStateFlow()

    /**
     * Starts from whether a token is stored, but a successful health check always resets this to
     * false. A stored token alone never counts as signed in after a restart.
     */
    private val _isAuthenticated = MutableStateFlow(backendApi.hasToken())
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    private val _authPromptVisible = MutableStateFlow(false)
    val authPromptVisible: StateFlow<Boolean> = _authPromptVisible.asStateFlow()

    private val _bannedAccountDialogMessage = MutableStateFlow<String?>(null)
    val bannedAccountDialogMessage: StateFlow<String?> = _bannedAccountDialogMessage.asStateFlow()

    private val _pendingApprovalMessage = MutableStateFlow<String?>(null)
    val pendingApprovalMessage: StateFlow<String?> = _pendingApprovalMessage.asStateFlow()

    // On start, check the backend and pick the first screen from the saved session.
    init {
        viewModelScope.launch {
            // With no backend configured, the health call is skipped. The app opens on ONBOARDING
            // with serverReady false and a fixed error text.
            if (!isRemoteBackendConfigured()) {
                _serverReady.value = false
                _serverError.value = "সার্ভার URL পাওয়া যায়নি।"
                _currentScreen.value = AppScreen.ONBOARDING
                return@launch
            }

            backendApi.health()
                .onSuccess {
                    _serverReady.value = true
                    _serverError.value = null
                    // This must run before the screen choice below, which reads _authMobile to
                    // choose between AUTH_PIN and ONBOARDING.
                    val savedMobile = savedLastMobile()
                    if (savedMobile.isNotBlank()) _authMobile.value = savedMobile
                    _authMode.value = AuthMode.LOGIN
                    _authError.value = null
                    // The token is kept only when biometrics are enabled and a token already
                    // exists. The user is still marked unauthenticated and stays on SPLASH with
                    // the token in place. Every other successful start drops the token and clears
                    // customer state, so a restart without biometrics always needs the PIN again.
                    if (
                        biometricPreferences.getBoolean(PREF_BIOMETRIC_ENABLED, false) &&
                        backendApi.hasToken()
                    ) {
                        _isAuthenticated.value = false
                        _currentScreen.value = AppScreen.SPLASH
                    } else {
                        backendApi.setToken(null)
                        _isAuthenticated.value = false
                        clearCustomerState()
                        _currentScreen.value =
                            if (_authMobile.value.isNotBlank()) AppScreen.AUTH_PIN
                            else AppScreen.ONBOARDING
                    }
                }
                .onFailure { error ->
                    _serverReady.value = false
                    // The fixed text is used only when the failure carries no message.
                    _serverError.value = error.message
                        ?: "Housing SL সার্ভারের সাথে সংযোগ করা যাচ্ছে না।"
                    // A failed health check leaves the token and customer state untouched, unlike
                    // the success path. Only the screen and the server flags change.
                    _currentScreen.value = AppScreen.ONBOARDING
                }
        }
    }

    /**
     * The word boundaries stop a code from matching inside a longer token. "USDT" does not match
     * USD, while "100 SAR" matches SAR. Only these thirteen upper-case codes are recognised.
     */
    private val timelineCurrencyCodePattern =
        Regex("\\b(SAR|AED|QAR|KWD|OMR|BHD|SGD|MYR|EUR|USD|GBP|MVR|BDT)\\b")
    /**
     * Matches runs of two or more spaces. A run of three spaces becomes one space when replaced
     * with " ".
     */
    private val timelineDoubleSpacePattern = Regex(" {2,}")

}
