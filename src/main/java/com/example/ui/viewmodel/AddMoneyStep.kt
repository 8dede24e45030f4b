/*
 * Declares the add-money flow's four stages, beginning with amount and currency entry.
 */
package com.example.ui.viewmodel

enum class AddMoneyStep {
    AMOUNT_CURRENCY,
    FUNDING_METHOD,
    PAYMENT_INSTRUCTIONS,
    STATUS_CONFIRMATION
}
