/*
 * Records one currency conversion: both currencies and amounts, the rate, the fee and a
 * millisecond timestamp.
 */
package com.example.domain.model

data class FxConversionResult(
    val conversionId: String,
    val fromCurrency: String,
    val toCurrency: String,
    val fromAmount: Double,
    val toAmount: Double,
    val rate: Double,
    val fee: Double,
    val timestampMillis: Long
)
