package com.example.data.local

/**
 * Tied to a transfer only by the transferId string. id defaults to 0 when not given.
 */
data class TransferEventEntity(
    val id: Long = 0,
    val transferId: String,
    val status: String,
    val description: String,
    val timestampMillis: Long = System.currentTimeMillis()
)
