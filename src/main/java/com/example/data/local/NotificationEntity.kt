/*
 * Room row for the notifications table, holding one titled message for a user.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Defaults: an id of "NOTIF-" plus six uppercased UUID characters, the IN_APP channel, unread, and
 * the creation time.
 */
@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey val id: String = "NOTIF-" + java.util.UUID.randomUUID().toString().take(6).uppercase(),
    val userId: String = "",
    val title: String,
    val message: String,
    val channel: String = "IN_APP",
    val timestampMillis: Long = System.currentTimeMillis(),
    val isRead: Boolean = false
)
