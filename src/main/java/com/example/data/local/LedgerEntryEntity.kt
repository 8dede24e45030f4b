/*
 * Room row for one ledger posting of an amount from a debit account code to a credit account code;
 * transactionId has no unique constraint, so rows may share it.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ledger_entries")
data class LedgerEntryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val transactionId: String,
    val debitAccountCode: String,
    val creditAccountCode: String,
    val amount: Double,
    val currency: String,
    val description: String,
    val timestampMillis: Long = System.currentTimeMillis()
)
