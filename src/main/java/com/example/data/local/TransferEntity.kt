/*
 * Defines the Room row for one money transfer, keeping the send and received amounts, rate, fee,
 * discount, recipient, payout and payment details, status and provider references.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to "TXN-" plus the first eight characters of a random UUID in upper case. Both
 * timestamps default to construction time, so updatedAtMillis changes only when a caller sets it.
 */
@Entity(tableName = "transfers")
data class TransferEntity(
    @PrimaryKey val id: String = "TXN-${java.util.UUID.randomUUID().toString().take(8).uppercase()}",
    val userId: String = "",
    val corridorId: String = "",
    val sourceCurrency: String = "",
    val sendAmount: Double,
    val targetCurrency: String = "",
    val recipientAmount: Double,
    val exchangeRate: Double,
    val serviceFee: Double,
    val discount: Double,
    val recipientId: String,
    val recipientName: String,
    val recipientPhone: String,
    val payoutMethod: String,
    val paymentMethod: String,
    val status: String,
    val quoteId: String,
    val providerReference: String,
    val payoutReference: String,
    val failureReason: String? = null,
    val isDemo: Boolean = false,
    val createdAtMillis: Long = System.currentTimeMillis(),
    val updatedAtMillis: Long = System.currentTimeMillis()
)
