package com.example.data.local

/**
 * receivedAtMillis defaults to the wall-clock time at construction unless passed explicitly.
 */
data class ProviderTransactionEntity(
    val providerTransactionId: String,
    val idempotencyKey: String,
    val fundingRequestId: String?,
    val amount: Double,
    val currency: String,
    val rawPayload: String,
    val signature: String,
    val processedStatus: String,
    val receivedAtMillis: Long = System.currentTimeMillis()
)
