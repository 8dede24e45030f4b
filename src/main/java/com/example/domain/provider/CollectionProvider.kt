/*
 * Declares the suspending contract for collecting user funds: list methods, create a request,
 * fetch its instructions and status, check and apply webhooks, and request and track refunds.
 * Every call except getAvailableMethods and verifyWebhook wraps its outcome in Result.
 */
package com.example.domain.provider

import com.example.domain.model.FundingMethodOption
import com.example.domain.model.FundingMethodType
import com.example.domain.model.PaymentInstructionInfo
import com.example.domain.model.WebhookEvent
import com.example.domain.model.WebhookProcessResult

interface CollectionProvider {
    suspend fun getAvailableMethods(currency: String): List<FundingMethodOption>
    suspend fun createFundingRequest(
        userId: String,
        amount: Double,
        currency: String,
        methodType: FundingMethodType
    ): Result<FundingInitResult>
    suspend fun getFundingInstructions(fundingRequestId: String): Result<PaymentInstructionInfo>
    suspend fun getFundingStatus(fundingRequestId: String): Result<FundingStatusResult>
    /**
     * Works on the raw payload, signature and timestamp and returns only a Boolean.
     */
    suspend fun verifyWebhook(payload: String, signature: String, timestamp: Long): Boolean
    /**
     * Takes an already parsed WebhookEvent.
     */
    suspend fun processWebhook(event: WebhookEvent): Result<WebhookProcessResult>
    suspend fun requestRefund(fundingRequestId: String, reason: String): Result<RefundResult>
    suspend fun getRefundStatus(refundId: String): Result<String>
}
