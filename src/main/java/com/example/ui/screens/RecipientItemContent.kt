/*
 * Shows one recipient as a selectable row: a radio button, then the name, relationship with payout
 * method, and account details. The selected state comes only from the constructor flag, and
 * tapping the button hands the recipient to the view model, so the row shows a new state only when
 * the caller rebuilds it with an updated flag.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.local.RecipientEntity
import com.example.ui.viewmodel.RemittanceViewModel

class RecipientItemContent(
    private val isSelected: Boolean,
    private val viewModel: RemittanceViewModel,
    private val recipient: RecipientEntity,
) {
    /**
     * Extends ColumnScope, so it can only be called inside a Column.
     */
    @Composable
    fun ColumnScope.Content() {
        // With a single child, SpaceBetween keeps that child at the start of the row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The click only reports the choice and does not flip the button itself.
                RadioButton(
                    selected = isSelected,
                    onClick = { viewModel.selectRecipient(recipient) },
                )
                Spacer(Modifier.width(8.dp))
                Column {
                    Text(recipient.fullName, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                    // Joins relationship and payout method with a middle dot, for example "Sister
                    // · Bank".
                    Text(
                        "${recipient.relationship} · ${recipient.payoutMethod}",
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    Text(
                        recipient.accountDetails,
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
