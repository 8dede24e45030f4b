/*
 * Declares suspending payment calls: initiatePayment starts a payment for a transfer and sender
 * mobile, and verifyPayment checks a payment by id, such as PaymentInitResult.paymentId.
 */
package com.example.domain.provider

import kotlin.Result

interface PaymentProvider {
    suspend fun initiatePayment(
        transferId: String,
        amount: Double,
        currency: String,
        paymentMethod: String,
        senderMobile: String
    ): Result<PaymentInitResult>
    
    suspend fun verifyPayment(
        paymentId: String
    ): Result<PaymentVerificationResult>
}
