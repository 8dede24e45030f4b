/*
 * Describes a started payout; status and estimatedArrival are plain strings, not typed values.
 */
package com.example.domain.provider

data class PayoutResult(
    val payoutId: String,
    val status: String,
    val partnerReference: String,
    val estimatedArrival: String
)
