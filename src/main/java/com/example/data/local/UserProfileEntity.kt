/*
 * Maps one row of the Room table user_profiles, holding a user's identity, KYC, security and
 * spending-limit values as plain columns.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every field has a default, so an instance can be built with no arguments; createdAtMillis then
 * takes the wall-clock time at construction, and id defaults to an empty primary key.
 */
@Entity(tableName = "user_profiles")
data class UserProfileEntity(
    @PrimaryKey val id: String = "",

    val fullName: String = "",
    val mobileNumber: String = "",
    val countryOfResidence: String = "",
    val nationality: String = "",
    val residentialAddress: String = "",

    // KYC Info
    val kycStatus: String = "",

    val kycReference: String = "",
    val idType: String = "",
    val idNumber: String = "",
    val dateOfBirth: String = "",

    // Security Keys / Credentials Tracking
    val isBiometricEnabled: Boolean = false,
    val pinCode: String = "",

    // Account Limits
    val dailyLimit: Double = 0.0,
    val monthlyLimit: Double = 0.0,
    val usedDailyLimit: Double = 0.0,
    val usedMonthlyLimit: Double = 0.0,

    val createdAtMillis: Long = System.currentTimeMillis()
)
