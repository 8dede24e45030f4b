/*
 * Immutable currency entry whose rate to BDT is held as a Double.
 */
package com.example.ui.viewmodel

data class ExchangeRateItem(
    val id: String,
    val code: String,
    val name: String,
    val nameBn: String,
    val flag: String,
    val rateToBdt: Double,
    val isPopular: Boolean
)
