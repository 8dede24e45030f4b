/*
 * Describes one selectable funding choice of a given FundingMethodType for display; the fee and
 * arrival texts default to fixed strings.
 */
package com.example.domain.model

data class FundingMethodOption(
    val type: FundingMethodType,
    val title: String,
    val description: String,
    val feeText: String = "Free / 0% Fee",
    val estimatedArrival: String = "Instant to 15m",
    val accountId: String = "",
    val paymentMethodCode: String = ""
)
