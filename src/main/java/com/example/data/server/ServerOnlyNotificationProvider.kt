/*
 * Implements NotificationProvider so that SMS and push sends both fail through unavailable, so no
 * message is delivered and no success value is returned.
 */
package com.example.data.server

import com.example.domain.provider.NotificationProvider

class ServerOnlyNotificationProvider : NotificationProvider {
    override suspend fun sendSms(phoneNumber: String, message: String): Result<Boolean> = unavailable("SMS notifications")
    override suspend fun sendPushNotification(userId: String, title: String, body: String): Result<Boolean> = unavailable("Push notifications")
}
