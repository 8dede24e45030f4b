/*
 * Holds one KYC check's outcome; rejectionReason defaults to null and verifiedAttributes to an
 * empty list.
 */
package com.example.domain.provider

data class KycVerificationResult(
    val status: com.example.domain.model.KycStatus,
    val referenceId: String,
    val rejectionReason: String? = null,
    val verifiedAttributes: List<String> = emptyList()
)
