/*
 * Implements KYCProvider so that identity submission and status checks both fail through
 * unavailable with the KYC label. None of the personal details or image URIs passed in is read or
 * kept.
 */
package com.example.data.server

import com.example.domain.model.KycStatus
import com.example.domain.provider.KYCProvider
import com.example.domain.provider.KycVerificationResult

class ServerOnlyKycProvider : KYCProvider {
    override suspend fun submitIdentityVerification(userId: String, fullName: String, idType: String, idNumber: String, nationality: String, dateOfBirth: String, documentImageUri: String, selfieImageUri: String): Result<KycVerificationResult> =
        unavailable("KYC")
    override suspend fun checkStatus(referenceId: String): Result<KycStatus> =
        unavailable("KYC")
}
