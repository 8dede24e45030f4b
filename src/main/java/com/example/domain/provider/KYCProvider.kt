/*
 * Declares suspending identity verification: submit personal details with document and selfie
 * image URIs, then check the status by a reference id.
 */
package com.example.domain.provider

import com.example.domain.model.KycStatus

interface KYCProvider {
    suspend fun submitIdentityVerification(
        userId: String,
        fullName: String,
        idType: String,
        idNumber: String,
        nationality: String,
        dateOfBirth: String,
        documentImageUri: String,
        selfieImageUri: String
    ): Result<KycVerificationResult>

    suspend fun checkStatus(referenceId: String): Result<KycStatus>
}
