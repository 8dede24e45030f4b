package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.server.BackendApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    val backendApi = BackendApiClient(application.applicationContext)

    private val _currentScreen = MutableStateFlow(AppScreen.LOGIN)
    private val _authMobile = MutableStateFlow("")
    private val _authError = MutableStateFlow<String?>(null)
    private val _isAuthenticated = MutableStateFlow(false)
    private val _bannedAccountDialogMessage = MutableStateFlow<String?>(null)
    private val _usdtSell = MutableStateFlow(UsdtSellState())


    fun registerAccount(phone: String, fullName: String, pin: String, confirmPin: String) {
        // A blank phone falls back to the stored mobile, which lets the three-argument overload
        // reuse this method with an empty argument.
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
        // The PIN match is checked before its length, so mismatched PINs report a mismatch even
        // when either one is not 4 characters long.
        if (pin != confirmPin) {
            _authError.value = "PIN মেলে না"
            return
        }
        if (pin.length != 4) {
            _authError.value = "PIN ৪ ডিজিট হতে হবে"
            return
        }

        // The number is saved and the session cleared before the request, so a failed registration
        // still remembers the number and leaves the user signed out.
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
            if (response == null || response.isFailure) {
                val message = response?.exceptionOrNull()?.message
                    ?: "নিবন্ধন ব্যর্থ হয়েছে। আপনার সার্ভার সংযোগ পরীক্ষা করুন।"
                // Matching is by substring on the error message, and the banned check comes first,
                // so a message containing both banned and pending is handled as banned.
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
            // Missing fields default to PENDING, so a user object without them is treated as
            // awaiting approval.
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
                backendApi.token = session.token
                _isAuthenticated.value = true
                _authError.value = null
                // SPLASH is the screen value while refreshServerSnapshot runs, and HOME is set
                // only after it returns.
                _currentScreen.value = AppScreen.SPLASH
                refreshServerSnapshot()
                _currentScreen.value = AppScreen.HOME
            }
        }
    }

    /**
     * Uses the mobile entered earlier in the auth flow.
     */
    fun registerAccount(fullName: String, pin: String, confirmPin: String) {
        registerAccount(_authMobile.value, fullName, pin, confirmPin)
    }

    /**
     * Any earlier session is dropped before the request, so a failed login always leaves the user
     * unauthenticated.
     */
    fun verifyLoginPin(pin: String) {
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
                    // Login also accepts the "pending verification" wording, and it clears the
                    // token in case one was set earlier.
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
            // Unlike registration, the mobile is saved only after a successful login.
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
        // Raw input is stored unvalidated, and update swaps the whole state atomically, so
        // concurrent field edits do not overwrite each other.
        _usdtSell.update { it.copy(usdtAmount = value) }
    }

    fun updateUsdtWallet(value: String) {
        _usdtSell.update { it.copy(customerUsdtWallet = value) }
    }

    fun updateUsdtPayoutMethod(value: String) {
        _usdtSell.update { it.copy(payoutMethod = value) }
    }

    fun updateUsdtPayoutAccount(value: String) {
        _usdtSell.update { it.copy(payoutAccountNumber = value) }
    }

    fun updateUsdtBankName(value: String) {
        _usdtSell.update { it.copy(payoutBankName = value) }
    }

    fun updateUsdtBankAccount(value: String) {
        _usdtSell.update { it.copy(payoutBankAccount = value) }
    }

}
