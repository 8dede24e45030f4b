/*
 * Implements PayoutProvider so that starting a payout and asking its status both fail through
 * unavailable. The recipient, method and amount arguments are ignored, and no payout id is
 * produced.
 */
package com.example.data.server

import com.example.domain.model.PayoutMethodType
import com.example.domain.provider.PayoutProvider
import com.example.domain.provider.PayoutResult

class ServerOnlyPayoutProvider : PayoutProvider {
    override suspend fun initiatePayout(transferId: String, recipientName: String, recipientPhone: String, payoutMethod: PayoutMethodType, accountDetails: String, bdtAmount: Double): Result<PayoutResult> =
        unavailable("Payout")
    override suspend fun getPayoutStatus(payoutId: String): Result<String> =
        unavailable("Payout status")
}
