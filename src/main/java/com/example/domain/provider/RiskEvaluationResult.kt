/*
 * Holds one risk check: an integer score, a level, the chosen action and the triggered rules as
 * strings.
 */
package com.example.domain.provider

data class RiskEvaluationResult(
    val riskScore: Int,
    val riskLevel: com.example.domain.model.RiskLevel,
    val action: com.example.domain.model.RiskAction,
    val triggeredRules: List<String>
)
