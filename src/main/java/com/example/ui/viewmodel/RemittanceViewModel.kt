/*
 * Holds the customer app's screen state in StateFlows and moves it between navigation, sign-in and
 * the money flows, using BackendApiClient for every customer call. The init block checks the
 * backend, then either waits on SPLASH for a biometric unlock or drops any stored token and routes
 * to PIN login or onboarding. After sign-in, refreshServerSnapshot rewrites the server-derived
 * flows in a fixed order and rebuilds the two timeline maps that the selection methods read. Each
 * wizard edits its own state object through copy and launches a backend call, and several of them
 * send a 401 failure to expireCustomerSession, which empties what clearCustomerState owns.
 */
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
import com.example.data.local.FundingEventEntity
import com.example.data.local.FundingRequestEntity
import com.example.data.local.LedgerAccountEntity
import com.example.data.local.LedgerEntryEntity
import com.example.data.local.LedgerTransactionEntity
import com.example.data.local.NotificationEntity
import com.example.data.local.PaymentInstructionEntity
import com.example.data.local.RecipientEntity
import com.example.data.local.ReconciliationCaseEntity
import com.example.data.local.SupportTicketEntity
import com.example.data.local.TransferEntity
import com.example.data.local.TransferEventEntity
import com.example.data.local.UserProfileEntity
import com.example.data.repository.RemittanceRepository
import com.example.data.server.BackendApiClient
import com.example.data.server.BackendHttpException
import com.example.data.server.CustomerConfig
import com.example.data.server.HelpVideo
import com.example.data.server.HomeOffer
import com.example.domain.model.AppLanguage
import com.example.domain.model.FundingMethodOption
import com.example.domain.model.FundingMethodType
import com.example.domain.model.FxQuote
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.text.Regex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Preference key for the biometric flag. shouldUseBiometricAtLaunch, setBiometricEnabled
         * and logout spell the same key as the literal "enabled" instead of using this constant,
         * so the two must stay equal or the flag splits into two keys that disagree.
         */
        private const val PREF_BIOMETRIC_ENABLED = "enabled"
    }

    /**
     * Private preferences file holding the biometric flag. Because it outlives the process, a
     * launch after setBiometricEnabled(true) with a stored token takes the SPLASH branch in init
     * instead of dropping the token.
     */
    private val biometricPreferences: SharedPreferences =
        application.getSharedPreferences("remitbd_biometric", Context.MODE_PRIVATE)

    /**
     * Private preferences file holding the last mobile number under "last_mobile". saveLastMobile
     * writes it, and savedLastMobile reads it to prefill the PIN screen after launch, a failed
     * biometric check, a PIN fallback or logout.
     */
    private val authPreferences: SharedPreferences =
        application.getSharedPreferences("remitbd_auth", Context.MODE_PRIVATE)

    /**
     * False at every process start and reset only by logout; unlockBiometric,
     * onBiometricAuthenticated, fallbackToPinLogin and allowSessionWithoutBiometric set it true.
     * It records that the biometric gate was passed or skipped, not that the backend session is
     * valid.
     */
    private val _biometricUnlocked = MutableStateFlow(false)
    val biometricUnlocked: StateFlow<Boolean> = _biometricUnlocked.asStateFlow()

    /**
     * Built with viewModelScope. The repository below reads its DAO, and the stateIn flows such as
     * complianceCases come from that repository.
     */
    private val database = AppDatabase.getDatabase(application, viewModelScope)

    private val repository = RemittanceRepository(database.remittanceDao())

    /**
     * Internal so other code in the module can call the backend through the same client. It owns
     * the session token: hasToken is read at construction for _isAuthenticated, and setToken(null)
     * or token = null drops the session.
     */
    internal val backendApi = BackendApiClient(application)

    private val biometricRequiredForThisLaunch =
        biometricPreferences.getBoolean(PREF_BIOMETRIC_ENABLED, false)

    /**
     * Null until refreshServerSnapshot maps getMe into an entity, and null again after
     * clearCustomerState. confirmTransferWithPin and advanceAddMoneyStep use an empty userId while
     * it is null.
     */
    private val _userProfile = MutableStateFlow<UserProfileEntity?>(null)
    val userProfile: StateFlow<UserProfileEntity?> = _userProfile.asStateFlow()

    private val _balances = MutableStateFlow<List<BalanceAccountEntity>>(emptyList())
    val balances: StateFlow<List<BalanceAccountEntity>> = _balances.asStateFlow()

    private val _fundingRequests = MutableStateFlow<List<FundingRequestEntity>>(emptyList())
    val fundingRequests: StateFlow<List<FundingRequestEntity>> = _fundingRequests.asStateFlow()

    /**
     * Form and result state of the USDT sell screen. loadUsdtConfig fills the rate, wallet and
     * instructions, the update methods fill the form, and submitUsdtSell writes the status or the
     * error.
     */
    private val _usdtSell = MutableStateFlow(UsdtSellState())
    val usdtSell: StateFlow<UsdtSellState> = _usdtSell.asStateFlow()

    private val _homeOffers = MutableStateFlow<List<HomeOffer>>(emptyList())
    val homeOffers: StateFlow<List<HomeOffer>> = _homeOffers.asStateFlow()

    /**
     * Starts as the default CustomerConfig and is replaced by refreshServerSnapshot. Its
     * currencies drive the currency fallbacks and add-money limits, and its corridors drive the
     * send-flow corridor lookup and transfer limits, so those checks only see what the last
     * successful refresh loaded.
     */
    private val _customerConfig = MutableStateFlow(CustomerConfig())
    val customerConfig: StateFlow<CustomerConfig> = _customerConfig.asStateFlow()

    private val _helpVideos = MutableStateFlow<List<HelpVideo>>(emptyList())
    val helpVideos: StateFlow<List<HelpVideo>> = _helpVideos.asStateFlow()

    /**
     * Room data from the repository, shared with SharingStarted.WhileSubscribed(5000): collection
     * starts with the first subscriber and stops five seconds after the last one leaves, so a
     * quick screen change or a rotation keeps it running. Until the first emission, collectors see
     * the emptyList seed.
     */
    val reconciliationCases: StateFlow<List<ReconciliationCaseEntity>> = repository.reconciliationCases.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    /**
     * Internal so other code in the module can write the list. refreshServerSnapshot replaces it
     * whole from the server, while toggleRecipientFavorite and deleteRecipient patch single
     * entries by id after a successful call.
     */
    internal val _recipients = MutableStateFlow<List<RecipientEntity>>(emptyList())
    val recipients: StateFlow<List<RecipientEntity>> = _recipients.asStateFlow()

    private val _transfers = MutableStateFlow<List<TransferEntity>>(emptyList())
    val transfers: StateFlow<List<TransferEntity>> = _transfers.asStateFlow()

    /**
     * This flow and the other repository-backed flows below follow the same sharing rule.
     * clearCustomerState and logout never reset them; they change only when the repository's flow
     * emits.
     */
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

    /**
     * Starts on SPLASH. init moves it to ONBOARDING or AUTH_PIN, or leaves it on SPLASH while a
     * biometric prompt is pending.
     */
    private val _currentScreen = MutableStateFlow(AppScreen.SPLASH)
    val currentScreen: StateFlow<AppScreen> = _currentScreen.asStateFlow()

    /**
     * Kept in memory only and changed only by setLanguage, so every new process starts in BANGLA.
     */
    private val _currentLanguage = MutableStateFlow(AppLanguage.BANGLA)
    val currentLanguage: StateFlow<AppLanguage> = _currentLanguage.asStateFlow()

    /**
     * Blank means no choice yet. refreshServerSnapshot replaces a blank or no-longer-offered value
     * with the first configured currency, and the add-money and send flows use it as their default
     * currency.
     */
    private val _selectedHomeCurrency = MutableStateFlow("")
    val selectedHomeCurrency: StateFlow<String> = _selectedHomeCurrency.asStateFlow()

    /**
     * Internal so other code in the module can write it. startSendMoneyFlow and
     * startBankTransferFlow replace it whole; the quote, step and confirm methods edit it with
     * copy.
     */
    internal val _sendFlowState = MutableStateFlow(SendFlowState())
    val sendFlowState: StateFlow<SendFlowState> = _sendFlowState.asStateFlow()

    /**
     * False for the plain send flow and true for the bank transfer flow; each start method sets it
     * before building the send state.
     */
    private val _sendBankMode = MutableStateFlow(false)
    val sendBankMode: StateFlow<Boolean> = _sendBankMode.asStateFlow()

    private val _banks = MutableStateFlow<List<BankOption>>(emptyList())
    val banks: StateFlow<List<BankOption>> = _banks.asStateFlow()

    /**
     * Internal and writable from elsewhere in the module. refreshServerSnapshot may prefill it
     * from the profile, the update methods edit it, and saveReceiveDetails pushes it to the
     * backend.
     */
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

    /**
     * Internal and writable from elsewhere in the module. loadLiveChat fills the conversation
     * list, openLiveChatConversation fills the messages, and sendLiveChatMessage drives the draft
     * and the sending flag.
     */
    internal val _liveChat = MutableStateFlow(LiveChatState())
    val liveChat: StateFlow<LiveChatState> = _liveChat.asStateFlow()

    private val _addMoneyFlowState = MutableStateFlow(AddMoneyFlowState())
    val addMoneyFlowState: StateFlow<AddMoneyFlowState> = _addMoneyFlowState.asStateFlow()

    /**
     * Set by selectTransfer, viewReceipt and a successful confirmTransferWithPin.
     * refreshServerSnapshot swaps in the re-fetched entity with the same id, so detail screens
     * show the newest status.
     */
    private val _selectedTransfer = MutableStateFlow<TransferEntity?>(null)
    val selectedTransfer: StateFlow<TransferEntity?> = _selectedTransfer.asStateFlow()

    private val _transferTimeline = MutableStateFlow<List<TransferEventEntity>>(emptyList())
    val transferTimeline: StateFlow<List<TransferEventEntity>> = _transferTimeline.asStateFlow()

    private val _selectedFundingRequest = MutableStateFlow<FundingRequestEntity?>(null)
    val selectedFundingRequest: StateFlow<FundingRequestEntity?> =
        _selectedFundingRequest.asStateFlow()

    private val _fundingTimeline = MutableStateFlow<List<FundingEventEntity>>(emptyList())
    val fundingTimeline: StateFlow<List<FundingEventEntity>> = _fundingTimeline.asStateFlow()

    /**
     * Timelines keyed by transfer id. These are plain maps, not flows, so screens only see an
     * entry after it is copied into _transferTimeline. refreshServerSnapshot clears and rebuilds
     * them from the transaction list, and confirmTransferWithPin adds the entry for a new
     * transfer.
     */
    private val serverTransferTimelines = mutableMapOf<String, List<TransferEventEntity>>()

    /**
     * Same scheme for funding requests; selectFundingRequest copies an entry into
     * _fundingTimeline, and refreshServerSnapshot does so for the selected request.
     */
    private val serverFundingTimelines = mutableMapOf<String, List<FundingEventEntity>>()

    /**
     * Filter and tab values are free strings starting at "ALL"; their setters store any string
     * without checking it.
     */
    private val _historyFilter = MutableStateFlow("ALL")
    val historyFilter: StateFlow<String> = _historyFilter.asStateFlow()

    private val _historyCategoryTab = MutableStateFlow("ALL")
    val historyCategoryTab: StateFlow<String> = _historyCategoryTab.asStateFlow()

    private val _balanceActivityTab = MutableStateFlow("ALL")
    val balanceActivityTab: StateFlow<String> = _balanceActivityTab.asStateFlow()

    private val _historySearchQuery = MutableStateFlow("")
    val historySearchQuery: StateFlow<String> = _historySearchQuery.asStateFlow()

    /**
     * LOGIN or REGISTER. openLogin, openRegistration, submitMobileForOtp and beginRegistration set
     * it, and the auth screens read it.
     */
    private val _authMode = MutableStateFlow<AuthMode>(AuthMode.LOGIN)
    val authMode: StateFlow<AuthMode> = _authMode.asStateFlow()

    private val _authMobile = MutableStateFlow("")
    val authMobile: StateFlow<String> = _authMobile.asStateFlow()

    /**
     * logout resets this and _authPin to empty; no other method here writes them.
     */
    private val _authOtp = MutableStateFlow("")
    val authOtp: StateFlow<String> = _authOtp.asStateFlow()

    private val _authPin = MutableStateFlow("")
    val authPin: StateFlow<String> = _authPin.asStateFlow()

    /**
     * Null means no error is shown. Set by the login and registration paths and cleared at each
     * new auth step.
     */
    private val _authError = MutableStateFlow<String?>(null)
    val authError: StateFlow<String?> = _authError.asStateFlow()

    /**
     * Written only in init: true after a successful health check, false when the URL is missing or
     * the check fails.
     */
    private val _serverReady = MutableStateFlow(false)
    val serverReady: StateFlow<Boolean> = _serverReady.asStateFlow()

    private val _serverError = MutableStateFlow<String?>(null)
    val serverError: StateFlow<String?> = _serverError.asStateFlow()

    /**
     * Seeded from whether a token is stored, so it can read true before init finishes. Both
     * success branches of init then set it false, a failed health check leaves the seed in place,
     * and only a successful getMe after biometrics, a login or an approved registration sets it
     * true again. refreshServerSnapshot does nothing while it is false.
     */
    private val _isAuthenticated = MutableStateFlow(backendApi.hasToken())
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    /**
     * Set by navigateTo when a protected screen is requested while signed out; openLogin,
     * openRegistration and dismissAuthPrompt hide it.
     */
    private val _authPromptVisible = MutableStateFlow(false)
    val authPromptVisible: StateFlow<Boolean> = _authPromptVisible.asStateFlow()

    /**
     * Non-null while the banned-account dialog is shown; authenticatedResult, registerAccount and
     * verifyLoginPin set the message.
     */
    private val _bannedAccountDialogMessage = MutableStateFlow<String?>(null)
    val bannedAccountDialogMessage: StateFlow<String?> = _bannedAccountDialogMessage.asStateFlow()

    /**
     * Non-null while the pending-approval dialog is shown; showPendingApprovalPopup is the only
     * method here that sets a message.
     */
    private val _pendingApprovalMessage = MutableStateFlow<String?>(null)
    val pendingApprovalMessage: StateFlow<String?> = _pendingApprovalMessage.asStateFlow()

    // On start, check the backend and pick the first screen from the saved session.
    init {
        viewModelScope.launch {
            // Without a usable base URL no network call is made: the server is marked not ready, a
            // fixed Bangla error is set and the user lands on onboarding.
            if (!isRemoteBackendConfigured()) {
                _serverReady.value = false
                _serverError.value = "সার্ভার URL পাওয়া যায়নি।"
                _currentScreen.value = AppScreen.ONBOARDING
                return@launch
            }

            // health returns a Result, so failures arrive in onFailure instead of being thrown out
            // of the launch.
            backendApi.health()
                .onSuccess {
                    _serverReady.value = true
                    _serverError.value = null
                    // A saved number is copied into _authMobile so both branches below can route
                    // to the PIN screen instead of onboarding.
                    val savedMobile = savedLastMobile()
                    if (savedMobile.isNotBlank()) _authMobile.value = savedMobile
                    _authMode.value = AuthMode.LOGIN
                    _authError.value = null
                    // With biometrics enabled and a token stored, the token is kept and the screen
                    // stays on SPLASH with _isAuthenticated false; onBiometricAuthenticated later
                    // checks the token with getMe, or fallbackToPinLogin routes to the PIN screen.
                    if (
                        biometricPreferences.getBoolean(PREF_BIOMETRIC_ENABLED, false) &&
                        backendApi.hasToken()
                    ) {
                        _isAuthenticated.value = false
                        _currentScreen.value = AppScreen.SPLASH
                    } else {
                        // Otherwise any stored token is dropped and customer state is cleared, so
                        // without biometrics every launch asks for the PIN again.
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
                    // The client's error message wins; the fixed fallback only shows when that
                    // message is null.
                    _serverError.value = error.message
                        ?: "Housing SL সার্ভারের সাথে সংযোগ করা যাচ্ছে না।"
                    _currentScreen.value = AppScreen.ONBOARDING
                }
        }
    }

    /**
     * Matches the listed codes only as whole words, so the same letters inside a longer word are
     * left alone; stripTimelineCurrencyCodes uses it.
     */
    private val timelineCurrencyCodePattern =
        Regex("\\b(SAR|AED|QAR|KWD|OMR|BHD|SGD|MYR|EUR|USD|GBP|MVR|BDT)\\b")

    private val timelineDoubleSpacePattern = Regex(" {2,}")

    /**
     * Trims the number and ignores blank input, so a blank field never erases the stored number.
     */
    private fun saveLastMobile(phone: String) {
        val clean = phone.trim()
        if (clean.isNotBlank()) authPreferences.edit().putString("last_mobile", clean).apply()
    }

    /**
     * Returns an empty string when nothing is stored; callers treat blank as no saved number.
     */
    private fun savedLastMobile(): String =
        authPreferences.getString("last_mobile", "")
            ?.trim()
            .orEmpty()

    /**
     * Same test that init uses for its SPLASH branch, so the UI can decide whether to show the
     * biometric prompt.
     */
    fun shouldUseBiometricAtLaunch(): Boolean = biometricPreferences.getBoolean("enabled", false) && backendApi.hasToken()

    /**
     * Only opens the gate flag; it neither checks the token nor changes the screen, unlike
     * onBiometricAuthenticated.
     */
    fun unlockBiometric() {
        _biometricUnlocked.value = true
    }

    /**
     * Restores a stored session after a biometric success. It returns early when already signed in
     * or when no token exists, since there is then no session to restore.
     */
    fun onBiometricAuthenticated() {
        _biometricUnlocked.value = true
        if (_isAuthenticated.value || !backendApi.hasToken()) return

        _currentScreen.value = AppScreen.SPLASH
        viewModelScope.launch {
            // Any getMe failure, network errors included, drops the token, clears state and routes
            // to the PIN screen when a number is known, else to onboarding.
            if (backendApi.getMe().isFailure) {
                backendApi.setToken(null)
                clearCustomerState()
                _isAuthenticated.value = false
                val lastMobile = savedLastMobile()
                if (lastMobile.isNotBlank()) _authMobile.value = lastMobile
                _currentScreen.value = if (_authMobile.value.isNotBlank()) {
                    AppScreen.AUTH_PIN
                } else {
                    AppScreen.ONBOARDING
                }
                return@launch
            }

            // _isAuthenticated must be true before refreshServerSnapshot, which returns false at
            // once otherwise. HOME is set only after the refresh finishes, so SPLASH stays visible
            // while it runs.
            _isAuthenticated.value = true
            _authError.value = null
            refreshServerSnapshot()
            _currentScreen.value = AppScreen.HOME
        }
    }

    /**
     * Lets the user skip the biometric prompt and use a PIN login. The stored token is not cleared
     * here; verifyLoginPin replaces it on success.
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

    /**
     * Only opens the biometric gate; the session and the screen stay as they are.
     */
    fun allowSessionWithoutBiometric() {
        _biometricUnlocked.value = true
    }

    // The selected home currency wins; the first configured currency is the fallback.
    fun singleBaseCurrencyCode(): String = _selectedHomeCurrency.value.ifBlank {
        // Reached only when no home currency is selected; with no configured currencies the result
        // is an empty string.
        _customerConfig.value.currencies
            .firstOrNull()
            ?.currencyCode
            .orEmpty()
    }

    /**
     * Always uses the first configured currency, not the selected one. toInt truncates, so a rate
     * of 32.9 gives 32, and an empty currency list gives 0.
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
     * Sets the fixed Bangla pending-approval text; each caller decides whether the session is also
     * dropped.
     */
    private fun showPendingApprovalPopup() {
        _pendingApprovalMessage.value =
            "আপনার অ্যাকাউন্ট সফলভাবে তৈরি হয়েছে।\n\n" +
                "নিরাপত্তা ও যাচাই প্রক্রিয়ার জন্য আপনার অ্যাকাউন্টটি বর্তমানে পর্যালোচনাধীন রয়েছে। " +
                "অনুগ্রহ করে ২-৫ মিনিট অপেক্ষা করুন।"
    }

    /**
     * A blank URL, or one containing the literal host string checked here, counts as not
     * configured. Many paths below check this first and fail locally with a fixed Bangla message.
     */
    private fun isRemoteBackendConfigured(): Boolean {
        val base = backendApi.baseUrl
        return base.isNotBlank() && !base.contains("example.com")
    }

    /**
     * Only an HTTP 401 raised as BackendHttpException counts; other status codes, timeouts and
     * other exception types give false.
     */
    internal fun isUnauthorized(error: Throwable?): Boolean = error is BackendHttpException && error.statusCode == 401

    /**
     * Resets every server-derived MutableStateFlow and both timeline maps to their starting
     * values. Language, history filters, auth fields, send bank mode, _banks and the
     * repository-backed flows are left as they are, so a following sign-in still shows the
     * previous bank list until a refresh replaces it.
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
        _receiveDetails.value = ReceiveDetailsState()
        _usdtSell.value = UsdtSellState()
        _mobileRecharge.value = MobileRechargeState()
        _mobileRecharges.value = emptyList()
    }

    /**
     * Ends the session locally: token first, then customer state, then the auth flag, and the
     * screen returns to ONBOARDING. _authMobile is kept, so the number stays available.
     */
    internal fun expireCustomerSession() {
        backendApi.setToken(null)
        clearCustomerState()
        _isAuthenticated.value = false
        _currentScreen.value = AppScreen.ONBOARDING
    }

    /**
     * Unwraps a backend Result for refreshServerSnapshot. On failure it classifies the error by
     * its message text and returns null, so callers can stop with ?: return false; on success it
     * returns the value. The text checks run before the 401 check, so a 401 whose message mentions
     * banned still shows the ban dialog.
     */
    private suspend fun <T> authenticatedResult(result: Result<T>): T? {
        result.exceptionOrNull()?.let { err ->
            val rawMessage = err.message.orEmpty()
            when {
                // Checked first: any message containing "banned" in any case, which also covers
                // ACCOUNT_BANNED, shows the ban dialog and ends the session.
                rawMessage.contains("banned", ignoreCase = true) ||
                    rawMessage.contains("ACCOUNT_BANNED", ignoreCase = true) -> {
                    _bannedAccountDialogMessage.value =
                        "আপনার অ্যাকাউন্ট নিষিদ্ধ করা হয়েছে। সহায়তার জন্য অনুগ্রহ করে গ্রাহক সাপোর্টে যোগাযোগ করুন।"
                    expireCustomerSession()
                }
                // Any message containing "pending" in any case shows the pending dialog and ends
                // the session.
                rawMessage.contains("PENDING", ignoreCase = true) ||
                    rawMessage.contains("ACCOUNT_PENDING", ignoreCase = true) ||
                    rawMessage.contains("pending verification", ignoreCase = true) -> {
                    showPendingApprovalPopup()
                    expireCustomerSession()
                }
                isUnauthorized(err) -> expireCustomerSession()
                else -> {
                    // Errors that are neither a ban, a pending status nor a 401 keep the session
                    // and only set serverError.
                    _serverError.value = rawMessage.ifBlank {
                        "Sample Wallet সার্ভার অনুরোধকৃত গ্রাহক ডেটা ফিরিয়ে দেয়নি।"
                    }
                }
            }
            return null
        }
        return result.getOrNull()
    }

    /**
     * Turns a server timestamp into epoch milliseconds, trying a numeric epoch, an ISO instant, an
     * ISO offset date-time and then fixed UTC patterns in turn. 0 means it could not be parsed;
     * callers replace 0 with the current time or with createdAt.
     */
    private fun parseServerTimestamp(createdAt: String?): Long {
        // The literal "null" is handled because org.json's optString returns "null" for a JSON
        // null value.
        if (createdAt.isNullOrBlank() || createdAt == "null") return 0L

        // Numeric values below 1e12 are epoch seconds, larger ones are epoch milliseconds.
        createdAt.toLongOrNull()?.let { rawEpoch ->
            if (rawEpoch > 1_000_000_000L) {
                // Example: 1700000000 is above 1e9 and below 1e12, so it becomes 1700000000000;
                // 1700000000000 is returned unchanged. Values at or below 1e9 skip this branch and
                // fall through to the text parsers, which end at 0 when none match.
                return if (rawEpoch < 1_000_000_000_000L) rawEpoch * 1000L else rawEpoch
            }
        }

        try {
            // Instant.parse takes ISO-8601 instants ending in Z; strings with a numeric offset
            // fail here and are tried by OffsetDateTime next.
            return Instant.parse(createdAt).toEpochMilli()
        } catch (_: Exception) {
        }

        try {
            return OffsetDateTime.parse(createdAt).toInstant().toEpochMilli()
        } catch (_: Exception) {
        }

        // Each pattern is read in UTC, so strings without a zone count as UTC.
        // SimpleDateFormat.parse may ignore trailing text, so the date-only pattern stays last to
        // keep it from cutting a time part off longer strings.
        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
        )

        for (pattern in patterns) {
            try {
                val sdf = SimpleDateFormat(pattern, Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val parsed = sdf.parse(createdAt)
                if (parsed != null) return parsed.time
            } catch (_: Exception) {
            }
        }

        return 0L
    }

    /**
     * Example: "Sent 100 SAR to wallet" loses SAR to become "Sent 100  to wallet", the double
     * space collapses and trim gives "Sent 100 to wallet".
     */
    private fun stripTimelineCurrencyCodes(message: String): String =
        message
            .replace(timelineCurrencyCodePattern, "")
            .replace(timelineDoubleSpacePattern, " ")
            .trim()

    /**
     * Reads the response's "timeline" array into events for one transfer. A missing array gives an
     * empty list, entries that are not objects are skipped, message falls back to description, and
     * currency codes are stripped from the text.
     */
    private fun parseTransferTimeline(id: String, raw: JSONObject): List<TransferEventEntity> {
        val timelineArray = raw.optJSONArray("timeline") ?: return emptyList()

        val list = mutableListOf<TransferEventEntity>()
        for (i in 0 until timelineArray.length()) {
            val item = timelineArray.optJSONObject(i) ?: continue
            val msg = item.optString("message").ifBlank { item.optString("description") }
            val status = item.optString("status")
            list.add(
                TransferEventEntity(
                    transferId = id,
                    status = status,
                    description = stripTimelineCurrencyCodes(msg),
                )
            )
        }
        return list
    }

    /**
     * Same loop as parseTransferTimeline but for funding: the creation entry starting with "Manual
     * deposit request created" is dropped, a trailing " by admin" is removed, and currency codes
     * are kept.
     */
    private fun parseFundingTimeline(id: String, raw: JSONObject): List<FundingEventEntity> {
        val timelineArray = raw.optJSONArray("timeline") ?: return emptyList()

        val list = mutableListOf<FundingEventEntity>()
        for (i in 0 until timelineArray.length()) {
            val item = timelineArray.optJSONObject(i) ?: continue
            val msg = item.optString("message").ifBlank { item.optString("description") }
            if (msg.startsWith("Manual deposit request created")) continue
            val cleanMsg = msg.removeSuffix(" by admin")
            val status = item.optString("status")
            list.add(
                FundingEventEntity(
                    fundingRequestId = id,
                    status = status,
                    description = cleanMsg,
                )
            )
        }
        return list
    }

    /**
     * Pulls the customer snapshot step by step: rates, config, offers, videos, recipients,
     * profile, banks, recharges, loan and content, balances, transactions. Required steps stop at
     * the first failure with false, leaving earlier flows updated and later ones as they were. It
     * returns false at once when the backend is unset, the user is signed out or no token exists,
     * and true only after every required step. The calls run one after another, not in parallel.
     */
    private suspend fun refreshServerSnapshot(): Boolean {
        if (!isRemoteBackendConfigured() || !_isAuthenticated.value || !backendApi.hasToken()) return false
        // Rates are optional: runCatching catches exceptions while mapping, and a failed Result
        // becomes an empty list, so a failed fetch clears the rates. Codes are uppercased.
        runCatching {
            backendApi.getExchangeRates().getOrElse { emptyList() }.let { rates ->
                _exchangeRates.value = rates.map { item ->
                    ExchangeRateItem(
                        id = item.optString("id"),
                        code = item.optString("code").uppercase(),
                        name = item.optString("name"),
                        nameBn = item.optString("name_bn"),
                        flag = item.optString("flag"),
                        rateToBdt = item.optDouble("rate_to_bdt", 0.0),
                        isPopular = item.optBoolean("is_popular", false)
                    )
                }
            }
        }
        // Config is required, because the currency fallback below and the wizard checks depend on
        // it.
        val config = authenticatedResult(backendApi.getCustomerConfig()) ?: return false
        _customerConfig.value = config
        // Fall back to the first configured currency when none is selected or the selection is no longer offered.
        if (_selectedHomeCurrency.value.isBlank() || config.currencies.none { it.currencyCode == _selectedHomeCurrency.value }) {
            // Example: a selected "QAR" while the config offers SAR and AED becomes "SAR"; an
            // empty currency list gives "".
            _selectedHomeCurrency.value = config.currencies.firstOrNull()?.currencyCode ?: ""
        }
        // Example: active offers with priorities 1, 5 and 3 end up ordered 5, 3, 1; inactive ones
        // are dropped.
        val offers = authenticatedResult(backendApi.getOffers()) ?: return false
        _homeOffers.value = offers
            .filter { it.isActive }
            .sortedByDescending { it.priority }
        // Videos are filtered the same way but sorted ascending, so sortOrder 1 comes before 2.
        val videos = authenticatedResult(backendApi.getHelpVideos()) ?: return false
        _helpVideos.value = videos
            .filter { it.isActive }
            .sortedBy { it.sortOrder }
        val recipientItems = authenticatedResult(backendApi.getRecipients()) ?: return false
        // The list is replaced whole by the server copy. Blank bank or branch names become null,
        // which the takeIf fallbacks in confirmTransferWithPin then skip.
        _recipients.value = recipientItems.map { item ->
            RecipientEntity(
                id = item.optString("id"),
                userId = item.optString("user_id"),
                fullName = item.optString("full_name"),
                mobileNumber = item.optString("mobile_number"),
                relationship = item.optString("relationship"),
                payoutMethod = item.optString("payout_method"),
                bankName = item.optStringOrEmpty("bank_name").ifBlank { null },
                branchName = item.optStringOrEmpty("branch_name").ifBlank { null },
                accountDetails = item.optString("account_details"),
                isFavorite = item.optBoolean("is_favorite", false)
            )
        }
        // kycStatus is fixed here. The profile id is reused as the userId of every balance,
        // transfer and funding row below.
        val profile = authenticatedResult(backendApi.getMe()) ?: return false
        // The mobile number comes from the "phone" key, the country defaults to an empty string,
        // and pinCode is left empty.
        _userProfile.value = UserProfileEntity(
            id = profile.optString("id"),
            fullName = profile.optString("full_name"),
            mobileNumber = profile.optString("phone"),
            countryOfResidence = profile.optString("country", ""),
            kycStatus = "VERIFIED",
            pinCode = "",
            isBiometricEnabled = profile.optBoolean("biometric_enabled", false)
        )
        // Server receive details only prefill a form the user has not saved or filled in yet.
        profile.optJSONObject("receive_details")?.let { receive ->
            _receiveDetails.update { current ->
                if (!current.saved && current.accountNumber.isBlank()) {
                    // receive_method falls back to the current value when absent. The other fields
                    // become "" when their keys are missing or null.
                    current.copy(
                        receiveMethod = receive.optString("receive_method", current.receiveMethod),
                        bankId = receive.optStringOrEmpty("bank_id"),
                        bankName = receive.optStringOrEmpty("bank_name"),
                        branchName = receive.optStringOrEmpty("branch_name"),
                        accountName = receive.optStringOrEmpty("account_name"),
                        accountNumber = receive.optStringOrEmpty("account_number")
                    )
                } else current
            }
        }
        // Banks are optional: a null result leaves the previous list, which starts empty. A
        // row with no status counts as ACTIVE, and the comparison ignores case.
        authenticatedResult(backendApi.getBanks())?.let { banks ->
            _banks.value = banks.filter { it.optString("status", "ACTIVE").equals("ACTIVE", true) }.map { item ->
                BankOption(
                    id = item.optString("id"),
                    name = item.optString("name"),
                    nameBn = item.optString("name_bn"),
                    swift = item.optString("swift"),
                    color = item.optString("color", "#1D4ED8")
                )
            }
        }
        // Optional like banks: on failure the previous list stays. Each row's status defaults to
        // PENDING, and an unparsable created_at becomes the current time.
        authenticatedResult(backendApi.getMobileRecharges())?.let { rows ->
            _mobileRecharges.value = rows.map { item ->
                MobileRechargeItem(
                    id = item.optString("id"),
                    operator = item.optString("operator"),
                    phone = item.optString("phone"),
                    amount = item.optDouble("amount", 0.0),
                    status = item.optString("status", "PENDING"),
                    reference = item.optString("reference"),
                    createdAtMillis = parseServerTimestamp(item.optString("created_at")).takeIf { it != 0L } ?: System.currentTimeMillis()
                )
            }
        }
        // Loan, support, about and document content are optional; a failure skips the rest of this group.
        runCatching {
            // When loan config arrives, missing keys fall back to enabled true, a 5000 minimum, a
            // 50000 maximum and 2.0 percent interest, and non-object benefit entries are dropped.
            // loaded turns true only here, so a failed fetch keeps the previous state.
            backendApi.getLoanConfig().getOrNull()?.let { loan ->
                val amounts = loan.optJSONArray("allowed_amounts")?.let { arr -> (0 until arr.length()).map { arr.optDouble(it) } } ?: emptyList()
                val terms = loan.optJSONArray("allowed_terms")?.let { arr -> (0 until arr.length()).map { arr.optInt(it) } } ?: emptyList()
                val benefits = loan.optJSONArray("benefits")?.let { arr ->
                    (0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i)?.let { o -> o.optString("title") to o.optString("description") } }
                } ?: emptyList()
                val requirements = loan.optJSONArray("requirements")?.let { arr -> (0 until arr.length()).map { arr.optString(it) } } ?: emptyList()
                _loanConfig.value = LoanConfigState(
                    enabled = loan.optBoolean("enabled", true),
                    titleBn = loan.optString("title_bn"),
                    subtitleBn = loan.optString("subtitle_bn"),
                    minAmount = loan.optDouble("min_amount", 5000.0),
                    maxAmount = loan.optDouble("max_amount", 50000.0),
                    interestPercent = loan.optDouble("interest_percent", 2.0),
                    allowedAmounts = amounts,
                    allowedTerms = terms,
                    benefits = benefits,
                    requirements = requirements,
                    loaded = true
                )
            }
            // getOrElse gives an empty list on failure, so a failed loan fetch clears _loans,
            // unlike loan config, support and about, which keep their last value.
            backendApi.getLoans().getOrElse { emptyList() }.map { item ->
                LoanApplicationItem(
                    id = item.optString("id"),
                    amount = item.optDouble("amount", 0.0),
                    termMonths = item.optInt("term_months", 0),
                    interestPercent = item.optDouble("interest_percent", 0.0),
                    totalPayable = item.optDouble("total_payable", 0.0),
                    monthlyPayment = item.optDouble("monthly_payment", 0.0),
                    status = item.optString("status", "PENDING"),
                    purpose = item.optString("purpose"),
                    payoutMethod = item.optString("payout_method"),
                    payoutAccount = item.optString("payout_account"),
                    createdAtMillis = parseServerTimestamp(item.optString("created_at")).takeIf { it != 0L } ?: System.currentTimeMillis()
                )
            }.let { _loans.value = it }
            backendApi.getSupportLinks().getOrNull()?.let { support ->
                _supportLinks.value = SupportLinksState(
                    telegramUrl = support.optString("telegram_url"),
                    whatsappUrl = support.optString("whatsapp_url"),
                    phone = support.optString("phone"),
                    email = support.optString("email"),
                    hoursLabel = support.optString("hours_label"),
                    liveChatEnabled = support.optBoolean("live_chat_enabled", true),
                    introBn = support.optString("intro_bn"),
                    loaded = true
                )
            }
            backendApi.getAbout().getOrNull()?.let { about ->
                _aboutContent.value = AboutContentState(
                    companyName = about.optString("company_name"),
                    companyNameBn = about.optString("company_name_bn"),
                    noticeBn = about.optString("notice_bn"),
                    descriptionBn = about.optString("description_bn"),
                    addressBn = about.optString("address_bn"),
                    phone = about.optString("phone"),
                    email = about.optString("email"),
                    website = about.optString("website"),
                    licenseInfo = about.optString("license_info"),
                    benefits = about.optJSONArray("benefits")?.let { arr -> (0 until arr.length()).map { arr.optString(it) } } ?: emptyList(),
                    loaded = true
                )
            }
            // Documents follow the loans rule, so a failed fetch clears the list; mime_type
            // defaults to image/png when the key is missing.
            backendApi.getCompanyDocuments().getOrElse { emptyList() }.map { item ->
                CompanyDocumentItem(
                    id = item.optString("id"),
                    title = item.optString("title"),
                    titleBn = item.optString("title_bn"),
                    category = item.optString("category"),
                    description = item.optString("description"),
                    fileUrl = item.optString("file_url"),
                    fileBase64 = item.optString("file_base64"),
                    mimeType = item.optString("mime_type", "image/png")
                )
            }.let { _companyDocuments.value = it }
        }
        // Balances are required. Codes from "balances" come first, then codes found only in
        // "pending_balances". Example: balances {SAR: 10, BDT: 500} and pending {BDT: 20, USD: 5}
        // give SAR (10 available, 0 pending), BDT (500, 20) and USD (0, 5).
        val balances = authenticatedResult(backendApi.getBalances()) ?: return false
        val available = balances.optJSONObject("balances") ?: JSONObject()
        val locked = balances.optJSONObject("pending_balances") ?: JSONObject()
        val codes = mutableListOf<String>()
        val availableKeys = available.keys()
        while (availableKeys.hasNext()) codes += availableKeys.next()
        val lockedKeys = locked.keys()
        while (lockedKeys.hasNext()) {
            val key = lockedKeys.next()
            if (key !in codes) codes += key
        }
        _balances.value = codes.map { code ->
            BalanceAccountEntity(
                currency = code,
                userId = profile.optString("id"),
                availableBalance = available.optDouble(code, 0.0),
                pendingBalance = locked.optDouble(code, 0.0)
            )
        }
        // Transactions are required. Both timeline maps are cleared first, so ids no longer
        // returned lose their timelines; the map calls below refill them as a side effect while
        // building the entities.
        val transactions = authenticatedResult(backendApi.getTransactions()) ?: return false
        serverTransferTimelines.clear()
        serverFundingTimelines.clear()
        _transfers.value = transactions.filter { it.type == "TRANSFER" }.map { item ->
            val raw = item.raw
            serverTransferTimelines[item.id] = parseTransferTimeline(item.id, raw)
            // createdAt tries the item's own field, then created_at, then createdAt in the raw
            // JSON, and an unparsable value becomes now. updatedAt falls back to createdAt.
            val createdAt = parseServerTimestamp(item.createdAt.ifBlank {
                raw.optString("created_at").ifBlank { raw.optString("createdAt") }
            }).takeIf { it != 0L } ?: System.currentTimeMillis()
            val updatedAt = parseServerTimestamp(raw.optString("updated_at").ifBlank { raw.optString("updatedAt") })
                .takeIf { it != 0L } ?: createdAt
            // Received BDT order: base_bdt_amount when positive, else requested_bdt_amount; if
            // that is still not positive, bdt_amount, else total_bdt_amount, else 0. Example: base
            // 0, requested 0 and bdt_amount 4800 give 4800. Fee and discount are stored as 0.
            val baseBdt = raw.optDouble("base_bdt_amount", 0.0).takeIf { it > 0.0 }
                ?: raw.optDouble("requested_bdt_amount", 0.0)
            TransferEntity(
                id = item.id,
                userId = profile.optString("id"),
                corridorId = raw.optString("corridor_id"),
                sourceCurrency = item.currency,
                sendAmount = item.amount,
                targetCurrency = "BDT",
                recipientAmount = baseBdt.takeIf { it > 0.0 } ?: raw.optDouble("bdt_amount", raw.optDouble("total_bdt_amount", 0.0)),
                exchangeRate = raw.optDouble("fx_rate", 0.0),
                discount = 0.0,
                serviceFee = 0.0,
                recipientId = raw.optString("recipient_id"),
                recipientName = raw.optString("recipient_name"),
                recipientPhone = raw.optString("recipient_phone"),
                payoutMethod = raw.optString("payout_method"),
                paymentMethod = "SERVER_BALANCE",
                status = item.status,
                quoteId = raw.optString("quote_id"),
                providerReference = raw.optString("provider_reference"),
                payoutReference = raw.optString("payout_reference"),
                createdAtMillis = createdAt,
                updatedAtMillis = updatedAt
            )
        }
        // Replaces the selected transfer with its refreshed copy; if its id is no longer returned,
        // the old copy stays selected.
        _selectedTransfer.value?.let { selected ->
            _transfers.value.firstOrNull { it.id == selected.id }?.let { _selectedTransfer.value = it }
        }
        // Deposits become funding requests built with positional arguments, so their order must
        // match FundingRequestEntity's constructor. The boolean argument is true only when
        // payment_status is exactly RECEIVED, and compliance_status defaults to PENDING.
        _fundingRequests.value = transactions.filter { it.type == "DEPOSIT" }.map { item ->
            val raw = item.raw
            serverFundingTimelines[item.id] = parseFundingTimeline(item.id, raw)
            val createdAt = parseServerTimestamp(item.createdAt.ifBlank {
                raw.optString("created_at").ifBlank { raw.optString("createdAt") }
            }).takeIf { it != 0L } ?: System.currentTimeMillis()
            FundingRequestEntity(
                item.id,
                profile.optString("id"),
                item.currency,
                item.amount,
                raw.optString("payment_method_name"),
                raw.optString("reference"),
                raw.optString("provider_reference"),
                item.status,
                0.0,
                0.0,
                0.0,
                null,
                raw.optString("payment_status") == "RECEIVED",
                null,
                0,
                raw.optString("compliance_status", "PENDING"),
                createdAt
            )
        }
        // Refreshes the open timelines from the rebuilt maps; a selected id that is no longer
        // returned gets an empty timeline.
        _selectedTransfer.value?.let { _transferTimeline.value = serverTransferTimelines[it.id].orEmpty() }
        _selectedFundingRequest.value?.let { _fundingTimeline.value = serverFundingTimelines[it.id].orEmpty() }
        return true
    }

    /**
     * A protected screen while signed out only shows the auth prompt and keeps the current screen.
     * The listed data screens launch a refresh on every navigation, so quick moves can start
     * several refreshes at once; detail, receipt, profile and support screens do not refresh.
     */
    fun navigateTo(screen: AppScreen) {
        if (isCustomerProtected(screen) && !_isAuthenticated.value) {
            _authPromptVisible.value = true
            return
        }
        _currentScreen.value = screen
        // Screens showing customer data pull a fresh server snapshot
        if (screen == AppScreen.HISTORY || screen == AppScreen.HOME || screen == AppScreen.BALANCE_ACTIVITY ||
            screen == AppScreen.SEND_WIZARD || screen == AppScreen.ADD_MONEY || screen == AppScreen.RECIPIENTS ||
            screen == AppScreen.RECEIVE_MONEY || screen == AppScreen.MOBILE_RECHARGE ||
            screen == AppScreen.OTHER_SERVICES || screen == AppScreen.ALL_SERVICES ||
            screen == AppScreen.EXCHANGE_RATES || screen == AppScreen.LOAN ||
            screen == AppScreen.LOAN_BENEFITS ||
            screen == AppScreen.SUPPORT_LINKS || screen == AppScreen.LIVE_CHAT ||
            screen == AppScreen.ABOUT || screen == AppScreen.DOCUMENTS
        ) {
            refreshCustomerData()
        }
    }

    /**
     * Fire-and-forget: the Boolean from refreshServerSnapshot is dropped, and the caller continues
     * before the refresh has loaded anything.
     */
    fun refreshCustomerData() {
        viewModelScope.launch { refreshServerSnapshot() }
    }

    // Screens that require a signed-in customer
    private fun isCustomerProtected(screen: AppScreen): Boolean = when (screen) {
        // Screens not listed here, such as SPLASH, ONBOARDING, AUTH_OTP, AUTH_PIN and
        // SERVER_ERROR, stay reachable while signed out.
        AppScreen.HOME,
        AppScreen.SEND_WIZARD,
        AppScreen.ADD_MONEY,
        AppScreen.FUNDING_DETAIL,
        AppScreen.BALANCE_ACTIVITY,
        AppScreen.RECIPIENTS,
        AppScreen.HISTORY,
        AppScreen.TRANSFER_DETAIL,
        AppScreen.RECEIPT,
        AppScreen.SUPPORT,
        AppScreen.PROFILE,
        AppScreen.RECEIVE_MONEY,
        AppScreen.MOBILE_RECHARGE,
        AppScreen.OTHER_SERVICES,
        AppScreen.ALL_SERVICES,
        AppScreen.EXCHANGE_RATES,
        AppScreen.LOAN,
        AppScreen.LOAN_BENEFITS,
        AppScreen.SUPPORT_LINKS,
        AppScreen.LIVE_CHAT,
        AppScreen.ABOUT,
        AppScreen.DOCUMENTS,
        AppScreen.AIR_TICKET,
        AppScreen.DONATION -> true
        else -> false
    }

    fun dismissAuthPrompt() {
        _authPromptVisible.value = false
    }

    /**
     * Both auth entry points open AUTH_OTP; only the mode set here differs between them.
     */
    fun openLogin() {
        _authPromptVisible.value = false
        _authMode.value = AuthMode.LOGIN
        _authError.value = null
        _currentScreen.value = AppScreen.AUTH_OTP
    }

    fun openRegistration() {
        _authPromptVisible.value = false
        _authMode.value = AuthMode.REGISTER
        _authError.value = null
        _currentScreen.value = AppScreen.AUTH_OTP
    }

    fun setLanguage(language: AppLanguage) {
        _currentLanguage.value = language
    }

    /**
     * Stores the code without checking it; the next refreshServerSnapshot resets it if the config
     * does not offer it.
     */
    fun selectHomeCurrency(currency: String) {
        _selectedHomeCurrency.value = currency
    }

    fun setHistoryCategoryTab(tab: String) {
        _historyCategoryTab.value = tab
    }

    fun setHistoryFilter(filter: String) {
        _historyFilter.value = filter
    }

    fun setBalanceActivityTab(tab: String) {
        _balanceActivityTab.value = tab
    }

    fun setHistorySearchQuery(query: String) {
        _historySearchQuery.value = query
    }

    /**
     * The timeline comes from the cache, which is empty until a refresh or confirmTransferWithPin
     * has filled that id.
     */
    fun selectTransfer(transfer: TransferEntity) {
        _selectedTransfer.value = transfer
        _transferTimeline.value = serverTransferTimelines[transfer.id].orEmpty()
        _currentScreen.value = AppScreen.TRANSFER_DETAIL
    }

    /**
     * Unlike selectTransfer, the timeline flow is left as it was.
     */
    fun viewReceipt(transfer: TransferEntity) {
        _selectedTransfer.value = transfer
        _currentScreen.value = AppScreen.RECEIPT
    }

    /**
     * Same as selectTransfer, but for funding requests and FUNDING_DETAIL.
     */
    fun selectFundingRequest(funding: FundingRequestEntity) {
        _selectedFundingRequest.value = funding
        _fundingTimeline.value = serverFundingTimelines[funding.id].orEmpty()
        _currentScreen.value = AppScreen.FUNDING_DETAIL
    }

    // ----------------------------------------------------
    // Add Money Wizard Actions
    // ----------------------------------------------------
    fun startAddMoneyFlow(
        prefillCurrency: String = _selectedHomeCurrency.value,
        defaultAmount: String = "",
    ) {
        // Without a configured backend the flow does not open; the user is sent to SERVER_ERROR
        // with a Bangla message.
        if (!isRemoteBackendConfigured()) {
            _serverError.value = "সার্ভার URL পাওয়া যায়নি"
            _currentScreen.value = AppScreen.SERVER_ERROR
            return
        }
        // Seed currency: the argument, which defaults to the selected home currency, else the
        // first configured currency, else empty.
        val currencySeed = prefillCurrency.ifBlank { customerConfig.value.currencies.firstOrNull()?.currencyCode.orEmpty() }
        // The screen opens at once with isProcessing true and no methods, so the UI can show
        // loading while the coroutine below runs.
        _addMoneyFlowState.value = AddMoneyFlowState(
            step = AddMoneyStep.AMOUNT_CURRENCY,
            selectedCurrency = currencySeed,
            amountInput = defaultAmount,
            availableMethods = emptyList(),
            isProcessing = true,
            errorMessage = null
        )
        _currentScreen.value = AppScreen.ADD_MONEY
        viewModelScope.launch {
            // The refresh is awaited first so a fresh session has config; the seed is then retried
            // because the config may only now hold currencies.
            refreshServerSnapshot()
            val currency = currencySeed.ifBlank { customerConfig.value.currencies.firstOrNull()?.currencyCode.orEmpty() }
            val methods = serverFundingMethods(currency)
            val defaultPick = methods.firstOrNull()
            // The first method becomes the default pick. The no-methods error appears only when a
            // currency is known, so an empty config shows no error.
            _addMoneyFlowState.update {
                it.copy(
                    selectedCurrency = currency,
                    selectedMethodType = defaultPick?.type ?: FundingMethodType.BANK_TRANSFER,
                    availableMethods = methods,
                    selectedOption = defaultPick,
                    isProcessing = false,
                    errorMessage = if (methods.isEmpty() && currency.isNotBlank()) "এই মুদ্রার জন্য কোনো ম্যানুয়াল ফান্ডিং অ্যাকাউন্ট কনফিগার করা হয়নি" else null
                )
            }
        }
    }

    // Gathers the funding methods offered for a given currency from the server's account and
    // payment method lists and joins them into one list; a failed load counts as an empty list.
    private suspend fun serverFundingMethods(currency: String): List<FundingMethodOption> = coroutineScope {
        // Both lists load concurrently on the IO dispatcher, and each await is wrapped in
        // runCatching with an empty-list default.
        val accountsDeferred = async(Dispatchers.IO) { fetchFundingAccounts() }
        val paymentMethodsDeferred = async(Dispatchers.IO) { fetchPaymentMethods() }
        val accounts = runCatching { accountsDeferred.await() }.getOrDefault(emptyList())
        val methods = runCatching { paymentMethodsDeferred.await() }.getOrDefault(emptyList())

        // Account options: the currency is matched ignoring case. The title falls back from
        // account_display_name to bank_name to "Manual collection" when those keys are missing.
        val accountOptions = accounts
            .filter { it.optString("currency").equals(currency, ignoreCase = true) }
            .map { account ->
                val methodCode = account.optString("payment_method").uppercase(Locale.ROOT)
                val displayName = account.optString("account_display_name", account.optString("bank_name", "Manual collection"))
                // Order matters: wallet codes and wallet brand names win over CARD and AGENT, and
                // anything else is a bank transfer. Example: payment_method "mobile_wallet"
                // uppercases to MOBILE_WALLET and becomes DIGITAL_WALLET; "visa_card" becomes
                // DEBIT_CARD.
                val type = when {
                    methodCode.contains("WALLET") || methodCode.contains("BKASH") || methodCode.contains("NAGAD") || methodCode.contains("ROCKET") || methodCode.contains("UPAY") -> FundingMethodType.DIGITAL_WALLET
                    displayName.contains("bKash", ignoreCase = true) || displayName.contains("Nagad", ignoreCase = true) || displayName.contains("Rocket", ignoreCase = true) || displayName.contains("Upay", ignoreCase = true) -> FundingMethodType.DIGITAL_WALLET
                    methodCode.contains("CARD") -> FundingMethodType.DEBIT_CARD
                    methodCode.contains("AGENT") -> FundingMethodType.LOCAL_AGENT
                    else -> FundingMethodType.BANK_TRANSFER
                }
                // Each non-blank field adds one line, and the account number wins over the IBAN.
                // Example: bank_name and account_number set give two lines, "Bank / Provider: …"
                // and "Account / Wallet #: …", joined by a newline; all blank falls back to the
                // currency text below.
                val instructions = listOf(
                    account.optString("bank_name").takeIf { it.isNotBlank() }?.let { "Bank / Provider: $it" },
                    account.optString("branch_name").takeIf { it.isNotBlank() }?.let { "Branch: $it" },
                    account.optString("account_number").takeIf { it.isNotBlank() }?.let { "Account / Wallet #: $it" }
                        ?: account.optString("iban").takeIf { it.isNotBlank() }?.let { "IBAN: $it" },
                    account.optString("payment_instructions").takeIf { it.isNotBlank() }?.let { "Instructions: $it" }
                ).filterNotNull().joinToString("\n")
                // accountId carries the account id and paymentMethodCode the display title;
                // advanceAddMoneyStep sends accountId as the payment method id whenever it is not
                // blank.
                FundingMethodOption(
                    type = type,
                    title = displayName,
                    description = instructions.ifBlank { "Admin manual collection for $currency" },
                    feeText = "0% Fee",
                    estimatedArrival = "Instant to 15m",
                    accountId = account.optString("id"),
                    paymentMethodCode = displayName
                )
            }

        // Payment methods must match the currency, be ACTIVE (a missing status counts as ACTIVE)
        // and not share a title with an account option, compared ignoring case. So an account
        // titled "Bank A" hides a method named "bank a".
        val methodOptions = methods
            .filter {
                it.optString("currency_code").equals(currency, ignoreCase = true) &&
                    it.optString("status", "ACTIVE").equals("ACTIVE", ignoreCase = true) &&
                    accountOptions.none { option -> option.title.equals(it.optString("display_name"), ignoreCase = true) }
            }
            .map { method ->
                val methodCode = method.optString("method_type", "BANK_TRANSFER").uppercase(Locale.ROOT)
                val name = method.optString("display_name")
                // Same classification as for accounts, but read from method_type, which defaults
                // to BANK_TRANSFER, and MOBILE also counts as a wallet here.
                val type = when {
                    methodCode.contains("WALLET") || methodCode.contains("MOBILE") -> FundingMethodType.DIGITAL_WALLET
                    name.contains("bKash", ignoreCase = true) || name.contains("Nagad", ignoreCase = true) || name.contains("Rocket", ignoreCase = true) || name.contains("Upay", ignoreCase = true) -> FundingMethodType.DIGITAL_WALLET
                    methodCode.contains("CARD") -> FundingMethodType.DEBIT_CARD
                    methodCode.contains("AGENT") -> FundingMethodType.LOCAL_AGENT
                    else -> FundingMethodType.BANK_TRANSFER
                }
                // account_number wins; wallet_number is used only when it is blank.
                val number = method.optString("account_number").ifBlank { method.optString("wallet_number") }
                val instructionArray = method.optJSONArray("instructions")
                // Only the first instruction line gets the "Instructions: " prefix; the rest
                // follow on new lines.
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
                    feeText = "0% Fee",
                    estimatedArrival = "Instant to 15m",
                    accountId = method.optString("id"),
                    paymentMethodCode = name
                )
            }

        // Accounts come first, so the default pick firstOrNull favours a configured account over a
        // payment method.
        accountOptions + methodOptions
    }

    /**
     * Unlike startAddMoneyFlow it does not refresh, and it shows the no-methods error even for a
     * blank currency. Rapid changes each launch a load, and whichever finishes last writes the
     * state.
     */
    fun selectAddMoneyCurrency(currency: String) {
        _addMoneyFlowState.update {
            it.copy(selectedCurrency = currency, isProcessing = true, errorMessage = null)
        }
        viewModelScope.launch {
            val methods = serverFundingMethods(currency)
            val selectedOption = methods.firstOrNull()
            _addMoneyFlowState.update {
                it.copy(
                    selectedCurrency = currency,
                    selectedMethodType = selectedOption?.type ?: FundingMethodType.BANK_TRANSFER,
                    selectedOption = selectedOption,
                    availableMethods = methods,
                    isProcessing = false,
                    errorMessage = if (methods.isEmpty()) "এই মুদ্রার জন্য কোনো ম্যানুয়াল ফান্ডিং অ্যাকাউন্ট কনফিগার করা হয়নি" else null
                )
            }
        }
    }

    fun updateAddMoneyAmount(amountStr: String) {
        _addMoneyFlowState.update {
            it.copy(amountInput = amountStr, errorMessage = null)
        }
    }

    // The entered code is not stored; any coupon state is reset instead.
    fun updateAddMoneyCouponCode(code: String) {
        _addMoneyFlowState.update {
            it.copy(
                couponCode = "",
                couponMessage = null,
                errorMessage = null
            )
        }
    }

    // Validation currently resets the coupon state, same as clearing it.
    fun validateAddMoneyCoupon() {
        _addMoneyFlowState.update {
            it.copy(couponCode = "", couponBonusPercent = 0.0, couponValid = false, couponMessage = null)
        }
    }

    fun clearAddMoneyCoupon() {
        _addMoneyFlowState.update {
            it.copy(couponCode = "", couponBonusPercent = 0.0, couponValid = false, couponMessage = null)
        }
    }

    // Amount helpers for the add-money flow
    fun calcAddMoneyPayableForeign(): Double {
        // Example: "250" gives 250.0; "", "abc", "0" and "-5" all give 0.0.
        val state = _addMoneyFlowState.value
        val amount = state.amountInput.toDoubleOrNull() ?: 0.0
        if (amount <= 0.0) return 0.0
        return amount
    }

    fun calcAddMoneyTotalBdt(): Double {
        val state = _addMoneyFlowState.value
        val amount = state.amountInput.toDoubleOrNull() ?: 0.0
        if (amount <= 0.0) return 0.0
        return amount
    }

    fun calcAddMoneyBonusBdt(): Double {
        return 0.0
    }

    fun updateCustomerPaymentReference(value: String) {
        _addMoneyFlowState.update { it.copy(customerPaymentReference = value, errorMessage = null) }
    }

    /**
     * Picks the first option of the chosen type; if none has that type, the first available option
     * is selected while the type still changes. Example: choosing DEBIT_CARD with only bank
     * options selects the first bank option.
     */
    fun selectFundingMethod(method: FundingMethodType) {
        _addMoneyFlowState.update { state ->
            val methods = state.availableMethods.filter { it.type == method }
            state.copy(
                selectedMethodType = method,
                selectedOption = methods.firstOrNull() ?: state.availableMethods.firstOrNull()
            )
        }
    }

    fun selectFundingOption(option: FundingMethodOption) {
        _addMoneyFlowState.update {
            it.copy(
                selectedMethodType = option.type,
                selectedOption = option
            )
        }
    }

    /**
     * Advances the add-money wizard after validating the amount against the currency limits.
     * Moving to payment instructions creates a deposit request on the backend.
     */
    fun advanceAddMoneyStep(nextStep: AddMoneyStep) {
        // This snapshot is also what the deposit call uses, so edits made while the request runs
        // do not reach it.
        val currentState = _addMoneyFlowState.value
        val amount = currentState.amountInput.toDoubleOrNull()
        // Currency config is found ignoring case; without one the step stays and only an error is
        // set.
        val config = customerConfig.value.currencies.find { it.currencyCode.equals(currentState.selectedCurrency, ignoreCase = true) }
        if (config == null) {
            _addMoneyFlowState.update { it.copy(errorMessage = "Currency is not configured by the server") }
            return
        }
        val minLimit = config.minAddMoney
        val maxLimit = config.maxAddMoney

        // A limit of 0 means no bound on that side. Example: min 50, max 5000 and input "20" fail
        // with "Amount must be between 50 and 5000"; input "abc" or "0" fails the same way while
        // either limit is set.
        if (amount == null || amount <= 0 || (minLimit > 0 && amount < minLimit) || (maxLimit > 0 && amount > maxLimit)) {
            val errMsg = if (minLimit > 0 || maxLimit > 0) {
                "Amount must be between ${String.format("%.0f", minLimit)} and ${String.format("%.0f", maxLimit)}"
            } else "Enter a valid amount"
            _addMoneyFlowState.update { it.copy(errorMessage = errMsg) }
            return
        }

        // Only the move to PAYMENT_INSTRUCTIONS calls the backend; other steps just change step
        // once the checks pass.
        if (nextStep == AddMoneyStep.PAYMENT_INSTRUCTIONS) {
            _addMoneyFlowState.update { it.copy(isProcessing = true, errorMessage = null) }
            val selectedMethod = currentState.selectedOption ?: currentState.availableMethods.firstOrNull()
            // Method id order: the option's accountId, else its paymentMethodCode, else its type
            // name; with no option at all, "MANUAL".
            val methodId = selectedMethod?.accountId?.ifBlank { selectedMethod.paymentMethodCode.ifBlank { selectedMethod.type.name } }
                ?: "MANUAL"
            // Name order: the option's title, else "Manual Funding" when there is no option.
            val methodName = selectedMethod?.title ?: selectedMethod?.paymentMethodCode ?: "Manual Funding"
            viewModelScope.launch {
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
                // The request entity is built from the response; amount uses optDouble without a
                // fallback, which gives NaN when the key is absent.
                result.onSuccess { json ->
                    val req = FundingRequestEntity(
                        id = json.optString("id"), userId = userProfile.value?.id ?: "",
                        currency = json.optString("currency"), amount = json.optDouble("amount"),
                        fundingMethod = json.optString("payment_method_name"),
                        paymentReference = json.optString("reference"),
                        providerReference = json.optString("provider_reference"),
                        status = json.optString("status", "PENDING"), 0.0, 0.0
                    )
                    // Build instructions from embedded manual_payment_instructions
                    val manualInstructionsJson = json.optJSONObject("manual_payment_instructions")
                    // Instructions exist only when the response embeds
                    // manual_payment_instructions; the account number wins over the IBAN. The
                    // deadline is now plus 24 × 60 × 60 × 1000 = 86,400,000 ms.
                    val instrEntity = if (manualInstructionsJson != null) PaymentInstructionEntity(
                        fundingRequestId = req.id,
                        bankName = manualInstructionsJson.optString("bank_name"),
                        accountName = manualInstructionsJson.optString("account_display_name"),
                        ibanOrAccountNo = manualInstructionsJson.optString("account_number").ifBlank { manualInstructionsJson.optString("iban") },
                        referenceNumber = manualInstructionsJson.optString("reference"),
                        amount = req.amount,
                        currency = req.currency,
                        providerName = methodName,
                        transferDeadlineMillis = System.currentTimeMillis() + 24 * 60 * 60 * 1000L,
                        instructionsMarkdown = manualInstructionsJson.optString("instructions")
                    ) else null
                    // The reference field is cleared so userClaimedMadePayment starts from an
                    // empty entry for this request.
                    _addMoneyFlowState.update { it.copy(step = AddMoneyStep.PAYMENT_INSTRUCTIONS, isProcessing = false, activeFundingRequest = req, activeInstructions = instrEntity, customerPaymentReference = "") }
                }.onFailure { error ->
                    _addMoneyFlowState.update { it.copy(isProcessing = false, errorMessage = error.message ?: "সার্ভার অনুরোধ ব্যর্থ হয়েছে") }
                }
            }
        } else {
            _addMoneyFlowState.update { it.copy(step = nextStep, errorMessage = null) }
        }
    }

    /**
     * Customer claims: "I Made the Payment"
     */
    fun userClaimedMadePayment() {
        // Does nothing without an active request. The trimmed reference needs at least 3
        // characters: " AB " trims to "AB" and is rejected, while "AB1" passes.
        val activeReq = _addMoneyFlowState.value.activeFundingRequest ?: return
        val ref = _addMoneyFlowState.value.customerPaymentReference.trim()
        if (ref.length < 3) {
            _addMoneyFlowState.update { it.copy(errorMessage = "জমা দেওয়ার আগে পেমেন্ট রেফারেন্স প্রবেশ করুন") }
            return
        }

        _addMoneyFlowState.update { it.copy(isProcessing = true, errorMessage = null) }

        viewModelScope.launch {
            val result = backendApi.submitPaymentReference(activeReq.id, ref)
            // Success stamps the claim with the current time and the server status, default
            // PENDING, and moves to STATUS_CONFIRMATION; a failure keeps the step and shows the
            // error.
            result.onSuccess { json ->
                val status = json.optString("status", "PENDING")
                val updatedReq = activeReq.copy(userClaimedPaid = true, userClaimedPaidAtMillis = System.currentTimeMillis(), status = status)
                _addMoneyFlowState.update { it.copy(isProcessing = false, activeFundingRequest = updatedReq, step = AddMoneyStep.STATUS_CONFIRMATION) }
            }.onFailure { error ->
                _addMoneyFlowState.update { it.copy(isProcessing = false, errorMessage = error.message ?: "পেমেন্ট রেফারেন্স জমা ব্যর্থ হয়েছে") }
            }
        }
    }

    /**
     * Start send money wizard
     */
    fun startSendMoneyFlow(corridorId: String = "", prefilledRecipient: RecipientEntity? = null) {
        // The refresh is launched, not awaited, so the corridor lookup below still reads the
        // config held before it.
        refreshCustomerData() // Ensure config is fresh from the server
        _sendBankMode.value = false
        val targetId = corridorId.ifBlank { _selectedHomeCurrency.value }
        // Corridor lookup, each ignoring case: id equal to the target, then source currency equal
        // to the target, then source currency equal to the home currency, then the first corridor.
        // Example: target "SAR" with corridors sa-bd (SAR) and ae-bd (AED) picks sa-bd by its
        // source currency.
        val availableCorridor = customerConfig.value.corridors.find { it.id.equals(targetId, ignoreCase = true) }
            ?: customerConfig.value.corridors.find { it.sourceCurrency.equals(targetId, ignoreCase = true) }
            ?: customerConfig.value.corridors.find { it.sourceCurrency.equals(_selectedHomeCurrency.value, ignoreCase = true) }
            ?: customerConfig.value.corridors.firstOrNull()
        
        // Unnamed arguments are positional, so this call depends on SendFlowState's parameter
        // order. With no corridor the id falls back to the target, or "BDT" when that is blank;
        // the recipient is the given one, else the first saved recipient.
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

    /**
     * Shorter lookup than startSendMoneyFlow: source currency equal to the home currency, else the
     * first corridor, else the currency itself or "BDT". It turns bank mode on and always starts
     * with the first saved recipient.
     */
    fun startBankTransferFlow() {
        refreshCustomerData()
        val targetCurrency = _selectedHomeCurrency.value
        val corridor = customerConfig.value.corridors.find { it.sourceCurrency.equals(targetCurrency, true) } ?: customerConfig.value.corridors.firstOrNull()
        val corridorId = corridor?.id
            ?: targetCurrency.ifBlank { "BDT" }
        _sendBankMode.value = true
        _sendFlowState.value = SendFlowState(
            SendWizardStep.AMOUNT,
            corridorId,
            "",
            null,
            recipients.value.firstOrNull(),
            true
        )
        _currentScreen.value = AppScreen.SEND_WIZARD
    }

    /**
     * Turns a server quote into activeQuote. A BDT source or a non-positive fx_rate uses rate 1.0.
     * BDT amount: base_bdt_amount, else requested_bdt_amount, else bdt_amount, and a zero result
     * also falls back to bdt_amount. Example: SAR, fx_rate 32.5, base 3250 and send_amount 100
     * give 100 SAR at 32.5 for 3250 BDT. For a BDT source the send amount equals the BDT amount.
     */
    private fun applyServerQuote(json: JSONObject) {
        val quoteCurrency = json.optString("source_currency", "BDT").uppercase()
        val rawFxRate = json.optDouble("fx_rate", 0.0)
        val fxRate = if (quoteCurrency == "BDT") 1.0 else if (rawFxRate <= 0.0) 1.0 else rawFxRate
        val baseBdt = json.optDouble("base_bdt_amount", json.optDouble("requested_bdt_amount", json.optDouble("bdt_amount", 0.0)))
        val bdtAmount = if (baseBdt > 0.0) baseBdt else json.optDouble("bdt_amount", 0.0)
        val sourceAmount = if (quoteCurrency == "BDT") bdtAmount else json.optDouble("send_amount", json.optDouble("payable_foreign_amount", 0.0))
        // Arguments are positional, so their order must match FxQuote's constructor; expiry
        // defaults to 15 minutes and the quote is tagged SERVER_QUOTE.
        _sendFlowState.update { current ->
            current.copy(
                activeQuote = FxQuote(
                    json.optString("quote_id"),
                    json.optString("corridor_id"),
                    json.optString("source_currency"),
                    json.optString("target_currency"),
                    sourceAmount,
                    fxRate,
                    0.0,
                    fxRate,
                    0.0,
                    0.0,
                    bdtAmount,
                    json.optInt("expires_in_minutes", 15),
                    providerReference = "SERVER_QUOTE",
                    isDemoRate = false
                ),
                errorMessage = null
            )
        }
    }

    fun setSendAccountType(type: String) {
        // Example: "AGENT" or "Agent" gives "agent"; anything else, blank included, gives
        // "personal".
        val normalized = if (type.lowercase() == "agent") "agent" else "personal"
        _sendFlowState.update { it.copy(accountType = normalized) }
    }

    fun updateSendAmount(amountStr: String) {
        // The raw text is stored first so the field echoes every keystroke, even when it does not
        // parse.
        _sendFlowState.update { it.copy(sendAmountInput = amountStr, errorMessage = null) }
        val parsed = amountStr.toDoubleOrNull() ?: return
        val selectedCorridorId = _sendFlowState.value.selectedCorridorId.ifBlank { _selectedHomeCurrency.value }
        if (!(parsed > 0.0) || selectedCorridorId.isBlank()) return
        viewModelScope.launch {
            val serverQuoteResult = backendApi.requestQuote(selectedCorridorId, parsed)
            serverQuoteResult.getOrNull()?.let { applyServerQuote(it) }
            // The fallback sets no error and leaves isProcessing alone. Example: no matching
            // corridor, a currency rate of 0 or no currency config, and input 100 give rate 32.0
            // and 3200 BDT; a BDT source gives rate 1.0. The source currency is the corridor's,
            // else the first three characters of the id.
            if (serverQuoteResult.isFailure) {
                // Local fallback when the server quote fails
                val corridor = customerConfig.value.corridors.find { it.id.equals(selectedCorridorId, true) || it.sourceCurrency.equals(selectedCorridorId, true) }
                val currencyConfig = customerConfig.value.currencies.find { it.currencyCode.equals(selectedCorridorId, true) }
                val sourceCurrency = corridor?.sourceCurrency ?: selectedCorridorId.take(3)
                val bestRate = when {
                    corridor != null -> corridor.indicativeRate
                    currencyConfig != null -> currencyConfig.indicativeBdtRate
                    else -> 32.0
                }
                val fxRate = if (sourceCurrency.uppercase() == "BDT") 1.0 else if (bestRate <= 0.0) 32.0 else bestRate
                // The id is "quote-" plus the current millis, and the LOCAL_QUOTE tag separates it
                // from server quotes.
                val fxQuote = FxQuote(
                    "quote-${System.currentTimeMillis()}",
                    selectedCorridorId,
                    sourceCurrency,
                    "BDT",
                    parsed,
                    fxRate,
                    0.0,
                    fxRate,
                    0.0,
                    0.0,
                    parsed * fxRate,
                    15,
                    providerReference = "LOCAL_QUOTE",
                    isDemoRate = false
                )
                _sendFlowState.update { it.copy(activeQuote = fxQuote) }
            }
        }
    }

    fun requestSendQuote(corridorOverride: String = "", onSuccess: () -> Unit = {}) {
        val current = _sendFlowState.value
        val parsed = current.sendAmountInput.toDoubleOrNull() ?: return
        // Corridor order: override, current selection, home currency, then "SAR". An unparsable or
        // non-positive amount returns before isProcessing is set.
        val selectedCorridorId = corridorOverride.ifBlank { current.selectedCorridorId }.ifBlank { _selectedHomeCurrency.value }.ifBlank { "SAR" }
        if (parsed <= 0.0) return
        _sendFlowState.update { it.copy(isProcessing = true, errorMessage = null) }
        viewModelScope.launch {
            val serverQuoteResult = backendApi.requestQuote(selectedCorridorId, parsed)
            serverQuoteResult.getOrNull()?.let {
                applyServerQuote(it)
                _sendFlowState.update { state -> state.copy(isProcessing = false) }
                // Called after the state update, so the callback sees the new quote with isProcessing
                // cleared.
                onSuccess()
            }
            // Same local fallback as updateSendAmount, but it also clears isProcessing and
            // errorMessage and calls onSuccess, so the caller moves on with a local quote too.
            if (serverQuoteResult.isFailure) {
                // Local fallback when the server quote fails
                val corridor = customerConfig.value.corridors.find { it.id.equals(selectedCorridorId, true) || it.sourceCurrency.equals(selectedCorridorId, true) }
                val currencyConfig = customerConfig.value.currencies.find { it.currencyCode.equals(selectedCorridorId, true) }
                val sourceCurrency = corridor?.sourceCurrency ?: selectedCorridorId.take(3)
                val bestRate = when {
                    corridor != null -> corridor.indicativeRate
                    currencyConfig != null -> currencyConfig.indicativeBdtRate
                    else -> 32.0
                }
                val fxRate = if (sourceCurrency.uppercase() == "BDT") 1.0 else if (bestRate <= 0.0) 32.0 else bestRate
                val fxQuote = FxQuote(
                    "quote-${System.currentTimeMillis()}",
                    selectedCorridorId,
                    sourceCurrency,
                    "BDT",
                    parsed,
                    fxRate,
                    0.0,
                    fxRate,
                    0.0,
                    0.0,
                    parsed * fxRate,
                    15,
                    providerReference = "LOCAL_QUOTE",
                    isDemoRate = false
                )
                _sendFlowState.update { it.copy(activeQuote = fxQuote, isProcessing = false, errorMessage = null) }
                onSuccess()
            }
        }
    }

    /**
     * Changing corridor drops the old quote at once so its rate is not shown. A parsable amount
     * requests a new quote, with no positive check and no local fallback; a failure only sets the
     * error.
     */
    fun selectCorridor(corridorId: String) {
        _sendFlowState.update { it.copy(selectedCorridorId = corridorId, activeQuote = null) }
        val amt = _sendFlowState.value.sendAmountInput.toDoubleOrNull()
        if (amt != null) {
            viewModelScope.launch {
                val quoteResult = backendApi.requestQuote(corridorId, amt)
                quoteResult.onSuccess { json ->
                    applyServerQuote(json)
                }.onFailure { error ->
                    _sendFlowState.update { it.copy(errorMessage = error.message ?: "সার্ভার কোটেশন অনুরোধ ব্যর্থ হয়েছে") }
                }
            }
        }
    }

    fun selectRecipient(recipient: RecipientEntity) {
        _sendFlowState.update { it.copy(selectedRecipient = recipient) }
    }

    fun setSendBank(bankId: String, bankName: String) {
        _sendFlowState.update { it.copy(errorMessage = null, sendBankId = bankId, sendBankName = bankName) }
    }

    fun updateSendBranchName(branchName: String) {
        _sendFlowState.update { it.copy(sendBranchName = branchName) }
    }

    fun toggleUseBalance(useBalance: Boolean) {
        _sendFlowState.update { it.copy(useBalancePayment = useBalance) }
    }

    fun advanceSendStep(nextStep: SendWizardStep) {
        // Only QUOTE, RECIPIENT and REVIEW_PAY have checks; other steps are set directly.
        val state = _sendFlowState.value
        
        // Validate amount limits before advancing to quote or recipient selection
        if (nextStep == SendWizardStep.QUOTE || nextStep == SendWizardStep.RECIPIENT) {
            val amount = state.sendAmountInput.toDoubleOrNull()
            // The corridor must match the selected id exactly, case included, unlike the
            // case-insensitive lookups elsewhere, and a quote must exist.
            val selectedCorridor = customerConfig.value.corridors.firstOrNull { it.id == state.selectedCorridorId }
            if (selectedCorridor == null || amount == null || state.activeQuote == null) {
                _sendFlowState.update { it.copy(errorMessage = "A valid server quote is required") }
                return
            }
            // 0 disables a bound. Example: min 10 and max 2000 reject amount 5000 at the max check
            // and amount 5 at the min check, both with the same between message.
            val maxLimit = selectedCorridor.maxTransfer
            val minLimit = selectedCorridor.minTransfer
            
            if (minLimit > 0.0 && amount < minLimit) {
                _sendFlowState.update { it.copy(errorMessage = "Amount must be between ${String.format("%.0f", minLimit)} and ${String.format("%.0f", maxLimit)}") }
                return
            }
            if (maxLimit > 0.0 && amount > maxLimit) {
                _sendFlowState.update { it.copy(errorMessage = "Amount must be between ${String.format("%.0f", minLimit)} and ${String.format("%.0f", maxLimit)}") }
                return
            }
        }
        
        // Require a selected recipient before moving to review and payment
        if (nextStep == SendWizardStep.REVIEW_PAY) {
            if (state.selectedRecipient == null) {
                _sendFlowState.update { it.copy(errorMessage = "অনুগ্রহ করে বাংলাদেশে একজন প্রাপক নির্বাচন করুন বা যোগ করুন।") }
                return
            }
        }
        
        _sendFlowState.update { it.copy(step = nextStep, errorMessage = null) }
    }

    fun confirmTransferWithPin(pin: String) {
        val state = _sendFlowState.value
        // Without a quote or recipient this returns silently: no error is shown and isProcessing
        // is left unchanged.
        val quote = state.activeQuote ?: return
        val recipient = state.selectedRecipient ?: return

        // Mobile-wallet payouts carry an account type and need a non-blank recipient name
        val isMobile = setOf("BKASH", "NAGAD", "ROCKET", "UPAY").contains(recipient.payoutMethod.uppercase(Locale.ROOT))
        // A lowercase wallet code uppercases into the set; only those payouts send an account
        // type, "agent" or else "personal".
        val acctType = if (isMobile) {
            if (state.accountType.lowercase(Locale.ROOT) == "agent") "agent" else "personal"
        } else {
            null
        }
        val effectiveName = if (isMobile) {
            // Example: a wallet recipient with a blank name is sent as the payout code followed by
            // " User".
            recipient.fullName.ifBlank { "${recipient.payoutMethod} User" }
        } else {
            recipient.fullName
        }

        // isProcessing is set before the coroutine starts, and both the success and the failure
        // branch reset it.
        _sendFlowState.update { it.copy(isProcessing = true, errorMessage = null) }

        viewModelScope.launch {
            val result = if (isRemoteBackendConfigured()) {
                // Bank fields prefer the send form and fall back to the recipient, and blanks are
                // sent as null.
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
                Result.failure(Exception("সার্ভার URL পাওয়া যায়নি"))
            }
            result.onSuccess { json ->
                // Received BDT: the base or requested amount, else the server amount when no bonus applies,
                // else the quoted amount, else the server amount
                val baseAmount = json.optDouble("base_bdt_amount", 0.0).takeIf { it > 0.0 }
                    ?: json.optDouble("requested_bdt_amount", 0.0)
                val receivedBdt = when {
                    baseAmount > 0.0 -> baseAmount
                    // Example: base and requested 0 with bdt_amount 5000 and bonus_bdt 200 skip
                    // this case, so a positive quote.recipientAmount such as 4800 is used.
                    json.optDouble("bdt_amount", 0.0) > 0.0 && json.optDouble("bonus_bdt", 0.0) == 0.0 ->
                        json.optDouble("bdt_amount", 0.0)
                    quote.recipientAmount > 0.0 -> quote.recipientAmount
                    else -> json.optDouble("bdt_amount", 0.0)
                }
                // A missing "id" gives an empty string. Fee and discount are stored as 0. The
                // stored recipientName is the raw fullName, not effectiveName.
                val newEntity = TransferEntity(
                    id = json.optString("id"),
                    userId = userProfile.value?.id ?: "",
                    corridorId = quote.corridorId,
                    sourceCurrency = quote.sourceCurrency,
                    sendAmount = json.optDouble("amount", quote.sendAmount),
                    targetCurrency = "BDT",
                    recipientAmount = receivedBdt,
                    exchangeRate = json.optDouble("fx_rate", quote.customerRate),
                    serviceFee = 0.0,
                    discount = 0.0,
                    recipientId = recipient.id,
                    recipientName = recipient.fullName,
                    recipientPhone = recipient.mobileNumber,
                    payoutMethod = recipient.payoutMethod,
                    paymentMethod = "SERVER_BALANCE",
                    status = json.optString("status", "PENDING"),
                    quoteId = quote.quoteId,
                    providerReference = json.optString("provider_reference"),
                    payoutReference = json.optString("payout_reference"),
                    createdAtMillis = System.currentTimeMillis(),
                    updatedAtMillis = System.currentTimeMillis()
                )

                // _transfers is not updated here; the new transfer reaches the list on the next
                // refreshServerSnapshot, while the detail screen uses the timeline parsed from
                // this response.
                _sendFlowState.update { it.copy(isProcessing = false, completedTransfer = newEntity) }
                serverTransferTimelines[newEntity.id] = parseTransferTimeline(newEntity.id, json)
                _selectedTransfer.value = newEntity
                _transferTimeline.value = serverTransferTimelines[newEntity.id] ?: emptyList()
                _currentScreen.value = AppScreen.TRANSFER_DETAIL
            }.onFailure { error ->
                if (isUnauthorized(error)) expireCustomerSession()
                // After a 401 the session has just been ended, and the error is still written into
                // the freshly reset send state.
                _sendFlowState.update { it.copy(isProcessing = false, errorMessage = error.message ?: "স্থানান্তর অনুরোধ ব্যর্থ হয়েছে") }
            }
        }
    }

    fun addNewRecipient(
        name: String,
        mobile: String,
        relationship: String,
        payoutMethod: String,
        accountDetails: String,
        bankName: String? = null,
        branchName: String? = null,
        accountType: String? = null
    ) {
        // saveNewRecipient takes payoutMethod first, so the arguments are reordered here; keep
        // both orders in step when either changes.
        viewModelScope.launch {
                saveNewRecipient(payoutMethod, name, accountType, mobile, relationship, accountDetails, bankName, branchName)
            }
    }

    fun toggleRecipientFavorite(recipient: RecipientEntity) {
        viewModelScope.launch {
                // The list changes only after the server accepts; a failure leaves it as it was
                // and shows nothing.
                val updated = recipient.copy(isFavorite = !recipient.isFavorite)
                backendApi.updateRecipient(
                    recipient.id,
                    JSONObject().apply { put("is_favorite", updated.isFavorite) }
                ).onSuccess {
                    // Flip the flag on the entry currently held in the list
                    _recipients.update { list -> list.map { if (it.id == recipient.id) it.copy(isFavorite = updated.isFavorite) else it } }
                }
            }
    }

    fun deleteRecipient(recipient: RecipientEntity) {
        viewModelScope.launch {
                // The entry is removed locally only after a successful delete; a failure is
                // silent.
                backendApi.deleteRecipient(recipient.id).onSuccess {
                    _recipients.update { list -> list.filter { it.id != recipient.id } }
                }
            }
    }

    fun submitSupportTicket(category: String, message: String, transactionId: String? = null) {
        _serverError.value = "গ্রাহক সাপোর্ট জমা সার্ভার দ্বারা কনফিগার করা হয়নি।"
    }

    /**
     * No code is sent: the number is trimmed and saved, and the user goes straight to the PIN
     * screen in LOGIN mode.
     */
    fun submitMobileForOtp(mobile: String) {
        _authMobile.value = mobile.trim()
        saveLastMobile(_authMobile.value)
        _authMode.value = AuthMode.LOGIN
        _authError.value = null
        _currentScreen.value = AppScreen.AUTH_PIN
    }

    /**
     * Same as submitMobileForOtp, but in REGISTER mode.
     */
    fun beginRegistration(mobile: String) {
        _authMobile.value = mobile.trim()
        saveLastMobile(_authMobile.value)
        _authMode.value = AuthMode.REGISTER
        _authError.value = null
        _currentScreen.value = AppScreen.AUTH_PIN
    }

    fun verifyOtp(otp: String) {
        _authError.value = "এই বিল্ডে SMS যাচাইকরণ কনফিগার করা হয়নি। আপনার মোবাইল নম্বর এবং PIN ব্যবহার করুন।"
    }

    /**
     * onComplete receives only success or failure, on viewModelScope's dispatcher; a 401 does not
     * end the session here.
     */
    fun updatePin(newPin: String, onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
                val result = if (isRemoteBackendConfigured()) {
                    backendApi.changePin(newPin)
                } else {
                    Result.failure(Exception("সার্ভার URL পাওয়া যায়নি"))
                }
                onComplete(result.isSuccess)
            }
    }

    fun requestRefund(transferId: String, reason: String, onComplete: (Boolean, String?) -> Unit) {
        viewModelScope.launch {
                val result = if (isRemoteBackendConfigured()) {
                    backendApi.requestRefund(transferId, reason)
                } else {
                    Result.failure(Exception("সার্ভার URL পাওয়া যায়নি"))
                }
                // The refresh is awaited before the callback, so the caller sees refreshed lists.
                // On failure a 401 ends the session before the callback receives the message.
                if (result.isSuccess) {
                    refreshServerSnapshot()
                    onComplete(true, null)
                } else {
                    if (isUnauthorized(result.exceptionOrNull())) expireCustomerSession()
                    onComplete(false, result.exceptionOrNull()?.message)
                }
            }
    }

    fun registerAccount(phone: String, fullName: String, pin: String, confirmPin: String) {
        // A blank phone falls back to the stored mobile. Checks then run in order and stop at the
        // first failure: a 7-character phone fails first, PINs "1234" and "1243" fail the match
        // check, and "12345" twice fails the length check.
        val cleanedPhone = phone.trim().ifBlank { _authMobile.value.trim() }
        
        // Form Validation Rules
        if (cleanedPhone.length < 8) {
            _authError.value = "Please enter a valid mobile number (at least 8 digits)"
            return
        }
        if (fullName.trim().length < 2) {
            _authError.value = "অনুগ্রহ করে আপনার পুরো নাম প্রবেশ করুন"
            return
        }
        if (pin != confirmPin) {
            _authError.value = "PIN মেলে না"
            return
        }
        if (pin.length != 4) {
            _authError.value = "PIN ৪ ডিজিট হতে হবে"
            return
        }

        // The old session is dropped before the request, so a failed registration leaves the user
        // signed out.
        _authMobile.value = cleanedPhone
        saveLastMobile(cleanedPhone)
        clearCustomerState()
        _isAuthenticated.value = false

        viewModelScope.launch {
            // Without a configured backend, registration is treated as failed
            val response = if (isRemoteBackendConfigured()) {
                backendApi.register(cleanedPhone, pin, fullName.trim())
            } else {
                null
            }
            // Failures here do not call expireCustomerSession; the ban and pending dialogs are
            // shown and authError is set.
            if (response == null || response.isFailure) {
                val message = response?.exceptionOrNull()?.message
                    ?: "নিবন্ধন ব্যর্থ হয়েছে। আপনার সার্ভার সংযোগ পরীক্ষা করুন।"
                when {
                    message.contains("banned", ignoreCase = true) ||
                        message.contains("ACCOUNT_BANNED", ignoreCase = true) -> {
                        _bannedAccountDialogMessage.value =
                            "এই অ্যাকাউন্ট নম্বর নিষিদ্ধ করা হয়েছে। সহায়তার জন্য অনুগ্রহ করে গ্রাহক সাপোর্টে যোগাযোগ করুন।"
                        _authError.value = "অ্যাকাউন্ট নিষিদ্ধ করা হয়েছে"
                    }
                    message.contains("PENDING", ignoreCase = true) ||
                        message.contains("ACCOUNT_PENDING", ignoreCase = true) -> {
                        showPendingApprovalPopup()
                        _authError.value = null
                    }
                    else -> _authError.value = message
                }
                return@launch
            }
            val session = response.getOrThrow()
            val userJson = session.user
            // Both statuses default to PENDING when missing, so verification "VERIFIED" with no
            // account_status still takes the pending path.
            val verificationStatus = userJson.optString("verification_status", "PENDING")
            val accountStatus = userJson.optString("account_status", "PENDING")
            
            if (verificationStatus == "PENDING" || accountStatus == "PENDING") {
                backendApi.token = null // Pending accounts keep no session token
                _isAuthenticated.value = false
                clearCustomerState()
                _authError.value = null
                _currentScreen.value = AppScreen.ONBOARDING
                showPendingApprovalPopup()
            } else {
                // The token and flag are set before the refresh because refreshServerSnapshot
                // needs both; HOME follows even when the refresh returns false.
                backendApi.token = session.token
                _isAuthenticated.value = true
                _authError.value = null
                _currentScreen.value = AppScreen.SPLASH
                refreshServerSnapshot()
                _currentScreen.value = AppScreen.HOME
            }
        }
    }

    /**
     * Overload for the PIN screen that uses the mobile captured in an earlier step.
     */
    fun registerAccount(fullName: String, pin: String, confirmPin: String) {
        registerAccount(_authMobile.value, fullName, pin, confirmPin)
    }

    fun verifyLoginPin(pin: String) {
        // State is cleared before the request, so a wrong PIN leaves the user signed out with
        // empty screen state. The PIN is sent as typed, with no local checks.
        clearCustomerState()
        _isAuthenticated.value = false

        viewModelScope.launch {
            // Without a configured backend, login is treated as failed
            val response = if (isRemoteBackendConfigured()) {
                backendApi.login(_authMobile.value, pin)
            } else {
                null
            }
            if (response == null || response.isFailure) {
                val message = response?.exceptionOrNull()?.message
                    ?: "লগইন ব্যর্থ হয়েছে। আপনার সার্ভার সংযোগ পরীক্ষা করুন।"
                when {
                    message.contains("banned", ignoreCase = true) ||
                        message.contains("ACCOUNT_BANNED", ignoreCase = true) -> {
                        _bannedAccountDialogMessage.value =
                            "আপনার অ্যাকাউন্ট নিষিদ্ধ করা হয়েছে। আপনি এই অ্যাকাউন্ট ব্যবহার করতে পারবেন না। অনুগ্রহ করে গ্রাহক সাপোর্টে যোগাযোগ করুন।"
                        _authError.value = "অ্যাকাউন্ট নিষিদ্ধ করা হয়েছে"
                    }
                    // A pending reply also drops the stored token, so a later biometric launch has
                    // no session to restore.
                    message.contains("PENDING", ignoreCase = true) ||
                        message.contains("ACCOUNT_PENDING", ignoreCase = true) ||
                        message.contains("pending verification", ignoreCase = true) -> {
                        backendApi.token = null
                        _isAuthenticated.value = false
                        clearCustomerState()
                        showPendingApprovalPopup()
                        _authError.value = null
                    }
                    else -> _authError.value = message
                }
                return@launch
            }
            // On success the number is saved again and the same order as registration applies:
            // token, flag, SPLASH, refresh, HOME.
            saveLastMobile(_authMobile.value)
            backendApi.token = response.getOrThrow().token
            _isAuthenticated.value = true
            _authError.value = null
            _currentScreen.value = AppScreen.SPLASH
            refreshServerSnapshot()
            _currentScreen.value = AppScreen.HOME
        }
    }

    // =====================================================================
    // USDT SELL FORM UPDATES
    // =====================================================================
    fun updateUsdtAmount(value: String) {
        // The USDT update methods store raw text with no filtering; submitUsdtSell parses only the
        // amount.
        _usdtSell.update { it.copy(amountUsdtInput = value) }
    }

    fun updateUsdtTransactionHash(value: String) {
        _usdtSell.update { it.copy(transactionHash = value) }
    }

    fun updateUsdtPayoutMethod(value: String) {
        _usdtSell.update { it.copy(payoutMethod = value) }
    }

    fun updateUsdtPayoutAccount(value: String) {
        _usdtSell.update { it.copy(payoutAccount = value) }
    }

    fun updateUsdtBankName(value: String) {
        _usdtSell.update { it.copy(bankName = value) }
    }

    fun updateUsdtBankAccount(value: String) {
        _usdtSell.update { it.copy(bankAccount = value) }
    }

    fun loadUsdtConfig() {
        viewModelScope.launch {
            // Only a success changes the state. enabled defaults to false, and the rate uses
            // optDouble with no fallback, so a missing rate becomes NaN.
            backendApi.getUsdtConfig().onSuccess { cfg ->
                _usdtSell.update {
                    it.copy(
                        enabled = cfg.optBoolean("enabled", false),
                        rateBdtPerUsdt = cfg.optDouble("rate_bdt_per_usdt"),
                        receivingWallet = cfg.optString("trc20_wallet_address", ""),
                        instructions = cfg.optString("instructions", ""),
                    )
                }
            }
        }
    }

    fun submitUsdtSell() {
        // The form is read once before the launch. An unparsable amount is sent as 0.0, there are
        // no local checks, and the status defaults to PENDING on success.
        val sellForm = _usdtSell.value
        val amountUsdt = sellForm.amountUsdtInput.toDoubleOrNull() ?: 0.0
        _usdtSell.update { it.copy(isProcessing = true, errorMessage = null) }
        viewModelScope.launch {
            backendApi.createUsdtSell(
                amountUsdt = amountUsdt,
                payerTxId = sellForm.transactionHash,
                payoutMethod = sellForm.payoutMethod,
                payoutAccount = sellForm.payoutAccount,
                bankName = sellForm.bankName,
                bankAccount = sellForm.bankAccount,
            ).onSuccess { json ->
                _usdtSell.update {
                    it.copy(
                        isProcessing = false,
                        status = json.optString("status", "PENDING"),
                        requestId = json.optString("id"),
                    )
                }
            }.onFailure { e ->
                _usdtSell.update { it.copy(isProcessing = false, errorMessage = e.message ?: "USDT \u09ac\u09bf\u0995\u09cd\u09b0\u09bf \u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u099c\u09ae\u09be \u09a6\u09c7\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf") }
            }
        }
    }

    fun updateReceiveMethod(method: String) {
        // Example: "bank_transfer" becomes "BANK" and "wallet" becomes "WALLET";
        // saveReceiveDetails tests against "BANK".
        val normalized = method.uppercase().let { if (it == "BANK_TRANSFER") "BANK" else it }
        // Any edit clears saved, so it is true only while the fields still match what was last
        // saved.
        _receiveDetails.update { it.copy(receiveMethod = normalized, message = null, saved = false) }
    }

    fun updateReceiveBank(bankId: String, bankName: String) {
        _receiveDetails.update { it.copy(bankId = bankId, bankName = bankName, message = null, saved = false) }
    }

    fun updateReceiveBranchName(branchName: String) {
        _receiveDetails.update { it.copy(branchName = branchName, saved = false) }
    }

    fun updateReceiveAccountName(accountName: String) {
        _receiveDetails.update { it.copy(accountName = accountName, saved = false) }
    }

    fun updateReceiveAccountNumber(accountNumber: String) {
        _receiveDetails.update { it.copy(accountNumber = accountNumber, message = null, saved = false) }
    }

    fun saveReceiveDetails() {
        val currentState = _receiveDetails.value
        // A save in flight ignores new taps. BANK needs a bank name and an account number; any
        // other method needs only the account number. A failed check sets a Bangla message and
        // returns.
        if (currentState.isSaving) return
        if (currentState.receiveMethod == "BANK" && (currentState.bankName.isBlank() || currentState.accountNumber.isBlank())) {
            _receiveDetails.update { it.copy(message = "\u09ac\u09cd\u09af\u09be\u0982\u0995\u09c7\u09b0 \u09a8\u09be\u09ae \u098f\u09ac\u0982 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09c1\u099f\u09cb\u0987 \u09aa\u09cd\u09b0\u09af\u09bc\u09cb\u099c\u09a8") }
            return
        }
        if (currentState.receiveMethod != "BANK" && currentState.accountNumber.isBlank()) {
            _receiveDetails.update { it.copy(message = "\u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f / \u0993\u09af\u09bc\u09be\u09b2\u09c7\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09af\u09bc\u09cb\u099c\u09a8") }
            return
        }

        // Looks up the selected bank in an empty list; the result is not used.
        if (_banks.value.isEmpty()) {
            _banks.value.any { it.id == currentState.bankId }
        }

        // isSaving is set before the launch so the guard above drops repeated taps. The request
        // carries the bank name but not bankId.
        _receiveDetails.update { it.copy(isSaving = true, message = null, saved = false) }

        viewModelScope.launch {
            backendApi.saveReceiveDetails(
                channel = currentState.receiveMethod,
                bankName = currentState.bankName,
                branchName = currentState.branchName,
                accountName = currentState.accountName,
                accountNumberOrWallet = currentState.accountNumber,
            ).onSuccess {
                // saved turns true only after success, and any later edit clears it again.
                _receiveDetails.update { it.copy(isSaving = false, saved = true) }
            }.onFailure { e ->
                _receiveDetails.update { it.copy(isSaving = false, message = e.message) }
            }
        }
    }

    fun selectRechargeOperator(operator: String) {
        // A new operator drops the previous result's reference.
        _mobileRecharge.update { it.copy(selectedOperator = operator, errorMessage = null, successReference = null) }
    }

    fun updateRechargePhone(phone: String) {
        // Keeps digits only, at most 11. Example: "(012) 345-6789-0" becomes "01234567890".
        val clean = phone.filter { it.isDigit() }.take(11)
        _mobileRecharge.update { it.copy(phone = clean, errorMessage = null) }
    }

    fun updateRechargeAmount(amount: String) {
        // Keeps digits and dots, at most 10 characters. "1,000.50" becomes "1000.50"; "1.2.3" is
        // kept but later parses to 0 and fails the minimum.
        val clean = amount.filter { it.isDigit() || it == '.' }.take(10)
        _mobileRecharge.update { it.copy(amountInput = clean, errorMessage = null) }
    }

    fun updateRechargePin(pin: String) {
        val clean = pin.filter { it.isDigit() }.take(4)
        _mobileRecharge.update { it.copy(pin = clean, errorMessage = null) }
    }

    fun resetMobileRecharge() {
        // Resets the form but keeps the chosen operator.
        _mobileRecharge.value = MobileRechargeState(selectedOperator = _mobileRecharge.value.selectedOperator)
    }

    /**
     * Available balance for a currency, matched ignoring case; the pending balance is ignored and
     * a missing currency gives 0.
     */
    private fun balancesValue(currency: String): Double =
        _balances.value.find { it.currency.equals(currency, true) }?.availableBalance ?: 0.0

    /**
     * Example: SAR 10 at rate 32.5 and BDT 500 give 325 + 500 = 825; a currency without a
     * configured rate adds 0.
     */
    private fun totalBdtEquivalent(): Double = _balances.value.sumOf { balance ->
        val rate = if (balance.currency.equals("BDT", true)) 1.0
        else _customerConfig.value.currencies.find { it.currencyCode.equals(balance.currency, true) }?.indicativeBdtRate ?: 0.0
        balance.availableBalance * rate
    }

    fun submitMobileRecharge() {
        val state = _mobileRecharge.value
        if (state.isProcessing) return
        // Checks run in order: an 11-digit phone, an amount of at least 10 after parsing, then a
        // 4-digit PIN. The operator is not checked here.
        val amount = state.amountInput.toDoubleOrNull() ?: 0.0
        if (state.phone.length < 11) {
            _mobileRecharge.update {
                it.copy(errorMessage = "\u09e7\u09e7 \u09a1\u09bf\u099c\u09bf\u099f \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a8")
            }
            return
        }
        if (amount < 10.0) {
            _mobileRecharge.update {
                it.copy(errorMessage = "\u09b8\u09b0\u09cd\u09ac\u09a8\u09bf\u09ae\u09cd\u09a8 \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c \u09e7\u09e6 \u099f\u09be\u0995\u09be")
            }
            return
        }
        if (state.pin.length != 4) {
            _mobileRecharge.update {
                it.copy(errorMessage = "\u09ea \u09a1\u09bf\u099c\u09bf\u099f \u099f\u09cd\u09b0\u09be\u09a8\u099c\u09be\u0995\u09b6\u09a8 PIN \u09a6\u09bf\u09a8")
            }
            return
        }
        // Marking the request as processing before launching makes the check above drop repeated
        // taps while a request is in flight, and clearing errorMessage and successReference keeps a previous
        // result from showing.
        _mobileRecharge.update { it.copy(isProcessing = true, errorMessage = null, successReference = null) }
        viewModelScope.launch {
            // Uses the snapshot taken before the checks, so edits after the tap do not reach the
            // request.
            val result = backendApi.createMobileRecharge(state.selectedOperator, state.phone, amount, state.pin)
            // Success prepends the new item so it shows first, clears the PIN and exposes its
            // reference; the amount falls back to the one sent.
            result.fold(
                onSuccess = { json ->
                    val item = MobileRechargeItem(
                        id = json.optString("id"),
                        operator = json.optString("operator"),
                        phone = json.optString("phone"),
                        amount = json.optDouble("amount", amount),
                        status = json.optString("status", "PENDING"),
                        reference = json.optString("reference"),
                        // A zero server timestamp means it could not be parsed
                        createdAtMillis = parseServerTimestamp(json.optString("created_at")).takeIf { it != 0L }
                            ?: System.currentTimeMillis()
                    )
                    _mobileRecharges.update { listOf(item) + it }
                    _mobileRecharge.update { it.copy(pin = "", isProcessing = false, successReference = item.reference) }
                },
                onFailure = { e ->
                    if (isUnauthorized(e)) {
                        // A 401 ends the session, but the error message is still set below.
                        expireCustomerSession()
                    }
                    val message = e.message
                        ?: "\u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c \u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u09ac\u09cd\u09af\u09b0\u09cd\u09a5 \u09b9\u09af\u09bc\u09c7\u099b\u09c7"
                    val errorMessage = if (
                        message.contains("Insufficient", ignoreCase = true) ||
                        message.contains("\u09aa\u09b0\u09cd\u09af\u09be\u09aa\u09cd\u09a4", ignoreCase = true)
                    ) {
                        // The insufficient-funds text is matched in English or Bangla. When it
                        // lacks the character tested here, a local message lists the recharge
                        // amount, the BDT balance and the total, each formatted with Locale.US to
                        // two decimals, so 50 shows as 50.00.
                        if (!message.contains("\u09f3")) {
                            // The server message carries no amounts, so spell out the recharge and the balances
                            val bdtBalance = balancesValue("BDT")
                            val totalBdt = totalBdtEquivalent()
                            "\u09aa\u09b0\u09cd\u09af\u09be\u09aa\u09cd\u09a4 BDT \u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8 \u09a8\u09c7\u0987\u0964 \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c: \u09f3" +
                                String.format(Locale.US, "%.2f", amount) +
                                " \u00b7 \u0989\u09aa\u09b2\u09ac\u09cd\u09a7 BDT: \u09f3" +
                                String.format(Locale.US, "%.2f", bdtBalance) +
                                " \u00b7 \u09ae\u09cb\u099f (\u09b8\u09ac \u09ae\u09c1\u09a6\u09cd\u09b0\u09be \u2248): \u09f3" +
                                String.format(Locale.US, "%.2f", totalBdt)
                        } else {
                            message
                        }
                    } else if (message.contains("Invalid transaction PIN", ignoreCase = true)) {
                        "\u099f\u09cd\u09b0\u09be\u09a8\u099c\u09be\u0995\u09b6\u09a8 PIN \u09ad\u09c1\u09b2 \u09b9\u09af\u09bc\u09c7\u099b\u09c7"
                    } else {
                        message
                    }
                    _mobileRecharge.update { it.copy(isProcessing = false, errorMessage = errorMessage) }
                }
            )
        }
    }

    fun setBiometricEnabled(enabled: Boolean) {
        // The local flag is written first and stays whatever the server replies; a 401 ends the
        // session but leaves the flag.
        biometricPreferences.edit().putBoolean("enabled", enabled).apply()
        viewModelScope.launch {
            // Without a backend only the local flag changes.
            if (!isRemoteBackendConfigured()) return@launch
            val result = backendApi.updateBiometric(enabled)
            if (result.isSuccess) {
                refreshServerSnapshot()
            } else if (isUnauthorized(result.exceptionOrNull())) {
                expireCustomerSession()
            }
        }
    }

    fun updateLoanAmount(amount: String) {
        // Keeps digits and dots up to 10 characters and clears any earlier success reference.
        _loanForm.update { state ->
            state.copy(
                amountInput = amount.filter { it.isDigit() || it == '.' }.take(10),
                errorMessage = null,
                successReference = null
            )
        }
    }

    fun updateLoanTerm(months: Int) {
        _loanForm.update { state -> state.copy(termMonths = months, errorMessage = null) }
    }

    fun updateLoanPurpose(purpose: String) {
        _loanForm.update { state -> state.copy(purpose = purpose.take(300), errorMessage = null) }
    }

    fun updateLoanPayoutMethod(method: String) {
        _loanForm.update { it.copy(payoutMethod = method, errorMessage = null) }
    }

    fun updateLoanPayoutAccount(account: String) {
        // Keeps letters and digits up to 20 characters. Example: "017-12 34" becomes "0171234".
        _loanForm.update { state ->
            state.copy(payoutAccount = account.filter { it.isLetterOrDigit() }.take(20), errorMessage = null)
        }
    }

    fun updateLoanPin(pin: String) {
        _loanForm.update { state ->
            state.copy(pin = pin.filter { it.isDigit() }.take(4), errorMessage = null)
        }
    }

    fun resetLoanForm() {
        val cfg = _loanConfig.value
        // Defaults come from the loan config: allowed amounts [10000.0, 20000.0] give "10000",
        // allowed terms [3, 6] give 3, and empty lists give "" and 0; the payout method starts at
        // a fixed code.
        _loanForm.value = LoanFormState(
            amountInput = cfg.allowedAmounts.firstOrNull()?.toInt()?.toString() ?: "",
            termMonths = cfg.allowedTerms.firstOrNull() ?: 0,
            payoutMethod = "BKASH"
        )
    }

    fun submitLoanApplication() {
        val submittedLoanForm = _loanForm.value
        val config = _loanConfig.value
        // Repeated taps while a request runs are ignored.
        if (submittedLoanForm.isProcessing) return

        val requested = submittedLoanForm.amountInput.toDoubleOrNull() ?: 0.0
        if (!config.enabled) {
            _loanForm.update { it.copy(errorMessage = "লোন সেবা বর্তমানে বন্ধ আছে") }
            return
        }
        // Checks run in order: service enabled, range, allowed amounts, then term. Example: min
        // 5000, max 50000 and allowed [10000, 20000] let 15000 pass the range but fail the allowed
        // check; allowed amounts match within 0.01.
        if (requested < config.minAmount || requested > config.maxAmount) {
            _loanForm.update { it.copy(errorMessage = "পরিমাণ ৳${config.minAmount.toInt()} থেকে ৳${config.maxAmount.toInt()} এর মধ্যে হতে হবে") }
            return
        }
        if (config.allowedAmounts.isNotEmpty() && config.allowedAmounts.none { abs(it - requested) < 0.01 }) {
            _loanForm.update { it.copy(errorMessage = "নির্বাচিত পরিমাণ অনুমোদিত নয়") }
            return
        }
        // && binds tighter than ||, so the term fails when it is 0 or below, or when a non-empty
        // allowed list lacks it.
        if (submittedLoanForm.termMonths <= 0 || config.allowedTerms.isNotEmpty() && !config.allowedTerms.contains(submittedLoanForm.termMonths)) {
            _loanForm.update { it.copy(errorMessage = "মেয়াদ নির্বাচন করুন") }
            return
        }
        // The successReference is cleared so a previous success is not shown while this request runs.
        _loanForm.update { it.copy(isProcessing = true, errorMessage = null, successReference = null) }
        viewModelScope.launch {
            val created = backendApi.createLoan(
                amount = requested,
                termMonths = submittedLoanForm.termMonths,
                purpose = submittedLoanForm.purpose,
                payoutMethod = submittedLoanForm.payoutMethod,
                payoutAccount = submittedLoanForm.payoutAccount
            )
            // Success prepends the loan and shows its id as the reference; a 401 ends the session
            // and the error is still shown.
            created.fold(
                onSuccess = { json ->
                    val item = LoanApplicationItem(
                        id = json.optString("id"),
                        amount = json.optDouble("amount", requested),
                        termMonths = json.optInt("term_months", submittedLoanForm.termMonths),
                        interestPercent = json.optDouble("interest_percent", 0.0),
                        totalPayable = json.optDouble("total_payable", 0.0),
                        monthlyPayment = json.optDouble("monthly_payment", 0.0),
                        status = json.optString("status", "PENDING"),
                        purpose = submittedLoanForm.purpose,
                        payoutMethod = submittedLoanForm.payoutMethod,
                        payoutAccount = submittedLoanForm.payoutAccount,
                        // A zero timestamp means the server sent none; fall back to the local clock
                        createdAtMillis = parseServerTimestamp(json.optString("created_at")).takeIf { it != 0L }
                            ?: System.currentTimeMillis()
                    )
                    _loans.update { listOf(item) + it }
                    _loanForm.update {
                        it.copy(
                            isProcessing = false,
                            successReference = item.id
                        )
                    }
                },
                onFailure = { loanFailure ->
                    if (isUnauthorized(loanFailure)) expireCustomerSession()
                    _loanForm.update { it.copy(isProcessing = false, errorMessage = loanFailure.message ?: "লোন আবেদন ব্যর্থ হয়েছে") }
                }
            )
        }
    }

    fun loadLiveChat() {
        // Needs a signed-in session with a token; otherwise it returns without loading.
        if (!_isAuthenticated.value || !backendApi.hasToken()) return
        viewModelScope.launch {
            // Each conversation pairs its id with subject, else last_message, else an empty
            // string. The first one opens automatically only when no conversation is open yet.
            backendApi.getSupportConversations().fold(
                onSuccess = { rows ->
                    _liveChat.update {
                        it.copy(
                            conversations = rows.map { row -> row.optString("id") to row.optString("subject", row.optString("last_message", "")) },
                            errorMessage = null,
                            loaded = true
                        )
                    }
                    rows.firstOrNull()?.optString("id")?.takeIf { _liveChat.value.conversationId.isBlank() }?.let { openLiveChatConversation(it) }
                },
                onFailure = { chatListFailure ->
                    if (isUnauthorized(chatListFailure)) expireCustomerSession()
                    _liveChat.update { it.copy(errorMessage = chatListFailure.message, loaded = true) }
                }
            )
        }
    }

    fun updateLiveChatDraft(draft: String) {
        // The draft is capped at 2000 characters.
        _liveChat.update { it.copy(draft = draft.take(2000), errorMessage = null) }
    }

    fun openLiveChatConversation(conversationId: String) {
        viewModelScope.launch {
            // Replaces the message list for this conversation. sender_type defaults to CUSTOMER,
            // so a row without it counts as from the customer. There is no sign-in check here,
            // unlike loadLiveChat.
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
                                    createdAtMillis = parseServerTimestamp(row.optString("created_at")).takeIf { it != 0L } ?: System.currentTimeMillis()
                                )
                            },
                            errorMessage = null
                        )
                    }
                },
                onFailure = { chatOpenFailure ->
                    if (isUnauthorized(chatOpenFailure)) expireCustomerSession()
                    _liveChat.update { it.copy(errorMessage = chatOpenFailure.message) }
                }
            )
        }
    }

    fun sendLiveChatMessage() {
        val state = _liveChat.value
        val text = state.draft.trim()
        // Drafts that are empty after trimming, and sends already in flight, are ignored.
        if (text.isEmpty() || state.isSending) return
        _liveChat.update { it.copy(isSending = true, errorMessage = null) }
        viewModelScope.launch {
            // With no open conversation, a LIVE_CHAT conversation is created first and its id is
            // used for the message.
            val conversationId = state.conversationId.ifBlank {
                backendApi.createSupportConversation(subject = null, category = "LIVE_CHAT").getOrThrow().getString("id")
            }
            // Success clears the draft, reloads the messages and refreshes the conversation list;
            // failure keeps the draft so the user can retry.
            backendApi.sendSupportMessage(conversationId, text).fold(
                onSuccess = {
                    _liveChat.update { it.copy(conversationId = conversationId, draft = "", isSending = false, errorMessage = null) }
                    openLiveChatConversation(conversationId)
                    loadLiveChat()
                },
                onFailure = { chatSendFailure ->
                    if (isUnauthorized(chatSendFailure)) expireCustomerSession()
                    _liveChat.update { it.copy(isSending = false, errorMessage = chatSendFailure.message ?: "লাইভ চ্যাট পাঠানো যায়নি") }
                }
            )
        }
    }

    fun logout() {
        // Removing the biometric flag makes the next launch take the PIN path. The mobile is
        // restored from preferences so the PIN screen can prefill it, and the OTP and PIN fields
        // are emptied.
        backendApi.setToken(null)
        biometricPreferences.edit().remove("enabled").apply()
        _biometricUnlocked.value = false
        _isAuthenticated.value = false
        _authError.value = null
        _authMobile.value = savedLastMobile()
        _authOtp.value = ""
        _authPin.value = ""
        clearCustomerState()
        _currentScreen.value = AppScreen.ONBOARDING
    }

}
