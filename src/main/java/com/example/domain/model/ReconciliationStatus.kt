/*
 * Six reconciliation outcomes; reordering the entries changes their ordinal numbers.
 */
package com.example.domain.model

enum class ReconciliationStatus {
    MATCHED, AMOUNT_MISMATCH, DUPLICATE_IGNORED, MISSING_PROVIDER_TXN, UNKNOWN_PAYMENT, REVERSED
}
