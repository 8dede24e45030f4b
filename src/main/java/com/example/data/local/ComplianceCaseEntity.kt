/*
 * Defines a Room row in compliance_cases recording one case raised against a user's transaction,
 * with its risk score, reason and status.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Unless given, caseId is CASE- plus six uppercase hex digits from a random UUID, and resolution
 * stays null until set.
 */
@Entity(tableName = "compliance_cases")
data class ComplianceCaseEntity(
    @PrimaryKey val caseId: String = "CASE-" + UUID.randomUUID().toString().take(6).uppercase(),
    val userId: String,
    val transactionId: String,
    val riskScore: Int,
    val reason: String,
    val status: String,
    val assignedOfficer: String = "",
    val createdAtMillis: Long = System.currentTimeMillis(),
    val resolution: String? = null
)
