/*
 * Lists the five states a compliance case can be in.
 */
package com.example.domain.model

enum class ComplianceCaseStatus {
    OPEN, UNDER_REVIEW, CLEARED, REJECTED, ESCALATED
}
