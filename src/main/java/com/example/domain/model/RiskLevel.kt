/*
 * Four grades declared from LOW to CRITICAL; compareTo follows declaration order.
 */
package com.example.domain.model

enum class RiskLevel {
    LOW, MEDIUM, HIGH, CRITICAL
}
