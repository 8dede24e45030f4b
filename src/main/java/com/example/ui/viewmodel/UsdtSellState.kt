package com.example.ui.viewmodel

/**
 * All fields default, so UsdtSellState() starts disabled with a zero rate; amountUsdtInput stays raw
 * text.
 */
data class UsdtSellState(
    val enabled: Boolean = false,
    val rateBdtPerUsdt: Double = 0.0,
    val receivingWallet: String = "",
    val instructions: String = "",
    val amountUsdtInput: String = "",
    val transactionHash: String = "",
    val payoutMethod: String = "BKASH",
    val payoutAccount: String = "",
    val bankName: String = "",
    val bankAccount: String = "",
    val status: String? = null,
    val requestId: String? = null,
    val isProcessing: Boolean = false,
    val errorMessage: String? = null,
)
