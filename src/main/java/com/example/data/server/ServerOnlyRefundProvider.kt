/*
 * Implements RefundProvider so that every refund request fails through unavailable, whatever
 * transfer, reason, amount or currency is given.
 */
package com.example.data.server

import com.example.domain.provider.RefundProvider
import com.example.domain.provider.RefundResult

class ServerOnlyRefundProvider : RefundProvider {
    override suspend fun requestRefund(transferId: String, reason: String, amount: Double, currency: String): Result<RefundResult> =
        unavailable("Refund processing")
}
