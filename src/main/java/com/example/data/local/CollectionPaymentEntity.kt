/*
 * Room row recording money received from a provider against a funding request.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * The default id is COL- plus the first eight hex characters of a random UUID, uppercased, for
 * example COL-3F9A1C2B.
 */
@Entity(tableName = "collection_payments")
data class CollectionPaymentEntity(
    @PrimaryKey
    val id: String = "COL-" + UUID.randomUUID().toString().take(8).uppercase(),
    val fundingRequestId: String,
    val providerTransactionId: String,
    val amountReceived: Double,
    val currency: String,
    val paymentChannel: String,
    val status: String,
    val receivedAtMillis: Long = System.currentTimeMillis()
)
