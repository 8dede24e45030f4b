/*
 * Declares one suspending risk check for a send, using amount, recipient, sender IP and device.
 */
package com.example.domain.provider

interface ComplianceProvider {
    suspend fun evaluateRisk(
        userId: String,
        sendAmount: Double,
        sourceCurrency: String,
        recipientAccount: String,
        senderIp: String,
        deviceId: String
    ): Result<RiskEvaluationResult>
}
