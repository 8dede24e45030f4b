/*
 * Immutable snapshot of loan offer settings and their text.
 */
package com.example.ui.viewmodel

/**
 * Before loading, the defaults allow 5000 to 50000 at 2.0 percent, with the offer enabled and all
 * lists empty.
 */
data class LoanConfigState(
    val enabled: Boolean = true,
    val titleBn: String = "",
    val subtitleBn: String = "",
    val minAmount: Double = 5000.0,
    val maxAmount: Double = 50000.0,
    val interestPercent: Double = 2.0,
    val allowedAmounts: List<Double> = emptyList(),
    val allowedTerms: List<Int> = emptyList(),
    val benefits: List<Pair<String, String>> = emptyList(),
    val requirements: List<String> = emptyList(),
    val loaded: Boolean = false
)
