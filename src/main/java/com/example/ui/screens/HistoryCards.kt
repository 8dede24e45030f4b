/*
 * Holds the shared formatting helpers and row composables used by the history, balance and detail
 * screens. formatAmount and formatDateTime fix the locale, so numbers and times read the same on
 * every device. TransferHistoryCard and FundingHistoryCard each map their entity onto
 * HistoryCardRow, which draws the method icon, title, detail lines, signed amount and a StatusChip
 * coloured by status. The remaining rows are building blocks for detail screens: label-value pairs
 * with an optional copy button, and dotted timeline steps.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.FundingEventEntity
import com.example.data.local.FundingRequestEntity
import com.example.data.local.TransferEntity
import com.example.ui.theme.AmberAlert
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.RemittanceViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Two decimals with comma grouping, the same in every device locale: 1234.5 gives "1,234.50". */
internal fun formatAmount(value: Double): String = String.format(Locale.US, "%,.2f", value)

/**
 * Gives a two-digit day, a short English month name, a four-digit year and a 12-hour clock with AM
 * or PM, in the device's default time zone. A new formatter is built on each call, so none is
 * shared between threads.
 */
internal fun formatDateTime(millis: Long): String = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(Date(millis))

@Composable
private fun StatusChip(status: String) {
    // The status is upper-cased only for matching, so "paid" and "Paid" count as PAID. The chip
    // still shows the status as given.
    val normalized = status.uppercase()
    // Any status not in the two lists, including an empty one, falls to amber.
    val color = when (normalized) {
        "COMPLETED", "PAID", "CONFIRMED", "SUCCESS", "FUNDS_AVAILABLE" -> Color(0xFF15803D)
        "FAILED", "CANCELLED", "REJECTED", "REFUNDED", "EXPIRED" -> MaterialTheme.colorScheme.error
        else -> AmberAlert
    }
    // The background is the same colour at 12 percent opacity, so text and fill always match.
    Surface(shape = RoundedCornerShape(ModernDs.ChipRadius), color = color.copy(alpha = 0.12f)) {
        Text(
            status,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = color,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Shared layout of both history cards. tag becomes the test tag, and icon is passed on as the
 * method name to PaymentMethodIcon.
 */
@Composable
private fun HistoryCardRow(
    tag: String,
    icon: String,
    title: String,
    lines: List<String>,
    amount: String,
    status: String,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().testTag(tag),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            PaymentMethodIcon(method = icon, size = 40.dp)
            Column(modifier = Modifier.weight(1f)) {
                Text(title, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // Blank lines are dropped, so an empty payment reference adds no line.
                lines.filter { it.isNotBlank() }.forEach {
                    Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(amount, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(4.dp))
                StatusChip(status)
            }
        }
    }
}

/** One transfer in a list; a tap opens its detail screen. */
@Composable
internal fun TransferHistoryCard(transfer: TransferEntity, viewModel: RemittanceViewModel) {
    // The right side shows the sent amount with a minus sign in the source currency, while a
    // detail line shows what the recipient gets in taka. A sendAmount of 100.0 in USD reads
    // "-100.00 USD".
    HistoryCardRow(
        tag = "transfer_history_${transfer.id}",
        icon = transfer.payoutMethod,
        title = "টাকা পাঠান · ${transfer.recipientName}",
        lines = listOf(
            "${transfer.payoutMethod} · ${transfer.recipientPhone}",
            "৳${formatAmount(transfer.recipientAmount)}",
            formatDateTime(transfer.createdAtMillis)
        ),
        amount = "-${formatAmount(transfer.sendAmount)} ${transfer.sourceCurrency}",
        status = transfer.status,
        onClick = { viewModel.selectTransfer(transfer) }
    )
}

/** One deposit in a list; a tap opens its funding detail screen. */
@Composable
internal fun FundingHistoryCard(request: FundingRequestEntity, viewModel: RemittanceViewModel) {
    // Deposits are signed with a plus: an amount of 50.0 in EUR reads "+50.00 EUR". The id in the
    // tag keeps each card's test tag distinct.
    HistoryCardRow(
        tag = "funding_history_${request.id}",
        icon = request.fundingMethod,
        title = "টাকা যোগ · ${request.fundingMethod}",
        lines = listOf(request.paymentReference, formatDateTime(request.createdAtMillis)),
        amount = "+${formatAmount(request.amount)} ${request.currency}",
        status = request.status,
        onClick = { viewModel.selectFundingRequest(request) }
    )
}

/** Bengali text with its English form in small type below it. */
@Composable
internal fun BilingualText(bn: String, en: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(bn, fontWeight = FontWeight.Bold, fontSize = 13.sp)
        Text(en, fontSize = 10.sp)
    }
}

/** A label over its value; highlighted values are bold in the brand colour, onCopy adds a copy button. */
@Composable
internal fun InstructionDetailRow(label: String, value: String, highlight: Boolean = false, onCopy: (() -> Unit)? = null) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = sleekMutedText, fontSize = 11.sp)
            // A blank value shows "-" so the row keeps its height.
            Text(
                value.ifBlank { "-" },
                color = if (highlight) remitPrimaryLight else MaterialTheme.colorScheme.onSurface,
                fontSize = if (highlight) 15.sp else 13.sp,
                fontWeight = if (highlight) FontWeight.Bold else FontWeight.SemiBold
            )
        }
        // The button appears only when onCopy is given; the copying itself is done by that
        // callback.
        if (onCopy != null) {
            IconButton(onClick = onCopy) {
                Icon(Icons.Default.ContentCopy, contentDescription = "কপি করুন", tint = remitPrimaryLight)
            }
        }
    }
}

/** One timeline step: a dot, the status, its description and time. */
@Composable
internal fun TimelineStepRow(status: String, description: String, timestampMillis: Long) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        // An empty 10 dp circle forms the dot, and the 4 dp top padding lowers it toward the first
        // text line.
        Surface(modifier = Modifier.padding(top = 4.dp).size(10.dp), shape = CircleShape, color = remitPrimaryLight) {}
        Column {
            Text(status, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
            Text(description, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(formatDateTime(timestampMillis), fontSize = 10.sp, color = sleekMutedText)
        }
    }
}

/**
 * Unpacks a funding event's status, description and timestamp into the shared timeline row.
 */
@Composable
internal fun FundingTimelineStepRow(step: FundingEventEntity) {
    TimelineStepRow(step.status, step.description, step.timestampMillis)
}
