/*
 * Immutable chat message; fromCustomer marks the sender side, createdAtMillis a Long timestamp.
 */
package com.example.ui.viewmodel

data class LiveChatMessageItem(
    val id: String,
    val text: String,
    val fromCustomer: Boolean,
    val createdAtMillis: Long
)
