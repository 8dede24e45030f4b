/*
 * Renders one funding method's card body: an icon tinted by selection, the title, a tap hint and,
 * when expanded, the description as copyable label/value rows. Selection and expansion are fixed
 * at construction, so a change in either needs a new instance. The context is only passed on to
 * each detail row.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.domain.model.FundingMethodOption
import com.example.ui.theme.electricBlue
import com.example.ui.theme.remitPrimaryLight

class FundingMethodOptionContent(
    private val method: FundingMethodOption,
    private val isSelected: Boolean,
    private val isExpanded: Boolean,
    private val context: Context
) {
    @Composable
    fun Content() {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon's container uses the light primary color only while this method is
            // selected, and the theme's surface variant otherwise.
            PaymentMethodIcon(
                method = method.title,
                size = 38.dp,
                containerColor = if (isSelected) remitPrimaryLight else MaterialTheme.colorScheme.surfaceVariant
            )
            Spacer(modifier = Modifier.width(12.dp))
            // A weight of 1 gives this column all the width left after the 38 dp icon and the 12
            // dp spacer.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = method.title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                // This line shows one of two fixed hints depending on isExpanded and has no tap
                // handling of its own.
                Text(
                    text = if (isExpanded) "পেমেন্ট বিবরণ লুকান" else "পেমেন্ট বিবরণ দেখতে ট্যাপ করুন",
                    color = electricBlue,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                if (isExpanded) {
                    Spacer(modifier = Modifier.height(12.dp))
                    // Each non-blank description line is "label: value"; lines without a label get a generic one.
                    val lines = method.description.lines().filter { it.isNotBlank() }
                    for (line in lines) {
                        // Only the first colon splits a line, so "IBAN: X:Y" gives label "IBAN"
                        // and value "X:Y"; a colon at index 0 counts as no label.
                        val colonIndex = line.indexOf(":")
                        val label = if (colonIndex > 0) line.substring(0, colonIndex).trim() else "পেমেন্ট নির্দেশনা"
                        val value = if (colonIndex > 0) line.substring(colonIndex + 1).trim() else line.trim()
                        CopyablePaymentDetailRow(
                            label = label,
                            value = value,
                            context = context,
                            paymentMethodName = method.accountId.ifBlank { method.title }
                        )
                    }
                }
            }
        }
    }
}
