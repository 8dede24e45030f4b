/*
 * Outcome of checking a payment; failureReason defaults to null when not given.
 */
package com.example.domain.provider

data class PaymentVerificationResult(
    val isSuccess: Boolean,
    val paymentId: String,
    val providerReference: String,
    val failureReason: String? = null
)
