/*
 * Room row with available and pending balances, keyed by currency alone, so there is one row per
 * currency whatever the userId.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "balance_accounts")
data class BalanceAccountEntity(
    @PrimaryKey
    val currency: String,
    val userId: String = "",
    val availableBalance: Double = 0.0,
    val pendingBalance: Double = 0.0,
    val lastReconciledMillis: Long = System.currentTimeMillis()
) {
    /**
     * Computed, not stored; for example, 100.0 plus 25.5 gives 125.5.
     */
    val totalBalance: Double get() = availableBalance + pendingBalance
}
