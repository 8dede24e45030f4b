/*
 * Declares one suspending refund request per transfer, with reason, amount and currency, returned
 * as a Result.
 */
package com.example.domain.provider

import kotlin.Result

interface RefundProvider {
    suspend fun requestRefund(
        transferId: String,
        reason: String,
        amount: Double,
        currency: String
    ): Result<RefundResult>
}
