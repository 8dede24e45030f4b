package com.example.ui.viewmodel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.local.AuditLogEntity
import com.example.data.local.BalanceAccountEntity
import com.example.data.local.ComplianceCaseEntity
import com.example.data.local.FundingEventEntity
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
import kotlin.text.Regex
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Holds the app's screen state as StateFlows. Each private MutableStateFlow is written here and
 * exposed read-only through asStateFlow. It extends AndroidViewModel so it can open
 * SharedPreferences, the database and the backend client from the Application. Flows built with
 * stateIn run in viewModelScope and stop when the view model is cleared.
 */
class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * MODE_PRIVATE limits these preferences to this app.
     */
    private val biometricPreferences: SharedPreferences =
        application.getSharedPreferences("denaro_biometric_security", Application.MODE_PRIVATE)

    private val authPreferences: SharedPreferences =
        application.getSharedPreferences("denaro_auth", Application.MODE_PRIVATE)

    /**
     * Starts true, so nothing counts as locked until something sets it to false.
     */
    private val _biometricUnlocked = MutableStateFlow(true)
    private val biometricUnlocked: StateFlow<Boolean> = _biometricUnlocked.asStateFlow()

    private val database = AppDatabase.getDatabase(application)
    private val repository = RemittanceRepository(database.remittanceDao(), application)
    internal val backendApi = BackendApiClient(application)
    /**
     * Read once, at construction. A later write to "required_on_start" has no effect on this
     * instance until a new view model is created.
     */
    private val biometricRequiredForThisLaunch = application
        .getSharedPreferences("denaro_biometric_runtime", Application.MODE_PRIVATE)
        .getBoolean("required_on_start", false)

    // UI States
    private val _userProfile = MutableStateFlow(
        UserProfileEntity(
            id = "temp",
            fullName = "",
            email = "",
            mobile = "",
            countryCode = "IR",
            language = initialLanguage(),
            avatar = "default_1",
            kycLevel = 0,
            biometricLock = false,
            globalFeesFlag = true
        )
    )
    /**
     * Starts as a placeholder with id "temp" and blank name, email and mobile. Readers should not
     * treat this first value as a signed-in user's profile.
     */
    val userProfile: StateFlow<UserProfileEntity> = _userProfile.asStateFlow()

    private val _balances = MutableStateFlow<List<BalanceAccountEntity>>(emptyList())
    val balances: StateFlow<List<BalanceAccountEntity>> = _balances.asStateFlow()

    private val _fundingRequests = MutableStateFlow<List<FundingRequestEntity>>(emptyList())
    val fundingRequests: StateFlow<List<FundingRequestEntity>> = _fundingRequests.asStateFlow()

    private val _usdtSell = MutableStateFlow(UsdtSellState())
    val usdtSell: StateFlow<UsdtSellState> = _usdtSell.asStateFlow()

    private val _homeOffers = MutableStateFlow<List<HomeOffer>>(emptyList())
    val homeOffers: StateFlow<List<HomeOffer>> = _homeOffers.asStateFlow()

    // Platform configuration fetched from the server.
    private val _customerConfig = MutableStateFlow(CustomerConfig())
    val customerConfig: StateFlow<CustomerConfig> = _customerConfig.asStateFlow()

    private val _helpVideos = MutableStateFlow<List<HelpVideo>>(emptyList())
    val helpVideos: StateFlow<List<HelpVideo>> = _helpVideos.asStateFlow()

    /**
     * With SharingStarted.Lazily, the repository flow is first collected when something subscribes
     * to this. Collection then continues until viewModelScope is cancelled. Until the first
     * emission the value is an empty list, so an empty list does not mean there are no cases.
     */
    val reconciliationCases: StateFlow<List<ReconciliationCaseEntity>> =
        repository.allReconciliationCases
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Internal rather than private, so code elsewhere in this module can replace the list. Outside
     * code still sees only the read-only recipients flow.
     */
    internal val _recipients = MutableStateFlow<List<RecipientEntity>>(emptyList())
    val recipients: StateFlow<List<RecipientEntity>> = _recipients.asStateFlow()

    private val _transfers = MutableStateFlow<List<TransferEntity>>(emptyList())
    val transfers: StateFlow<List<TransferEntity>> = _transfers.asStateFlow()

    val complianceCases: StateFlow<List<ComplianceCaseEntity>> =
        MutableStateFlow(emptyList()).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val ledgerAccounts: StateFlow<List<LedgerAccountEntity>> =
        MutableStateFlow(emptyList()).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val ledgerTransactions: StateFlow<List<LedgerTransactionEntity>> =
        MutableStateFlow(emptyList()).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val ledgerEntries: StateFlow<List<LedgerEntryEntity>> =
        MutableStateFlow(emptyList()).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val notifications: StateFlow<List<NotificationEntity>> =
        MutableStateFlow(emptyList()).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val auditLogs: StateFlow<List<AuditLogEntity>> =
        MutableStateFlow(emptyList()).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Same sharing rule as reconciliationCases: collection starts on the first subscriber, and the
     * value is an empty list until the repository emits.
     */
    val supportTickets: StateFlow<List<SupportTicketEntity>> =
        repository.supportTickets
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    // States related to application navigation
    private val _currentScreen = MutableStateFlow(AppScreen.ONBOARDING)
    val currentScreen: StateFlow<AppScreen> = _currentScreen.asStateFlow()

    /**
     * Seeded by its own initialLanguage() call, separate from the one that fills the profile's
     * language. The two values match only if that function returns the same result on both calls.
     */
    private val _currentLanguage = MutableStateFlow(initialLanguage())
    val currentLanguage: StateFlow<AppLanguage> = _currentLanguage.asStateFlow()

    private val _selectedHomeCurrency = MutableStateFlow("AUD")
    val selectedHomeCurrency: StateFlow<String> = _selectedHomeCurrency.asStateFlow()

    // --- Send Flow State Wizard ---
    internal val _sendFlowState = MutableStateFlow(SendFlowState())
    val sendFlowState: StateFlow<SendFlowState> = _sendFlowState.asStateFlow()

    private val _sendBankMode = MutableStateFlow(false)
    val sendBankMode: StateFlow<Boolean> = _sendBankMode.asStateFlow()

    private val _banks = MutableStateFlow<List<BankOption>>(emptyList())
    val banks: StateFlow<List<BankOption>> = _banks.asStateFlow()

    // --- Receive Details State ---
    internal val _receiveDetails = MutableStateFlow(ReceiveDetailsState())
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

    internal val _liveChat = MutableStateFlow(LiveChatState())
    val liveChat: StateFlow<LiveChatState> = _liveChat.asStateFlow()

    private val _addMoneyFlowState = MutableStateFlow(AddMoneyFlowState())
    val addMoneyFlowState: StateFlow<AddMoneyFlowState> = _addMoneyFlowState.asStateFlow()

    // Selected transfer and its tracking timeline
    private val _selectedTransfer = MutableStateFlow<TransferEntity?>(null)
    val selectedTransfer: StateFlow<TransferEntity?> = _selectedTransfer.asStateFlow()

    private val _transferTimeline = MutableStateFlow<List<TransferEventEntity>>(emptyList())
    val transferTimeline: StateFlow<List<TransferEventEntity>> = _transferTimeline.asStateFlow()

    private val _selectedFundingRequest = MutableStateFlow<FundingRequestEntity?>(null)
    val selectedFundingRequest: StateFlow<FundingRequestEntity?> = _selectedFundingRequest.asStateFlow()

    private val _fundingTimeline = MutableStateFlow<List<FundingEventEntity>>(emptyList())
    val fundingTimeline: StateFlow<List<FundingEventEntity>> = _fundingTimeline.asStateFlow()

    // Cached backend timelines for transfers and funding requests.
    private val serverTransferTimelines = mutableMapOf<String, List<TransferEventEntity>>()
    private val serverFundingTimelines = mutableMapOf<String, List<FundingEventEntity>>()

    // Selected filter for the history list
    private val _historyFilter = MutableStateFlow("ALL")
    val historyFilter: StateFlow<String> = _historyFilter.asStateFlow()

    // Parent history category tab.
    private val _historyCategoryTab = MutableStateFlow("ACTIVITY")
    val historyCategoryTab: StateFlow<String> = _historyCategoryTab.asStateFlow()

    // Selected Home tab.
    private val _balanceActivityTab = MutableStateFlow("SENDER")
    val balanceActivityTab: StateFlow<String> = _balanceActivityTab.asStateFlow()

    private val _historySearchQuery = MutableStateFlow("")
    val historySearchQuery: StateFlow<String> = _historySearchQuery.asStateFlow()

    private val _authMode = MutableStateFlow(AuthMode.REGISTER)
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
     * Only checks whether a token is stored when the view model is created. It does not ask the
     * server whether the session is still valid, so true can come with an expired token.
     */
    private val _isAuthenticated = MutableStateFlow(backendApi.token != null)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    // Set when the PIN screen must be shown even though a session token exists.
    private val _authPromptVisible = MutableStateFlow(
        application.getSharedPreferences("denaro_runtime", Application.MODE_PRIVATE)
            .getBoolean("auth_prompt_required", false)
    )
    /**
     * Read once from "denaro_runtime" at construction. It starts true only if
     * "auth_prompt_required" was stored as true before launch, and stays false when the key is
     * absent.
     */
    val authPromptVisible: StateFlow<Boolean> = _authPromptVisible.asStateFlow()

    private val _bannedAccountDialogMessage = MutableStateFlow<String?>(null)
    val bannedAccountDialogMessage: StateFlow<String?> = _bannedAccountDialogMessage.asStateFlow()

    private val _pendingApprovalMessage = MutableStateFlow<String?>(null)
    val pendingApprovalMessage: StateFlow<String?> = _pendingApprovalMessage.asStateFlow()

    /**
     * Matches a standalone run of exactly three capital letters. In "Sent 100 USD to IRR" it finds
     * "USD" and "IRR". It finds nothing in "USDT", because the word boundary must fall right after
     * the third letter.
     */
    private val timelineCurrencyCodePattern = Regex("\\b[A-Z]{3}\\b")
    /**
     * Matches any run of whitespace, a single space included. Replacing matches with one space
     * turns "a  \n b" into "a b".
     */
    private val timelineDoubleSpacePattern = Regex("\\s+")

}
