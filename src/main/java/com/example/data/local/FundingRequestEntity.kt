/*
 * Room row for one funding request in table funding_requests, holding the amount, currency,
 * method, references, status, indicative BDT rate and amount, fee and compliance fields as plain
 * values, with status and compliance kept as strings.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * The defaults run at each construction: the id becomes "FR-" plus the first 8 UUID characters
 * uppercased, and expiresAtMillis is 86,400,000 ms after its own clock read, so it can differ
 * slightly from createdAtMillis plus 24 hours.
 */
@Entity(tableName = "funding_requests")
data class FundingRequestEntity(
    @PrimaryKey val id: String = "FR-" + UUID.randomUUID().toString().take(8).uppercase(),
    val userId: String = "",
    val currency: String = "",
    val amount: Double,
    val fundingMethod: String,
    val paymentReference: String,
    val providerReference: String,
    val status: String,
    val indicativeBdtRate: Double,
    val indicativeBdtAmount: Double,
    val fee: Double = 0.0,
    val failureReason: String? = null,
    val userClaimedPaid: Boolean = false,
    val userClaimedPaidAtMillis: Long? = null,
    val complianceRiskScore: Int = 0,
    val complianceStatus: String = "CLEARED",
    val createdAtMillis: Long = System.currentTimeMillis(),
    val expiresAtMillis: Long = System.currentTimeMillis() + 24 * 60 * 60 * 1000L, // 24 hours
    val confirmedAtMillis: Long? = null
)
