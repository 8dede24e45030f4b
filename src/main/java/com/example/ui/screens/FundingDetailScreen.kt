/*
 * Shows the funding request currently selected in the view model, together with its timeline, and
 * recomposes whenever either state flow emits. With no selection it shows only a centered message.
 * Otherwise a lazy column stacks a status card, a details card, one row per timeline step and an
 * optional send button. Three exact status strings choose the colours, the icon and whether the
 * button appears, and any other status falls back to neutral pending styling. Back navigation and
 * the send action both go through the view model, while the reference row copies to the system
 * clipboard.
 */
package com.example.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.remitPrimaryContainerLight
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.remitSurfaceVariantLight
import com.example.ui.theme.sleekCardBorder
import com.example.ui.theme.sleekMutedText
import com.example.ui.theme.sleekSuccess
import com.example.ui.theme.sleekVerifiedBg
import com.example.ui.theme.sleekVerifiedText
import com.example.ui.theme.sleekWarning
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun FundingDetailScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    // Both collectAsState calls stay subscribed while this composable is in the composition, so a
    // new selection or a new timeline list redraws the screen without any other trigger.
    val funding by viewModel.selectedFundingRequest.collectAsState()
    val timeline by viewModel.fundingTimeline.collectAsState()
    val context = LocalContext.current
    // The delegated property is copied into a plain local so that the null check below can smart
    // cast it, because Kotlin does not smart cast delegated properties.
    val request = funding

    // The top bar has no title and only a back arrow, which always returns to the home screen
    // whatever screen opened this one.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { viewModel.navigateTo(AppScreen.HOME) }) {
                        Icon(Icons.AutoMirrored.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        }
    ) { padding ->
        if (request == null) {
            // The caller's modifier is not applied to this empty state; only the scaffold padding
            // is, so the message is centered in the content area.
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center
            ) {
                Text("ফান্ডিং অনুরোধ পাওয়া যায়নি")
            }
            // Leaving the content lambda here means that nothing below is composed when no request
            // is selected, and every later use of request is non-null.
            return@Scaffold
        }

        // Each flag is an exact, case-sensitive comparison with a different string, so at most one
        // can be true. For example, "AMOUNT_MISMATCH" sets only attention and gives the error
        // container, warning icon and error tint, while an unrecognised status leaves all three
        // false and gives the hourglass on the primary container.
        val available = request.status == "FUNDS_AVAILABLE"
        val review = request.status == "COMPLIANCE_REVIEW"
        val attention = request.status == "AMOUNT_MISMATCH"

        // The scaffold padding is applied before the 20dp horizontal inset, so the inset is
        // measured inside the area left clear by the top bar.
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(padding)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Together with the 16dp spacedBy gap, this leading spacer pushes the first card
            // further down from the top bar.
            item { Spacer(Modifier.height(8.dp)) }

            item {
                // Status Card
                Card(
                    shape = RoundedCornerShape(24.dp),
                    modifier = Modifier.fillMaxWidth().testTag("funding_detail_card"),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                    border = androidx.compose.foundation.BorderStroke(1.dp, sleekCardBorder)
                ) {
                    Column(
                        modifier = Modifier.padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The same if-else chain is repeated for the circle fill, the icon, its
                        // tint, the chip fill and the chip text colour. Any new status therefore
                        // has to be added to every chain or it will show mixed styling.
                        Surface(
                            modifier = Modifier.size(60.dp),
                            shape = CircleShape,
                            color = if (available) sleekSuccess.copy(alpha = 0.12f)
                            else if (review) sleekWarning.copy(alpha = 0.12f)
                            else if (attention) MaterialTheme.colorScheme.errorContainer
                            else remitPrimaryContainerLight
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = if (available) Icons.Default.CheckCircle
                                    else if (review) Icons.Default.Security
                                    else if (attention) Icons.Default.Warning
                                    else Icons.Default.HourglassTop,
                                    contentDescription = null,
                                    modifier = Modifier.size(30.dp),
                                    tint = if (available) sleekSuccess
                                    else if (review) sleekWarning
                                    else if (attention) MaterialTheme.colorScheme.error
                                    else remitPrimaryLight
                                )
                            }
                        }
                        Spacer(Modifier.height(10.dp))
                        // Using Locale.US keeps the separators fixed whatever the device language
                        // is. 1234.5 formats as "1,234.50", with grouping, exactly two decimals
                        // and no currency symbol.
                        Text(
                            String.format(Locale.US, "%,.2f", request.amount),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Spacer(Modifier.height(8.dp))
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = if (available) sleekVerifiedBg
                            else if (review) sleekWarning.copy(alpha = 0.15f)
                            else if (attention) MaterialTheme.colorScheme.errorContainer
                            else remitSurfaceVariantLight
                        ) {
                            // The raw status string is shown unchanged, so the chip text is
                            // whatever the request holds, underscores included.
                            Text(
                                text = request.status,
                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                color = if (available) sleekVerifiedText
                                else if (review) sleekWarning
                                else if (attention) MaterialTheme.colorScheme.error
                                else remitPrimaryLight
                            )
                        }
                    }
                }
            }

            item {
                Card(
                    shape = RoundedCornerShape(20.dp),
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    border = androidx.compose.foundation.BorderStroke(1.dp, sleekCardBorder)
                ) {
                    Column(
                        modifier = Modifier.padding(18.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(
                            "ফান্ডিং স্পেসিফিকেশন",
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            color = sleekMutedText,
                            letterSpacing = 0.5.sp
                        )
                        // Each tap looks up the clipboard service from the composition's context,
                        // sets a plain-text clip labelled "Reference" that holds the payment
                        // reference, and then shows a short toast.
                        InstructionDetailRow(
                            "পেমেন্ট রেফারেন্স",
                            request.paymentReference,
                            highlight = true,
                            onCopy = {
                                val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                cb.setPrimaryClip(ClipData.newPlainText("Reference", request.paymentReference))
                                Toast.makeText(context, "রেফারেন্স কপি হয়েছে", Toast.LENGTH_SHORT).show()
                            }
                        )
                        // Every underscore becomes a space, so a value like "A_B" reads "A B". No
                        // other formatting or casing change is made.
                        InstructionDetailRow("সংগ্রহ পদ্ধতি", request.fundingMethod.replace("_", " "))
                        InstructionDetailRow("প্রোভাইডার অনুমোদন আইডি", request.providerReference)
                        // A new formatter is built on each composition and uses the device's
                        // default time zone. Locale.US keeps month abbreviations and the AM/PM
                        // marker in English, and the hh field gives a 12-hour clock.
                        InstructionDetailRow("শুরু হয়েছে", SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(Date(request.createdAtMillis)))
                        
                        // The confirmation row appears only once a confirmation time exists, so a
                        // pending request shows just the start time.
                        if (request.confirmedAtMillis != null) {
                            InstructionDetailRow("সেটেল ও উপলব্ধ হয়েছে", SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(Date(request.confirmedAtMillis)))
                        }
                    }
                }
            }

            // This extra spacer adds to the normal 16dp gap, so the timeline sits slightly apart
            // from the details card.
            item { Spacer(Modifier.height(4.dp)) }

            // The timeline rows follow the list order exactly as the view model supplies it. No
            // key is given, so items are tracked by their position.
            items(timeline) { step ->
                FundingTimelineStepRow(step = step)
            }

            item {
                // The item is always present, but it draws nothing unless funds are available. The
                // send flow can only be started from here for a FUNDS_AVAILABLE request.
                if (available) {
                    Button(
                        onClick = { viewModel.startSendMoneyFlow() },
                        modifier = Modifier.fillMaxWidth().height(50.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = remitPrimaryLight)
                    ) {
                        Text("এই টাকা দিয়ে রেমিট্যান্স পাঠান")
                    }
                }
            }

            // The trailing spacer lets the last content scroll clear of the bottom edge.
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}
