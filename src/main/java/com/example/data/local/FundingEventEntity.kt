/*
 * Defines a Room row in funding_events that logs one status change for a funding request.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert.
 */
@Entity(tableName = "funding_events")
data class FundingEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val fundingRequestId: String,
    val status: String,
    val description: String,
    val timestampMillis: Long = System.currentTimeMillis()
)
