/*
 * Sends a customer chat message, first starting a conversation when none exists. On success it
 * appends a local copy of the message, clears the draft and refreshes from the server. A failure
 * sets an error message, and an unauthorized error also expires the session.
 */
package com.example.ui.viewmodel

import kotlinx.coroutines.flow.update

suspend fun RemittanceViewModel.sendLiveChatMessage(state: LiveChatState, text: String) {
    val response =
        if (state.conversationId.isBlank()) {
            // The returned id is stored right away, so the refresh below can open this new
            // conversation.
            backendApi.startSupportConversation("সাপোর্ট চ্যাট", text)
                .onSuccess { payload ->
                    _liveChat.update { it.copy(conversationId = payload.optString("id")) }
                }
        } else {
            backendApi.sendSupportMessage(state.conversationId, text)
        }
    if (response.isSuccess) {
        _liveChat.update {
            it.copy(
                draft = "",
                messages =
                it.messages +
                    LiveChatMessageItem(
                        id = "local-${System.currentTimeMillis()}",
                        text = text,
                        fromCustomer = true,
                        createdAtMillis = System.currentTimeMillis()
                    ),
                isSending = false
            )
        }
        // Reads the live state, not the passed snapshot, so it sees an id stored above. Without an
        // id it reloads the whole chat instead.
        _liveChat.value.conversationId.takeIf { it.isNotBlank() }?.let { openLiveChatConversation(it) } ?: loadLiveChat()
        return
    }
    val error = response.exceptionOrNull()!!
    if (isUnauthorized(error)) {
        expireCustomerSession()
    }
    _liveChat.update { it.copy(isSending = false, errorMessage = error.message ?: "বার্তা পাঠানো যায়নি") }
}
