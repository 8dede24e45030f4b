/*
 * Room row for one refund request; when no id is given, it builds one from "REF-" and eight
 * uppercased UUID hex characters and stamps the creation time at construction.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "refund_requests")
data class RefundEntity(
    @PrimaryKey val refundId: String = "REF-${UUID.randomUUID().toString().take(8).uppercase()}",
    val referenceType: String,
    val referenceId: String,
    val amount: Double,
    val currency: String,
    val reason: String,
    val status: String = "REQUESTED",
    val providerRefundReference: String,
    val createdAtMillis: Long = System.currentTimeMillis(),
    val completedAtMillis: Long? = null
)
