/*
 * Implements PaymentProvider so that starting and verifying a payment both fail through
 * unavailable. Each uses its own label, so the message shows which step was refused, and no
 * argument is read.
 */
package com.example.data.server

import com.example.domain.provider.PaymentInitResult
import com.example.domain.provider.PaymentProvider
import com.example.domain.provider.PaymentVerificationResult

class ServerOnlyPaymentProvider : PaymentProvider {
    override suspend fun initiatePayment(transferId: String, amount: Double, currency: String, paymentMethod: String, senderMobile: String): Result<PaymentInitResult> =
        unavailable("Payment collection")
    override suspend fun verifyPayment(paymentId: String): Result<PaymentVerificationResult> =
        unavailable("Payment verification")
}
