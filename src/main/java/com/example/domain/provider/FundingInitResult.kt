/*
 * Bundles what creating a funding request returns: identifiers, the amount with a separate fee,
 * status, expiry time and payment instructions.
 */
package com.example.domain.provider

import com.example.domain.model.FundingStatus
import com.example.domain.model.PaymentInstructionInfo

data class FundingInitResult(
    val fundingRequestId: String,
    val paymentReference: String,
    val providerReference: String,
    val amount: Double,
    val currency: String,
    val fee: Double,
    val status: FundingStatus,
    val expiresAtMillis: Long,
    val instructions: PaymentInstructionInfo
)
