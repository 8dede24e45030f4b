/*
 * Immutable snapshot of a currency conversion form; every field has a default, so
 * ConversionFlowState() gives the blank starting state with no error or result.
 */
package com.example.ui.viewmodel

import com.example.domain.model.FxConversionResult

data class ConversionFlowState(
    val fromCurrency: String = "",
    val toCurrency: String = "",
    val amountInput: String = "",
    val isProcessing: Boolean = false,
    val errorMessage: String? = null,
    val lastResult: FxConversionResult? = null
)
