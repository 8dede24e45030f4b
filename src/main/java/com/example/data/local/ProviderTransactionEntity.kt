/*
 * Room entity for one transaction received from a provider. Each row is keyed by the provider's
 * transaction id.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The link to a funding request may be null. The receive time defaults to the clock when the
 * object is built.
 */
@Entity(tableName = "provider_transactions")
data class ProviderTransactionEntity(
    @PrimaryKey val providerTransactionId: String,
    val idempotencyKey: String,
    val fundingRequestId: String?,
    val amount: Double,
    val currency: String,
    val rawPayload: String,
    val signature: String,
    val processedStatus: String,
    val receivedAtMillis: Long = System.currentTimeMillis()
)
