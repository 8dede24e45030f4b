/*
 * Room row for the ledger_transactions table, linking a typed transaction and its description to a
 * reference id.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Defaults: an id like "LTX-1A2B3C4D" built from a random UUID, status POSTED, and the creation
 * time in milliseconds.
 */
@Entity(tableName = "ledger_transactions")
data class LedgerTransactionEntity(
    @PrimaryKey val id: String = "LTX-" + java.util.UUID.randomUUID().toString().take(8).uppercase(),
    val transactionType: String,
    val referenceId: String,
    val status: String = "POSTED",
    val description: String,
    val timestampMillis: Long = System.currentTimeMillis()
)
