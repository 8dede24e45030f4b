package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.RecipientEntity
import com.example.data.server.BackendApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {

    
    /**
     * Reading any lateinit field here before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backendApi: BackendApiClient
    
    private lateinit var _recipients: MutableStateFlow<List<RecipientEntity>>
    
    private lateinit var _currentScreen: MutableStateFlow<AppScreen>
    
    private lateinit var _authMode: MutableStateFlow<AuthMode>
    
    private lateinit var _authMobile: MutableStateFlow<String>
    
    private lateinit var _authError: MutableStateFlow<String?>
    
    private lateinit var _serverError: MutableStateFlow<String?>

    // --- ACTIONS ---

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
        viewModelScope.launch {
                saveNewRecipient(payoutMethod, name, accountType, mobile, relationship, accountDetails, bankName, branchName)
            }
    }

    fun toggleRecipientFavorite(recipient: RecipientEntity) {
        viewModelScope.launch {
                val updated = recipient.copy(isFavorite = !recipient.isFavorite)
                // The server is updated first, and the in-memory list changes only on success, so
                // a failed call leaves the star as it was.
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
                // The entry is removed locally only after the server confirms the delete. On
                // failure the list is left untouched.
                backendApi.deleteRecipient(recipient.id).onSuccess {
                    _recipients.update { list -> list.filter { it.id != recipient.id } }
                }
            }
    }

    fun submitSupportTicket(category: String, message: String, transactionId: String? = null) {
        _serverError.value = "গ্রাহক সাপোর্ট জমা সার্ভার দ্বারা কনফিগার করা হয়নি।"
    }

    fun submitMobileForOtp(mobile: String) {
        // The trimmed number is both held and saved, so both copies always match.
        _authMobile.value = mobile.trim()
        saveLastMobile(_authMobile.value)
        _authMode.value = AuthMode.LOGIN
        _authError.value = null
        // Login and registration share the PIN screen, and _authMode tells them apart.
        _currentScreen.value = AppScreen.AUTH_PIN
    }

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

    fun updatePin(newPin: String, onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
                // With no backend configured this fails at once without a network call, and
                // onComplete receives false.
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
                // The snapshot is refreshed before onComplete(true) so the caller sees the
                // refunded state. A 401-style failure also ends the session before the error
                // message is passed on.
                if (result.isSuccess) {
                    refreshServerSnapshot()
                    onComplete(true, null)
                } else {
                    if (isUnauthorized(result.exceptionOrNull())) expireCustomerSession()
                    onComplete(false, result.exceptionOrNull()?.message)
                }
            }
    }
}
