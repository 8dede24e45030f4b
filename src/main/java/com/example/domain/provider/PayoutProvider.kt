/*
 * Declares suspending payout calls: initiatePayout sends a BDT amount to a recipient by a payout
 * method, and getPayoutStatus returns a payout's status as a plain string.
 */
package com.example.domain.provider

import kotlin.Result

interface PayoutProvider {
    suspend fun initiatePayout(
        transferId: String,
        recipientName: String,
        recipientPhone: String,
        payoutMethod: com.example.domain.model.PayoutMethodType,
        accountDetails: String,
        bdtAmount: Double
    ): Result<PayoutResult>
    
    suspend fun getPayoutStatus(
        payoutId: String
    ): Result<String>
}
