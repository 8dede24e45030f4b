/*
 * Lists the states of a funding request, each with a display label and a flag telling whether the
 * state is final.
 */
package com.example.domain.model

/**
 * Exactly five states are final: FUNDS_AVAILABLE, FAILED, EXPIRED, REFUNDED and CANCELLED.
 */
enum class FundingStatus(val label: String, val isFinal: Boolean) {
    CREATED("Request Created", false),
    PAYMENT_INSTRUCTIONS_ISSUED("Instructions Issued", false),
    PAYMENT_PENDING("Waiting for Provider Settlement", false),
    PAYMENT_RECEIVED("Payment Received by Provider", false),
    PAYMENT_VERIFICATION_PENDING("Verifying Signature & Idempotency", false),
    COMPLIANCE_REVIEW("Under Compliance & AML Review", false),
    FUNDS_AVAILABLE("Funds Available in Balance", true),
    /**
     * Declared after a final state yet not final, so ordinal order does not divide open from final
     * states.
     */
    AMOUNT_MISMATCH("Settlement Amount Mismatch", false),
    FAILED("Funding Failed", true),
    EXPIRED("Payment Request Expired", true),
    REFUNDED("Refunded to Sender", true),
    CANCELLED("Request Cancelled", true)
}
