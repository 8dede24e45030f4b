package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Cases start as OPEN with resolvedAtMillis null. caseId uses six hex digits, so 16^6 (about 16.7
 * million) values are possible.
 */
@Entity(tableName = "reconciliation_cases")
data class ReconciliationCaseEntity(
    // Short case id: "REC-" plus the first six characters of a random UUID, upper-cased
    @PrimaryKey val caseId: String = "REC-" + UUID.randomUUID().toString().take(6).uppercase(),
    val fundingRequestId: String,
    val providerTransactionId: String?,
    val differenceType: String,
    val expectedAmount: Double,
    val actualAmount: Double,
    val currency: String,
    val status: String = "OPEN",
    val notes: String? = null,
    val createdAtMillis: Long = System.currentTimeMillis(),
    val resolvedAtMillis: Long? = null
)
