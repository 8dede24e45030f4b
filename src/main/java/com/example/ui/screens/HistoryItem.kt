/*
 * Wraps three record types (mobile recharges, transfers and funding requests) behind one sealed
 * interface so they can be handled as a single history list with a shared id and creation time.
 * Each variant reads both properties from its wrapped record on every access.
 */
package com.example.ui.screens

import com.example.data.local.FundingRequestEntity
import com.example.data.local.TransferEntity
import com.example.ui.viewmodel.MobileRechargeItem

// ============================================================
// INLINE HISTORY MODEL & DATA
// ============================================================
// Local sealed model to represent any history transaction/application with timestamps
sealed interface HistoryItem {
    /**
     * Creation time in milliseconds, read straight from the wrapped record, giving every variant a
     * common sort key.
     */
    val createdAtMillis: Long
    val id: String

    /**
     * Each variant exposes its record through data, so callers branch on the variant to reach
     * type-specific fields.
     */
    data class Recharge(val data: MobileRechargeItem) : HistoryItem {
        override val id: String get() = data.id
        override val createdAtMillis: Long get() = data.createdAtMillis
    }

    data class Transfer(val data: TransferEntity) : HistoryItem {
        override val id: String get() = data.id
        override val createdAtMillis: Long get() = data.createdAtMillis
    }

    data class Funding(val data: FundingRequestEntity) : HistoryItem {
        override val id: String get() = data.id
        override val createdAtMillis: Long get() = data.createdAtMillis
    }
}
