package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.RecipientEntity
import com.example.data.server.BackendApiClient
import com.example.data.server.CustomerConfig
import com.example.domain.model.FxQuote
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    private val backendApi: BackendApiClient
    private val _sendBankMode: MutableStateFlow<Boolean>
    private val _currentScreen: MutableStateFlow<AppScreen>

    private val _selectedHomeCurrency: MutableStateFlow<String>

    private val _sendFlowState: MutableStateFlow<SendFlowState>

    val customerConfig: StateFlow<CustomerConfig>
    val recipients: StateFlow<List<RecipientEntity>>

    fun startBankTransferFlow() {
        refreshCustomerData()
        val targetCurrency = _selectedHomeCurrency.value
        // Prefers a corridor whose source currency matches the home currency, then the first
        // corridor. With no corridors the id becomes the home currency, or "BDT" when that is
        // blank.
        val corridor = customerConfig.value.corridors.find { it.sourceCurrency.equals(targetCurrency, true) } ?: customerConfig.value.corridors.firstOrNull()
        val corridorId = corridor?.id
            ?: targetCurrency.ifBlank { "BDT" }
        _sendBankMode.value = true
        // The wizard restarts at AMOUNT with empty input and the first recipient preselected, or
        // null when the list is empty.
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

    private fun applyServerQuote(json: JSONObject) {
        val quoteCurrency = json.optString("source_currency", "BDT").uppercase()
        val rawFxRate = json.optDouble("fx_rate", 0.0)
        // A BDT-sourced quote always uses a rate of 1.0, and a missing, zero or negative server
        // rate also falls back to 1.0 rather than zeroing the amounts.
        val fxRate = if (quoteCurrency == "BDT") 1.0 else if (rawFxRate <= 0.0) 1.0 else rawFxRate
        // Tries base_bdt_amount, then requested_bdt_amount, then bdt_amount, and yields 0.0 if
        // none is present.
        val baseBdt = json.optDouble("base_bdt_amount", json.optDouble("requested_bdt_amount", json.optDouble("bdt_amount", 0.0)))
        val bdtAmount = if (baseBdt > 0.0) baseBdt else json.optDouble("bdt_amount", 0.0)
        // For BDT the source amount is the BDT amount itself. Otherwise it uses send_amount, then
        // payable_foreign_amount, else 0.0.
        val sourceAmount = if (quoteCurrency == "BDT") bdtAmount else json.optDouble("send_amount", json.optDouble("payable_foreign_amount", 0.0))
        _sendFlowState.update { current ->
            current.copy(
                quote = FxQuote(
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
                    source = "SERVER_QUOTE",
                    isLocked = false
                ),
                errorMessage = null
            )
        }
    }

    fun setSendAccountType(type: String) {
        // Any value other than "agent", compared case-insensitively, is stored as "personal".
        val normalized = if (type.lowercase() == "agent") "agent" else "personal"
        _sendFlowState.update { it.copy(accountType = normalized) }
    }

    fun updateSendAmount(amountStr: String) {
        _sendFlowState.update { it.copy(sendAmountInput = amountStr, errorMessage = null) }
        // The raw input is stored even when it does not parse, so the field keeps what was typed;
        // only numeric input triggers a quote.
        val parsed = amountStr.toDoubleOrNull() ?: return
        val selectedCorridorId = _sendFlowState.value.selectedCorridorId.ifBlank { _selectedHomeCurrency.value }
        if (!(parsed > 0.0) || selectedCorridorId.isBlank()) return
        viewModelScope.launch {
            val server = backendApi.requestQuote(selectedCorridorId, parsed)
            server.getOrNull()?.let { applyServerQuote(it) }
            if (server.isFailure) {
                // Local fallback when the server quote fails
                val corridor = customerConfig.value.corridors.find { it.id.equals(selectedCorridorId, true) || it.sourceCurrency.equals(selectedCorridorId, true) }
                val currencyConfig = customerConfig.value.currencies.find { it.currencyCode.equals(selectedCorridorId, true) }
                // With no matching corridor, the first three characters of the id stand in as the
                // source currency.
                val sourceCurrency = corridor?.sourceCurrency ?: selectedCorridorId.take(3)
                val bestRate = when {
                    corridor != null -> corridor.indicativeRate
                    currencyConfig != null -> currencyConfig.indicativeBdtRate
                    else -> 32.0
                }
                // Worked example: 100 units at a corridor rate of 31.5 gives a local quote of
                // 3150.0 BDT. A non-positive configured rate falls back to 32.0.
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
                    source = "LOCAL_QUOTE",
                    isLocked = false
                )
                _sendFlowState.update { it.copy(quote = fxQuote) }
            }
        }
    }

    fun requestSendQuote(corridorOverride: String = "", onSuccess: () -> Unit = {}) {
        val current = _sendFlowState.value
        val parsed = current.sendAmountInput.toDoubleOrNull() ?: return
        // Corridor resolution falls back from the override, to the selected corridor, to the home
        // currency, and finally to "SAR".
        val selectedCorridorId = corridorOverride.ifBlank { current.selectedCorridorId }.ifBlank { _selectedHomeCurrency.value }.ifBlank { "SAR" }
        if (parsed <= 0.0) return
        _sendFlowState.update { it.copy(isQuoting = true, errorMessage = null) }
        viewModelScope.launch {
            val server = backendApi.requestQuote(selectedCorridorId, parsed)
            server.getOrNull()?.let {
                applyServerQuote(it)
                _sendFlowState.update { state -> state.copy(isQuoting = false) }
                // Called after the state update, so the callback sees the new quote with isQuoting
                // cleared.
                onSuccess()
            }
            if (server.isFailure) {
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
                    source = "LOCAL_QUOTE",
                    isLocked = false
                )
                _sendFlowState.update { it.copy(quote = fxQuote, isQuoting = false, errorMessage = null) }
                // onSuccess fires for a local quote as well, so callers proceed whether or not the
                // server answered.
                onSuccess()
            }
        }
    }

}
