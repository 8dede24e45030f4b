/*
 * Value describing one currency: display names, symbol and country, an indicative BDT rate,
 * add-money bounds, daily and monthly limits, and supported funding types and corridors.
 */
package com.example.domain.model

data class CurrencyConfig(
    val currencyCode: String,
    val currencyName: String,
    val symbol: String,
    val countryCode: String,
    val countryFlag: String,
    val countryName: String,
    val enabled: Boolean = true,
    val indicativeBdtRate: Double,
    val minAddMoney: Double,
    val maxAddMoney: Double,
    val dailyLimit: Double,
    val monthlyLimit: Double,
    val supportedFundingMethods: List<FundingMethodType> = emptyList(),
    val supportedCorridors: List<String> = emptyList()
)
