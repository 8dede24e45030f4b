package com.example.ui.viewmodel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.server.BackendApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    private val biometricPreferences: SharedPreferences
    internal val backendApi: BackendApiClient
    private val _mobileRecharge: MutableStateFlow<MobileRechargeState>
    private val _mobileRecharges: MutableStateFlow<List<MobileRechargeItem>>
    private val _loanConfig: MutableStateFlow<LoanConfigState>
    private val _loanForm: MutableStateFlow<LoanFormState>

    fun submitMobileRecharge() {
        val state = _mobileRecharge.value
        if (state.isProcessing) return
        // Unparsable input becomes 0.0, which then fails the minimum-amount check instead of
        // throwing.
        val amount = state.amountInput.toDoubleOrNull() ?: 0.0
        // Only the length is checked here, not whether the characters are digits.
        if (state.phone.length < 11) {
            _mobileRecharge.update {
                it.copy(error = "\u09e7\u09e7 \u09a1\u09bf\u099c\u09bf\u099f \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a8")
            }
            return
        }
        if (amount < 10.0) {
            _mobileRecharge.update {
                it.copy(error = "\u09b8\u09b0\u09cd\u09ac\u09a8\u09bf\u09ae\u09cd\u09a8 \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c \u09e7\u09e6 \u099f\u09be\u0995\u09be")
            }
            return
        }
        if (state.pin.length != 4) {
            _mobileRecharge.update {
                it.copy(error = "\u09ea \u09a1\u09bf\u099c\u09bf\u099f \u099f\u09cd\u09b0\u09be\u09a8\u099c\u09be\u0995\u09b6\u09a8 PIN \u09a6\u09bf\u09a8")
            }
            return
        }
        // Marking the request as processing before launching makes the check above drop repeated
        // taps while a request is in flight, and clearing error and lastReference keeps a previous
        // result from showing.
        _mobileRecharge.update { it.copy(isProcessing = true, error = null, lastReference = null) }
        viewModelScope.launch {
            // This sends the snapshot taken at the start, so input edited during the request does
            // not change what is submitted.
            val result = backendApi.createMobileRecharge(state.selectedOperator, state.phone, amount, state.pin)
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
                        timestamp = parseServerTimestamp(json.optString("created_at")).takeIf { it != 0L }
                            ?: System.currentTimeMillis()
                    )
                    _mobileRecharges.update { listOf(item) + it }
                    _mobileRecharge.update { it.copy(pin = "", isProcessing = false, lastReference = item.reference) }
                },
                onFailure = { e ->
                    if (isUnauthorized(e)) {
                        // After the session is expired, the code still falls through and shows an
                        // error message.
                        expireCustomerSession()
                    }
                    val message = e.message
                        ?: "\u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c \u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u09ac\u09cd\u09af\u09b0\u09cd\u09a5 \u09b9\u09af\u09bc\u09c7\u099b\u09c7"
                    val errorMessage = if (
                        message.contains("Insufficient", ignoreCase = true) ||
                        message.contains("\u09aa\u09b0\u09cd\u09af\u09be\u09aa\u09cd\u09a4", ignoreCase = true)
                    ) {
                        // If the server's insufficient-funds message already contains this
                        // character it is shown unchanged. Otherwise a local message is built from
                        // the amount and balances, each formatted with Locale.US to two decimals,
                        // so 50 shows as "50.00" whatever the device locale.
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
                    _mobileRecharge.update { it.copy(isProcessing = false, error = errorMessage) }
                }
            )
        }
    }

    fun setBiometricEnabled(enabled: Boolean) {
        // The local flag is saved first and is not reverted if the remote update fails.
        biometricPreferences.edit().putBoolean("enabled", enabled).apply()
        viewModelScope.launch {
            // Without a configured remote backend, only the local preference changes.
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
        _loanForm.update { state ->
            state.copy(
                amountValue = amount.filter { it.isDigit() || it == '.' }.take(10),
                errorMessage = null,
                successMessage = null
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
        _loanForm.update { it.copy(payoutProvider = method, errorMessage = null) }
    }

    fun updateLoanPayoutAccount(account: String) {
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
        // toInt() drops any fraction, so 5000.75 becomes "5000". Empty config lists give an empty
        // amount and a term of 0.
        _loanForm.value = LoanFormState(
            amountValue = cfg.allowedAmounts.firstOrNull()?.toInt()?.toString() ?: "",
            termMonths = cfg.allowedTerms.firstOrNull() ?: 0,
            payoutProvider = "BKASH"
        )
    }
}
