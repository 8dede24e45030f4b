/*
 * Describes a started payment; clientToken and redirectUrl are both nullable.
 */
package com.example.domain.provider

data class PaymentInitResult(
    val paymentId: String,
    val clientToken: String?,
    val redirectUrl: String?,
    val status: String,
    val providerReference: String
)
