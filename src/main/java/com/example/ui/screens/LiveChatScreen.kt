/*
 * Shows the support chat: it collects the view model's live-chat state, asks the view model to
 * load it on entry, and draws a conversation picker, the message list, any error and a draft box
 * with a send button. Data flows one way, from the state flow into the UI. Every user action is
 * sent back as a view model call rather than kept as local state: switching conversation, typing,
 * sending and going back. The picker appears only when there are at least two conversations.
 * Sending needs a non-blank draft and no send already in flight.
 */
package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.remitSurfaceVariantLight
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun LiveChatScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    // Every emission recomposes from one snapshot, so the chips, messages, error, draft and send
    // button always agree with each other.
    val chat by viewModel.liveChat.collectAsState()
    // Keyed on Unit, so the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadLiveChat() }

    // Back always goes to the all-services screen.
    ServiceScreenScaffold("লাইভ চ্যাট", onBack = { viewModel.navigateTo(AppScreen.ALL_SERVICES) }) { padding ->
        Column(modifier = modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // With zero or one conversation there is nothing to switch to, so the chip row is left
            // out.
            if (chat.conversations.size > 1) {
                Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each conversation destructures into id and subject, and a blank subject
                    // falls back to the id so no chip is empty. The chip whose id equals
                    // conversationId is the selected one.
                    chat.conversations.forEach { (id, subject) ->
                        FilterChip(
                            selected = id == chat.conversationId,
                            onClick = { viewModel.openLiveChatConversation(id) },
                            label = { Text(subject.ifBlank { id }, fontSize = 12.sp, maxLines = 1) }
                        )
                    }
                }
            }
            // weight(1f) gives the list all height left after the chips, error line and input row,
            // which keeps the input row at the bottom.
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // An empty chat shows this hint item instead of a blank area; the items call below
                // then adds nothing.
                if (chat.messages.isEmpty()) {
                    item {
                        Text(
                            "সাপোর্ট টিমকে আপনার প্রশ্ন লিখুন, আমরা দ্রুত উত্তর দেব।",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp,
                            modifier = Modifier.padding(vertical = 24.dp)
                        )
                    }
                }
                // Keys tie each row to its message id across updates. LazyColumn rejects duplicate
                // keys, so ids must be unique within the list.
                items(chat.messages, key = { it.id }) { message ->
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = if (message.fromCustomer) Alignment.CenterEnd else Alignment.CenterStart) {
                        // Customer messages sit on the right in the primary colour with white
                        // text, and others sit on the left. Bubbles are capped at 280dp so long
                        // text wraps.
                        Surface(
                            shape = RoundedCornerShape(16.dp),
                            color = if (message.fromCustomer) remitPrimaryLight else remitSurfaceVariantLight,
                            modifier = Modifier.widthIn(max = 280.dp)
                        ) {
                            Text(
                                message.text,
                                color = if (message.fromCustomer) Color.White else MaterialTheme.colorScheme.onSurface,
                                fontSize = 14.sp,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)
                            )
                        }
                    }
                }
            }
            // The error line sits between the list and the input row and is drawn only while
            // errorMessage is non-null.
            chat.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = chat.draft,
                    onValueChange = viewModel::updateLiveChatDraft,
                    modifier = Modifier.weight(1f).testTag("live_chat_draft"),
                    placeholder = { Text("বার্তা লিখুন...") },
                    maxLines = 4,
                    shape = RoundedCornerShape(ModernDs.ButtonRadius)
                )
                // Disabled for a blank draft, such as only spaces, and while a send is running, so
                // repeated taps cannot start a second send.
                IconButton(onClick = { viewModel.sendLiveChatMessage() }, enabled = chat.draft.isNotBlank() && !chat.isSending) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "পাঠান", tint = remitPrimaryLight)
                }
            }
        }
    }
}
