/*
 * Renders a receipt for the transfer currently selected in RemittanceViewModel, using the user
 * profile for the sender's details. ReceiptScreen collects both StateFlows. When no transfer is
 * selected it shows a centered message and stops; otherwise it builds a scrollable card of
 * label/value lines through ReceiptRow, followed by two share buttons. The only local state is a
 * remembered flag that both buttons set to reveal a note card below them. ReceiptRow is a
 * stateless layout helper whose flags choose the value's font, size and color.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.AmberAlert
import com.example.ui.theme.electricBlue as ElectricBlue
import com.example.ui.theme.emeraldGreen as EmeraldGreen
import com.example.ui.theme.remitPrimaryLight as RemitPrimaryLight
import com.example.ui.theme.sleekVerifiedBg as SleekVerifiedBg
import com.example.ui.theme.sleekVerifiedText as SleekVerifiedText
import com.example.ui.viewmodel.RemittanceViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ReceiptScreen(
    viewModel: RemittanceViewModel,
    modifier: Modifier = Modifier
) {
    // Reading through collectAsState subscribes this composable, so a new selection or a profile
    // emission recomposes the whole receipt.
    val transfer by viewModel.selectedTransfer.collectAsState()
    val profile by viewModel.userProfile.collectAsState()

    // Held with remember, so it survives recompositions but resets when the screen leaves
    // composition. Nothing here sets it back to false, so once shown the note stays.
    var shareNoteVisible by remember { mutableStateOf(false) }

    // With no selected transfer only the message is drawn and the function returns early, so none
    // of the rows or buttons below are composed.
    if (transfer == null) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("কোনো স্থানান্তর রসিদ পাওয়া যায়নি।")
        }
        return
    }

    // A delegated property cannot be smart-cast after the null check, so the value is asserted
    // non-null here and bound to a plain val that every row below reads.
    val t = transfer!!
    // Built on each recomposition with the device locale, so month names and the AM/PM marker
    // follow the system language. The hh pattern gives a 12-hour clock, and z prints the zone name
    // of the default time zone.
    val dateFormat = SimpleDateFormat("dd MMMM yyyy, hh:mm:ss a z", Locale.getDefault())

    // The background covers the whole viewport. The padding comes after verticalScroll, so it lies
    // inside the scrolled content and the 16dp margin scrolls with the receipt.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Receipt card
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("receipt_card"),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Header of Receipt
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Logo tile: clip comes before background so the gradient is cut to the
                    // rounded corners. Swapping the two would paint square corners.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                Brush.linearGradient(
                                    listOf(RemitPrimaryLight, ElectricBlue)
                                )
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The glyph uses a fixed 20sp size and white color rather than the theme
                        // typography, so it keeps its contrast against the gradient in any theme.
                        Text(
                            text = "৳",
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = "Acme Money Transfer",
                        style = MaterialTheme.typography.titleLarge.copy(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                Text(
                    text = "অফিসিয়াল ইলেকট্রনিক রেমিট্যান্স রসিদ",
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )

                // Status Chip
                Surface(
                    modifier = Modifier.padding(vertical = 10.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = if (t.status == "PAID") SleekVerifiedBg else Color(0xFFFEF3C7)
                ) {
                    // Only the exact, case-sensitive status PAID gets the verified background and
                    // text colors. Any other value, including a lowercase "paid", falls to the
                    // alternative pair for both.
                    Text(
                        text = "সার্ভার লেনদেন · ${t.status}",
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        color = if (t.status == "PAID") SleekVerifiedText else AmberAlert,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

                // Transaction Info Details rows
                ReceiptRow("লেনদেন আইডি", t.id, isMonospace = true)
                // createdAtMillis is passed to Date as epoch milliseconds, and the displayed time
                // depends on the device's zone, not on where the transfer was made.
                ReceiptRow("তারিখ ও সময়", dateFormat.format(Date(t.createdAtMillis)))
                // When the profile is still null, the three sender rows are rendered with empty
                // values rather than hidden, so the row layout stays the same.
                ReceiptRow("প্রেরকের নাম", profile?.fullName ?: "")
                ReceiptRow("প্রেরকের মোবাইল", profile?.mobileNumber ?: "")
                ReceiptRow("প্রেরকের দেশ", profile?.countryOfResidence ?: "")

                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

                ReceiptRow("প্রাপকের নাম", t.recipientName)
                ReceiptRow("প্রাপকের মোবাইল", t.recipientPhone)
                ReceiptRow("পেমেন্ট চ্যানেল", t.payoutMethod)
                ReceiptRow("পেমেন্ট রেফারেন্স", t.payoutReference, isMonospace = true)

                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

                // Breakdown details
                ReceiptRow("স্থানান্তর পরিমাণ", formatAmount(t.sendAmount))
                // Fee and discount rows use the same formatter as the transfer amount, so the
                // summary below lines up with these figures.
                ReceiptRow("সেবা ফি", formatAmount(t.serviceFee))
                // The minus sign is prepended as text, so a zero discount renders as "-0.00".
                ReceiptRow("প্রমোশনাল ছাড়", "-${formatAmount(t.discount)}")

                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

                // The paid total is the transfer amount plus the fee, less the discount, as listed
                // above, in the rows' format. For example, 12345.5 becomes "12,345.50".
                val summaryAmountText = formatAmount(t.sendAmount + t.serviceFee - t.discount)
                // isHighlight enlarges both label and value and colors the value with the primary
                // color, marking this as the total.
                ReceiptRow("প্রদত্ত পরিমাণ", summaryAmountText, isHighlight = true)

                // isStatus makes the value emerald whatever the status text is, unlike the chip
                // above, which checks for PAID.
                ReceiptRow("পেমেন্ট অবস্থা", t.status, isStatus = true)

                // Decorative barcode strip
                Spacer(modifier = Modifier.height(16.dp))
                // Decorative only: the bar pattern is fixed text and does not depend on the
                // transfer.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .background(Color(0xFFE0E0E0), RoundedCornerShape(4.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "||| | |||| || ||| ||||| ||| | ||| ||",
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 2.sp
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "এই রসিদে Acme Money Transfer সার্ভার থেকে প্রাপ্ত লেনদেনের রেকর্ড রয়েছে।",
                    color = MaterialTheme.colorScheme.outline,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Action buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons share one handler that only sets the note flag; neither calls the view
            // model. With weight(1f) each, they split the width that remains after the 10dp gap
            // evenly.
            Button(
                onClick = {
                    shareNoteVisible = true
                },
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = RemitPrimaryLight)
            ) {
                Text("Simulate Server Share", fontSize = 12.sp)
            }

            OutlinedButton(
                onClick = {
                    shareNoteVisible = true
                },
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                shape = RoundedCornerShape(12.dp)
            ) {
                Text("Share Receipt", fontSize = 12.sp)
            }
        }

        // The spacer sits inside the condition, so the extra 12dp gap appears only together with
        // the note.
        if (shareNoteVisible) {
            Spacer(modifier = Modifier.height(12.dp))
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFE8F5E9))
            ) {
                Text(
                    text = "নোট: এই ইমুলেটেড ক্লায়েন্ট সাইডে Firebase কল চালু নয় তাই এটি শুধুমাত্র স্ক্রিনশট মোড। আপনি স্ক্রিনশট নিলে ইন-হাউস অ্যাডভান্সড ডিটেইলস কার্ড পাবেন।",
                    modifier = Modifier.padding(12.dp),
                    color = Color(0xFF1E3A8A),
                    fontSize = 11.sp
                )
            }
        }
    }
}

/**
 * Lays out one label on the left and its value pushed to the right edge by SpaceBetween. The flags
 * are independent and can be combined: isMonospace picks the value's font family, isHighlight sets
 * sizes and bold weight, and isStatus takes color precedence over isHighlight.
 */
@Composable
fun ReceiptRow(
    label: String,
    value: String,
    isMonospace: Boolean = false,
    isHighlight: Boolean = false,
    isStatus: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label's color never changes. Only isHighlight affects it, raising its size from 12
        // to 14sp and its weight to bold.
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = if (isHighlight) 14.sp else 12.sp,
            fontWeight = if (isHighlight) FontWeight.Bold else FontWeight.Normal
        )
        Text(
            text = value,
            color = when {
                // Order matters: a row with both isStatus and isHighlight is emerald, yet
                // isHighlight still sizes its value at 16sp bold.
                isStatus -> EmeraldGreen
                isHighlight -> RemitPrimaryLight
                else -> MaterialTheme.colorScheme.onSurface
            },
            fontSize = if (isHighlight) 16.sp else 12.sp,
            fontWeight = if (isHighlight) FontWeight.Bold else FontWeight.SemiBold,
            fontFamily = if (isMonospace) FontFamily.Monospace else FontFamily.Default
        )
    }
}
