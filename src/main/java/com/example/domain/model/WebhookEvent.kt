/*
 * Carries one payment notification with its signature and raw payload; eventId and timestampMillis
 * default to a random UUID and the current time.
 */
package com.example.domain.model

import java.util.UUID

data class WebhookEvent(
    val eventId: String = UUID.randomUUID().toString(),
    val eventType: String,
    val providerTransactionId: String,
    val idempotencyKey: String,
    val paymentReference: String,
    val amountReceived: Double,
    val currency: String,
    val timestampMillis: Long = System.currentTimeMillis(),
    val signature: String,
    val rawPayload: String
)
