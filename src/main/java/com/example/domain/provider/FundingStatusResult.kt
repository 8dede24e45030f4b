/*
 * Reports a funding request's status; amountReceived, providerTransactionId and failureReason may
 * be null.
 */
package com.example.domain.provider

import com.example.domain.model.FundingStatus

data class FundingStatusResult(
    val fundingRequestId: String,
    val status: FundingStatus,
    val amountReceived: Double?,
    val providerTransactionId: String?,
    val failureReason: String? = null
)
