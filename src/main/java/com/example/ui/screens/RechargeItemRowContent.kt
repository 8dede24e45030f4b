/*
 * Draws one mobile recharge entry as a padded full-width row, with identifying details on the left
 * and money and status on the right. The left column stacks an operator icon beside the operator
 * and phone, then the reference, then the creation time rendered through the caller's date
 * formatter. The right column shows the formatted amount above a status badge.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.viewmodel.MobileRechargeItem

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
internal fun RechargeItemRowContent(
    item: MobileRechargeItem,
    format: SimpleDateFormat,
) {
    // SpaceBetween pins the details column to the start edge and the amount column to the end
    // edge.
    Row(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PaymentMethodIcon(item.operator, size = 24.dp)
                Text(
                    text = "${item.operator} · ${item.phone}",
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Text(
                text = item.reference,
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // createdAtMillis is read as epoch milliseconds; the pattern and time zone come
            // entirely from the passed formatter.
            Text(
                text = format.format(Date(item.createdAtMillis)),
                fontSize = 10.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
            // Locale.US fixes comma grouping and two decimals whatever the device locale, so
            // 1234.5 shows as ৳1,234.50.
            Text(
                text = "৳" + String.format(Locale.US, "%,.2f", item.amount),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
            RechargeStatusBadge(item.status)
        }
    }
}
