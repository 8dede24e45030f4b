/*
 * Implements CollectionProvider so that nothing is collected on the device. getAvailableMethods
 * returns an empty list, verifyWebhook returns false, and each Result-returning call fails with an
 * IllegalStateException. The class holds no state and makes no outside calls, so its methods can
 * be called in any order. Unlike the other providers in this package, it writes its own messages
 * rather than calling unavailable, so its failure text says only that the work is server-managed.
 */
package com.example.data.server

import com.example.domain.model.FundingMethodOption
import com.example.domain.model.FundingMethodType
import com.example.domain.model.PaymentInstructionInfo
import com.example.domain.model.WebhookEvent
import com.example.domain.model.WebhookProcessResult
import com.example.domain.provider.CollectionProvider
import com.example.domain.provider.FundingInitResult
import com.example.domain.provider.FundingStatusResult
import com.example.domain.provider.RefundResult

class ServerOnlyCollectionProvider : CollectionProvider {
    /**
     * Returns an empty list for every currency, so callers see no funding methods rather than an
     * error.
     */
    override suspend fun getAvailableMethods(currency: String) = emptyList<FundingMethodOption>()
    override suspend fun createFundingRequest(userId: String, amount: Double, currency: String, methodType: FundingMethodType): Result<FundingInitResult> =
        Result.failure(IllegalStateException("Manual collection is server-managed"))
    override suspend fun getFundingInstructions(fundingRequestId: String): Result<PaymentInstructionInfo> =
        Result.failure(IllegalStateException("Manual collection is server-managed"))
    override suspend fun getFundingStatus(fundingRequestId: String): Result<FundingStatusResult> =
        Result.failure(IllegalStateException("Manual collection is server-managed"))
    /**
     * Returns false for every webhook, whatever its payload, signature or timestamp, so no event
     * passes verification.
     */
    override suspend fun verifyWebhook(payload: String, signature: String, timestamp: Long): Boolean = false
    override suspend fun processWebhook(event: WebhookEvent): Result<WebhookProcessResult> =
        Result.failure(IllegalStateException("Webhooks are disabled; use manual verification"))
    override suspend fun requestRefund(fundingRequestId: String, reason: String): Result<RefundResult> =
        Result.failure(IllegalStateException("Refunds are server-managed"))
    override suspend fun getRefundStatus(refundId: String): Result<String> =
        Result.failure(IllegalStateException("Refunds are server-managed"))
}
