/*
 * Transfer stages, each with a label and a step index counting 0 through 6 in declaration order.
 */
package com.example.domain.model

enum class TransferStatus(val label: String, val stepIndex: Int) {
    CREATED("Transfer Created", 0),
    PAYMENT_PENDING("Payment Pending", 1),
    PAYMENT_RECEIVED("Payment Received", 2),
    COMPLIANCE_REVIEW("Compliance Review", 3),
    PROCESSING("Processing at Partner", 4),
    FX_SETTLEMENT("FX Settlement", 5),
    PAYOUT_PENDING("Payout Pending", 6),
    PAID("Paid Out Successfully", 7),
    /**
     * FAILED shares step index 7 with the other final values, so compare enum values.
     */
    FAILED("Transfer Failed", 7),
    CANCELLED("Transfer Cancelled", 7),
    REFUNDED("Refunded to Sender", 7),
    REJECTED("Rejected by Compliance", 7)
}
