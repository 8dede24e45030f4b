/*
 * Immutable record of one loan application for display.
 */
package com.example.ui.viewmodel

/**
 * All fields are required; creation time is held as milliseconds in a Long.
 */
data class LoanApplicationItem(
    val id: String,
    val amount: Double,
    val termMonths: Int,
    val interestPercent: Double,
    val totalPayable: Double,
    val monthlyPayment: Double,
    val status: String,
    val purpose: String,
    val payoutMethod: String,
    val payoutAccount: String,
    val createdAtMillis: Long
)
