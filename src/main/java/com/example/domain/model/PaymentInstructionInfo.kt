/*
 * Immutable holder of bank payee details, reference, amount, currency, provider, expiry timestamp
 * and ordered instruction lines.
 */
package com.example.domain.model

data class PaymentInstructionInfo(
    val bankName: String,
    val accountName: String,
    val ibanOrAccountNo: String,
    val paymentReference: String,
    val amount: Double,
    val currency: String,
    val providerName: String,
    val expiresAtMillis: Long,
    val instructions: List<String>
)
