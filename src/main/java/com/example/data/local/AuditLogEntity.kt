/*
 * Room row recording who performed which action on which resource, with the timestamp defaulting
 * to construction time.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 makes Room assign the next row id on insert.
 */
@Entity(tableName = "audit_logs")
data class AuditLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val actorId: String,
    val actorType: String,
    val action: String,
    val resourceType: String,
    val resourceId: String,
    val ipAddress: String = "",
    val deviceId: String = "",
    val metadata: String? = null,
    val timestampMillis: Long = System.currentTimeMillis()
)
