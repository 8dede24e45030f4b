/*
 * Describes one sending route from a source country and currency to a target country and currency.
 * It carries an indicative rate, minimum and maximum amounts for a single transfer, and daily and
 * monthly limits. A route is enabled unless isEnabled is set to false.
 */
package com.example.domain.model

data class Corridor(
    val id: String,
    val sourceCountryCode: String,
    val sourceCountryName: String,
    val sourceCountryFlag: String,
    val sourceCurrency: String,
    val sourceCurrencySymbol: String,
    val targetCountryCode: String,
    val targetCountryName: String,
    val targetCountryFlag: String,
    val targetCurrency: String,
    val targetCurrencySymbol: String,
    val indicativeRate: Double,
    val minTransfer: Double,
    val maxTransfer: Double,
    val dailyLimit: Double,
    val monthlyLimit: Double,
    val isEnabled: Boolean = true
)
