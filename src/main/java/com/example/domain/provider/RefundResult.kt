/*
 * Outcome of a refund request; all four fields are non-null strings.
 */
package com.example.domain.provider

data class RefundResult(
    val refundId: String,
    val status: String,
    val reason: String,
    val providerReference: String
)
