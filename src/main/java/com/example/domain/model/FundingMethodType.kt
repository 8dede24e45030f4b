/*
 * Enumerates the four ways a balance can be funded, each carrying an id, a display name, a
 * subtitle and an icon name for the UI.
 */
package com.example.domain.model

/**
 * Each id equals its constant's name, so a match on id and a valueOf on the same string pick the
 * same constant.
 */
enum class FundingMethodType(val id: String, val displayName: String, val subtitle: String, val iconName: String) {
    BANK_TRANSFER(
        id = "BANK_TRANSFER",
        displayName = "Bank Transfer (Local IBAN / Wire)",
        subtitle = "0% fee · 5-15 mins reconciliation",
        iconName = "ic_bank"
    ),
    DEBIT_CARD(
        id = "DEBIT_CARD",
        displayName = "Debit / Credit Card (Mada / Visa)",
        subtitle = "Instant funding · Zero gateway markup",
        iconName = "ic_card"
    ),
    DIGITAL_WALLET(
        id = "DIGITAL_WALLET",
        displayName = "Digital Wallet (stc pay / Apple Pay)",
        subtitle = "Instant settlement via authorized partner",
        iconName = "ic_wallet"
    ),
    /**
     * Per its subtitle, this is the one option settled as cash over a partner counter.
     */
    LOCAL_AGENT(
        id = "LOCAL_AGENT",
        displayName = "Authorized Exchange Partner",
        subtitle = "Cash collection over counter",
        iconName = "ic_store"
    )
}
