/*
 * Implements ComplianceProvider so that risk evaluation always fails through unavailable, whatever
 * user, amount, account, IP or device is passed.
 */
package com.example.data.server

import com.example.domain.provider.ComplianceProvider
import com.example.domain.provider.RiskEvaluationResult

class ServerOnlyComplianceProvider : ComplianceProvider {
    override suspend fun evaluateRisk(userId: String, sendAmount: Double, sourceCurrency: String, recipientAccount: String, senderIp: String, deviceId: String): Result<RiskEvaluationResult> =
        unavailable("Compliance screening")
}
