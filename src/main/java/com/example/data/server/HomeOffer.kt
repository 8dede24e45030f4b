/*
 * Describes one offer of an OfferType; code is optional, actionLabel defaults to "View offer", and
 * priority defaults to zero.
 */
package com.example.data.server

data class HomeOffer(
    val id: String,
    val title: String,
    val description: String,
    val offerType: OfferType,
    val code: String? = null,
    val valueLabel: String,
    val actionLabel: String = "View offer",
    val isActive: Boolean = true,
    val priority: Int = 0
)
