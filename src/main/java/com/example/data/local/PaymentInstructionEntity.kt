/*
 * Room row for the payment_instructions table, holding bank transfer details tied to one funding
 * request.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only the id has a default, "INS-" plus eight uppercased UUID characters, so every other field
 * must be supplied, including the amount with its separate currency and the millisecond deadline.
 */
@Entity(tableName = "payment_instructions")
data class PaymentInstructionEntity(
    @PrimaryKey val id: String = "INS-" + java.util.UUID.randomUUID().toString().take(8).uppercase(),
    val fundingRequestId: String,
    val bankName: String,
    val accountName: String,
    val ibanOrAccountNo: String,
    val referenceNumber: String,
    val amount: Double,
    val currency: String,
    val providerName: String,
    val transferDeadlineMillis: Long,
    val instructionsMarkdown: String
)
