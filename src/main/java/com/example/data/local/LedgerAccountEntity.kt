/*
 * Room row for one ledger account, keyed by account code, holding its balance in one currency.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ledger_accounts")
data class LedgerAccountEntity(
    @PrimaryKey val accountCode: String,
    val accountName: String,
    val currency: String,
    val balance: Double,
    val accountType: String
)
