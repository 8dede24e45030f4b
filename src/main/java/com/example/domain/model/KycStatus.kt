/*
 * Six KycStatus values; reordering the entries changes their ordinal numbers.
 */
package com.example.domain.model

enum class KycStatus {
    NOT_SUBMITTED, PENDING, UNDER_REVIEW, VERIFIED, REJECTED, ADDITIONAL_INFO_REQUIRED
}
