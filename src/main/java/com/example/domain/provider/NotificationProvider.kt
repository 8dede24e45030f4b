/*
 * Declares suspending push and SMS sends, each reporting its outcome as a Result wrapping a
 * Boolean.
 */
package com.example.domain.provider

import kotlin.Result

interface NotificationProvider {
    suspend fun sendPushNotification(
        userId: String,
        title: String,
        body: String
    ): Result<Boolean>

    suspend fun sendSms(
        phoneNumber: String,
        message: String
    ): Result<Boolean>
}
