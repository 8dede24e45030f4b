package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.FundingEventEntity
import com.example.data.local.FundingRequestEntity
import com.example.data.local.TransferEntity
import com.example.data.local.TransferEventEntity
import com.example.domain.model.AppLanguage
import com.example.domain.model.FundingMethodType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    // 1. App Navigation State
    private val _currentScreen = MutableStateFlow(AppScreen.HOME)
    private val _currentLanguage = MutableStateFlow(AppLanguage.BENGALI)
    
    private val _selectedHomeCurrency = MutableStateFlow("USD")
    
    private val _addMoneyFlowState = MutableStateFlow(AddMoneyFlowState())
    
    // Selection for detailed views
    private val _selectedTransfer = MutableStateFlow<TransferEntity?>(null)
    private val _transferTimeline = MutableStateFlow<List<TransferEventEntity>>(emptyList())
    
    private val _selectedFundingRequest = MutableStateFlow<FundingRequestEntity?>(null)
    private val _fundingTimeline = MutableStateFlow<List<FundingEventEntity>>(emptyList())
    private val serverTransferTimelines = mutableMapOf<String, List<TransferEventEntity>>()
    private val serverFundingTimelines = mutableMapOf<String, List<FundingEventEntity>>()
    
    // History filters
    private val _historyFilter = MutableStateFlow("All Activities")
    private val _historyCategoryTab = MutableStateFlow("All")
    private val _balanceActivityTab = MutableStateFlow("Add Money")
    private val _historySearchQuery = MutableStateFlow("")
    private val _authMode = MutableStateFlow(AuthMode.LOGIN)
    private val _authError = MutableStateFlow<String?>(null)
    private val _serverError = MutableStateFlow<String?>(null)
    private val _isAuthenticated = MutableStateFlow(false)
    private val _authPromptVisible = MutableStateFlow(false)
    
    fun navigateTo(screen: AppScreen) {
        // A protected screen opened while signed out only raises the sign-in prompt; the current
        // screen stays unchanged.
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
            // Every screen listed above is also customer-protected, so this refresh only runs for
            // a signed-in customer. Detail, receipt and profile screens are left out and keep
            // showing the already-selected data.
            refreshCustomerData()
        }
    }

    fun refreshCustomerData() {
        // Each call starts its own coroutine in viewModelScope, so repeated calls are not merged
        // and may overlap. All of them are cancelled when the ViewModel is cleared.
        viewModelScope.launch { refreshServerSnapshot() }
    }
    
    // Screens that require a signed-in customer
    private fun isCustomerProtected(screen: AppScreen): Boolean = when (screen) {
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

    fun openLogin() {
        _authPromptVisible.value = false
        _authMode.value = AuthMode.LOGIN
        _authError.value = null
        // Sets the screen directly instead of going through navigateTo, so the auth screen opens
        // while signed out and triggers no refresh.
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

    fun selectTransfer(transfer: TransferEntity) {
        _selectedTransfer.value = transfer
        // Reads the cached timeline for this id; an unknown id shows an empty timeline. The value
        // is copied once here and does not follow later cache changes.
        _transferTimeline.value = serverTransferTimelines[transfer.id].orEmpty()
        _currentScreen.value = AppScreen.TRANSFER_DETAIL
    }

    fun viewReceipt(transfer: TransferEntity) {
        _selectedTransfer.value = transfer
        // The timeline is left untouched, so it still holds whatever the last selection put there.
        _currentScreen.value = AppScreen.RECEIPT
    }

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
        // Without a backend, the wizard state is left as it was and the server error screen is
        // shown.
        if (!isRemoteBackendConfigured()) {
            _serverError.value = "সার্ভার URL পাওয়া যায়নি"
            _currentScreen.value = AppScreen.SERVER_ERROR
            return
        }
        val currencySeed = prefillCurrency.ifBlank { customerConfig.value.currencies.firstOrNull()?.currencyCode.orEmpty() }
        // Replaces the whole state before switching screens, so no methods from an earlier run are
        // shown while loading.
        _addMoneyFlowState.value = AddMoneyFlowState(
            step = AddMoneyStep.AMOUNT_CURRENCY,
            currencyCode = currencySeed,
            amount = defaultAmount,
            availableMethods = emptyList(),
            isLoadingMethods = true,
            methodLoadError = null
        )
        _currentScreen.value = AppScreen.ADD_MONEY
        viewModelScope.launch {
            refreshServerSnapshot()
            // The currency is resolved again after the refresh, because the config may only have
            // currencies once the snapshot has loaded.
            val currency = currencySeed.ifBlank { customerConfig.value.currencies.firstOrNull()?.currencyCode.orEmpty() }
            val methods = serverFundingMethods(currency)
            val defaultPick = methods.firstOrNull()
            // update/copy keeps fields the user changed while loading, such as the amount, but
            // overwrites the currency.
            _addMoneyFlowState.update {
                it.copy(
                    currencyCode = currency,
                    methodType = defaultPick?.type ?: FundingMethodType.BANK_TRANSFER,
                    availableMethods = methods,
                    selectedTabMethod = defaultPick,
                    isLoadingMethods = false,
                    methodLoadError = if (methods.isEmpty() && currency.isNotBlank()) "এই মুদ্রার জন্য কোনো ম্যানুয়াল ফান্ডিং অ্যাকাউন্ট কনফিগার করা হয়নি" else null
                )
            }
        }
    }
}
