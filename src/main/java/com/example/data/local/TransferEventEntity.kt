/*
 * Defines a Room row that logs one status change, with its description and time, for the transfer
 * named by transferId.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "transfer_events")
data class TransferEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val transferId: String,
    val status: String,
    val description: String,
    val timestampMillis: Long = System.currentTimeMillis()
)
