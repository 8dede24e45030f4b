/*
 * Room row for one support ticket; its defaults give an id of "TCK-" plus six uppercased UUID hex
 * characters, status OPEN, priority Normal and the construction time.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "support_tickets")
data class SupportTicketEntity(
    @PrimaryKey val ticketId: String = "TCK-${UUID.randomUUID().toString().take(6).uppercase()}",
    val userId: String = "",
    val transactionId: String? = null,
    val category: String,
    val priority: String = "Normal",
    val status: String = "OPEN",
    val message: String,
    val reply: String? = null,
    val createdAtMillis: Long = System.currentTimeMillis()
)
