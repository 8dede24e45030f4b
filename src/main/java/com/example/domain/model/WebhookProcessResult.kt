/*
 * Reports how one webhook was handled; creditedAmount defaults to zero.
 */
package com.example.domain.model

data class WebhookProcessResult(
    val isSuccess: Boolean,
    val isDuplicate: Boolean,
    val status: FundingStatus,
    val message: String,
    val creditedAmount: Double = 0.0
)
