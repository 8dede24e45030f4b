package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.BalanceAccountEntity
import com.example.data.server.BackendApiClient
import com.example.data.server.CustomerConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RemittanceViewModel(
    application: Application,
) : AndroidViewModel(application) {

    private val backendApi = BackendApiClient(application)

    private val _balances = MutableStateFlow<List<BalanceAccountEntity>>(emptyList())

    private val _customerConfig = MutableStateFlow(CustomerConfig())

    private val _banks = MutableStateFlow<List<BankOption>>(emptyList())

    private val _receiveDetails = MutableStateFlow(ReceiveDetailsState())
    private val _mobileRecharge = MutableStateFlow(MobileRechargeState())


    // ── USDT Sell ─────────────────────────────────────────────────────────────
    private val _usdtSell = MutableStateFlow(UsdtSellState())

    fun loadUsdtConfig() {
        viewModelScope.launch {
            // On failure the state keeps its current values.
            backendApi.getUsdtConfig().onSuccess { cfg ->
                _usdtSell.update {
                    it.copy(
                        enabled = cfg.optBoolean("enabled", false),
                        rateBdtPerUsdt = cfg.optDouble("rate_bdt_per_usdt"),
                        walletAddress = cfg.optString("trc20_wallet_address", ""),
                        instructions = cfg.optString("instructions", ""),
                    )
                }
            }
        }
    }

    fun submitUsdtSell() {
        val s = _usdtSell.value
        val amountUsdt = s.amountBdt.toDoubleOrNull() ?: 0.0
        _usdtSell.update { it.copy(isSubmitting = true, error = null) }
        viewModelScope.launch {
            backendApi.createUsdtSell(
                amountUsdt = amountUsdt,
                payerTxId = s.walletAddress,
                payoutMethod = s.payoutMethod,
                payoutAccount = s.payoutAccount,
                bankName = s.bankName,
                bankAccount = s.bankAccount,
            ).onSuccess { json ->
                _usdtSell.update {
                    it.copy(
                        isSubmitting = false,
                        submittedStatus = json.optString("status", "PENDING"),
                        transactionId = json.optString("id"),
                    )
                }
            }.onFailure { e ->
                _usdtSell.update { it.copy(isSubmitting = false, error = e.message ?: "USDT \u09ac\u09bf\u0995\u09cd\u09b0\u09bf \u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u099c\u09ae\u09be \u09a6\u09c7\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf") }
            }
        }
    }

    fun updateReceiveMethod(method: String) {
        // Case-insensitive, and BANK_TRANSFER is folded into BANK so the save checks treat both
        // alike, e.g. "bank_transfer" becomes "BANK" and "bkash" becomes "BKASH".
        val normalized = method.uppercase().let { if (it == "BANK_TRANSFER") "BANK" else it }
        // Any edit clears isLoaded, so it is true only while the fields still match what was last
        // saved.
        _receiveDetails.update { it.copy(receiveMethod = normalized, saveError = null, isLoaded = false) }
    }

    fun updateReceiveBank(bankId: String, bankName: String) {
        _receiveDetails.update { it.copy(bankId = bankId, bankName = bankName, saveError = null, isLoaded = false) }
    }

    fun updateReceiveBranchName(branchName: String) {
        _receiveDetails.update { it.copy(branchName = branchName, isLoaded = false) }
    }

    fun updateReceiveAccountName(accountName: String) {
        _receiveDetails.update { it.copy(accountName = accountName, isLoaded = false) }
    }

    fun updateReceiveAccountNumber(accountNumber: String) {
        _receiveDetails.update { it.copy(accountNumber = accountNumber, saveError = null, isLoaded = false) }
    }

    fun saveReceiveDetails() {
        // Snapshot of the fields; edits made while the request runs are not sent.
        val currentState = _receiveDetails.value
        // Drops repeat calls while a save is still running.
        if (currentState.isSaving) return
        // BANK needs both a bank name and an account number; other methods need only the account
        // number or wallet.
        if (currentState.receiveMethod == "BANK" && (currentState.bankName.isBlank() || currentState.accountNumber.isBlank())) {
            _receiveDetails.update { it.copy(saveError = "\u09ac\u09cd\u09af\u09be\u0982\u0995\u09c7\u09b0 \u09a8\u09be\u09ae \u098f\u09ac\u0982 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09c1\u099f\u09cb\u0987 \u09aa\u09cd\u09b0\u09af\u09bc\u09cb\u099c\u09a8") }
            return
        }
        if (currentState.receiveMethod != "BANK" && currentState.accountNumber.isBlank()) {
            _receiveDetails.update { it.copy(saveError = "\u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f / \u0993\u09af\u09bc\u09be\u09b2\u09c7\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09af\u09bc\u09cb\u099c\u09a8") }
            return
        }

        // Looks up the selected bank in an empty list; the result is not used.
        if (_banks.value.isEmpty()) {
            _banks.value.any { it.id == currentState.bankId }
        }

        // isSaving is set before the coroutine starts, so a second call in the meantime returns at
        // the isSaving check.
        _receiveDetails.update { it.copy(isSaving = true, saveError = null, isLoaded = false) }

        viewModelScope.launch {
            backendApi.saveReceiveDetails(
                channel = currentState.receiveMethod,
                bankName = currentState.bankName,
                branchName = currentState.branchName,
                accountName = currentState.accountName,
                accountNumberOrWallet = currentState.accountNumber,
            ).onSuccess {
                _receiveDetails.update { it.copy(isSaving = false, isLoaded = true) }
            }.onFailure { e ->
                _receiveDetails.update { it.copy(isSaving = false, saveError = e.message) }
            }
        }
    }

    fun selectRechargeOperator(operator: String) {
        // A new operator drops the previous result's transaction id.
        _mobileRecharge.update { it.copy(selectedOperator = operator, error = null, transactionId = null) }
    }

    fun updateRechargePhone(phone: String) {
        // Keeps digits only, up to 11, so "+8801712345678" becomes "88017123456".
        val clean = phone.filter { it.isDigit() }.take(11)
        _mobileRecharge.update { it.copy(phone = clean, error = null) }
    }

    fun updateRechargeAmount(amount: String) {
        val clean = amount.filter { it.isDigit() || it == '.' }.take(10)
        _mobileRecharge.update { it.copy(amountText = clean, error = null) }
    }

    fun updateRechargePin(pin: String) {
        // Digits only, at most 4.
        val clean = pin.filter { it.isDigit() }.take(4)
        _mobileRecharge.update { it.copy(pin = clean, error = null) }
    }

    fun resetMobileRecharge() {
        // Clears everything except the chosen operator.
        _mobileRecharge.value = MobileRechargeState(selectedOperator = _mobileRecharge.value.selectedOperator)
    }

    /**
     * 0.0 when no account matches the currency, compared case-insensitively.
     */
    private fun balancesValue(currency: String): Double =
        _balances.value.find { it.currency.equals(currency, true) }?.availableBalance ?: 0.0

    /**
     * BDT counts at 1.0; a currency with no configured rate adds 0. With BDT 500 and USD 100 at a
     * rate of 110, the total is 11500.
     */
    private fun totalBdtEquivalent(): Double = _balances.value.sumOf { balance ->
        val rate = if (balance.currency.equals("BDT", true)) 1.0
        else _customerConfig.value.currencies.find { it.currencyCode.equals(balance.currency, true) }?.indicativeBdtRate ?: 0.0
        balance.availableBalance * rate
    }

}
