/*
 * Five role values; reordering the entries changes their ordinal numbers.
 */
package com.example.domain.model

enum class UserRole {
    CUSTOMER, COMPLIANCE_OFFICER, SUPER_ADMIN, FINANCE_OPERATOR, AUDITOR
}
