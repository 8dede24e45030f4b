/*
 * Immutable snapshot of a live chat screen's state.
 */
package com.example.ui.viewmodel

/**
 * Defaults give an empty, idle, unloaded screen with no error.
 */
data class LiveChatState(
    val conversationId: String = "",
    val subject: String = "",
    val draft: String = "",
    val messages: List<LiveChatMessageItem> = emptyList(),
    val conversations: List<Pair<String, String>> = emptyList(),
    val isSending: Boolean = false,
    val errorMessage: String? = null,
    val loaded: Boolean = false
)
