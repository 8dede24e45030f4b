/*
 * Four payout methods, each pairing a display name with an icon name string.
 */
package com.example.domain.model

enum class PayoutMethodType(val displayName: String, val iconName: String) {
    BKASH("bKash MFS", "ic_bkash"),
    NAGAD("Nagad MFS", "ic_nagad"),
    BANK_TRANSFER("Bangladesh Bank Account", "ic_bank"),
    CASH_PICKUP("Cash Pickup (Agrani/Islami/Sonali)", "ic_cash")
}
