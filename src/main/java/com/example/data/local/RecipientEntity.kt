/*
 * Room entity for a transfer recipient. The bank, branch and account-type fields are optional.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Building an instance without an id draws a fresh random UUID, so it becomes a separate row. The
 * creation time is taken when the object is built.
 */
@Entity(tableName = "recipients")
data class RecipientEntity(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val userId: String = "",
    val fullName: String,
    val mobileNumber: String,
    val relationship: String,
    val payoutMethod: String,
    val accountDetails: String,
    val bankName: String? = null,
    val branchName: String? = null,
    val accountType: String? = null,
    val isFavorite: Boolean = false,
    val totalTransfersCount: Int = 0,
    val createdAtMillis: Long = System.currentTimeMillis()
)
