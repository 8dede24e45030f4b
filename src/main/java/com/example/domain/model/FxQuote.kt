package com.example.domain.model

import java.util.UUID
import kotlin.ranges.coerceAtLeast

/**
 * The expiresAtMillis default is fixed at 900,000 ms from construction and does not follow
 * rateLockMinutes.
 */
data class FxQuote(
    val quoteId: String = UUID.randomUUID().toString(),
    val corridorId: String,
    val sourceCurrency: String,
    val targetCurrency: String,
    val sendAmount: Double, // Source currency amount
    val baseRate: Double, // Clean middle market rate
    val spreadPercent: Double, // Margin %
    val customerRate: Double, // Effective customer rate
    val serviceFee: Double, // Flat transfer fee
    val promotionalDiscount: Double, // Promo code savings
    val recipientAmount: Double, // Target currency received by recipient
    val rateLockMinutes: Int = 15, // Rate lock duration limit
    val issuedAtMillis: Long = System.currentTimeMillis(),
    val expiresAtMillis: Long = System.currentTimeMillis() + (900_000L), // 15 minutes
    val providerReference: String = "",
    val isDemoRate: Boolean = false
) {
    /**
     * Strict comparison, so at exactly expiresAtMillis the quote is not yet expired.
     */
    val isExpired: Boolean
        get() = System.currentTimeMillis() > expiresAtMillis

    /**
     * Truncates toward zero and clamps: 1999 ms left reads 1, and past expiry reads 0.
     */
    val remainingSeconds: Long
        get() = ((expiresAtMillis - System.currentTimeMillis()) / 1000L).coerceAtLeast(0L)
}
