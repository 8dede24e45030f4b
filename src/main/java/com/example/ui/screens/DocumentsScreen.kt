/*
 * Lists the company's documents from the view model as cards, then a fixed set of license and
 * certificate images bundled with the app. Documents come from the companyDocuments StateFlow and
 * are drawn by DocumentItemContent, which is handed the current LocalUriHandler so it can open
 * links. The small composables here supply an icon, a category badge and a view label. The bundled
 * certificates need no data from the view model and appear under their heading whatever the
 * document list holds.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekCardBorder
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.CompanyDocumentItem
import com.example.ui.viewmodel.RemittanceViewModel

/**
 * Title and drawable resource of each bundled certificate, shown in this order under the heading.
 * Each resId must name an existing drawable.
 */
private val bundledCerts = listOf(
    BundledCert("ট্রেড লাইসেন্স", R.drawable.ic_trade_license),
    BundledCert("BIN সার্টিফিকেট", R.drawable.ic_bin_certificate),
    BundledCert("RJSC নিবন্ধন সার্টিফিকেট", R.drawable.ic_rjsc_certificate),
    BundledCert("BFIU সার্টিফিকেট", R.drawable.ic_bfiu_certificate),
    BundledCert("MTOS লাইসেন্স", R.drawable.ic_mtos_license),
    BundledCert("অফিস শাখা", R.drawable.ic_office_branch)
)

/**
 * Fills its parent and centres a 22 dp icon. contentDescription is null, so accessibility services
 * skip it.
 */
@Composable
internal fun DocumentIcon() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(Icons.Default.Description, contentDescription = null, tint = remitPrimaryLight, modifier = Modifier.size(22.dp))
    }
}

/**
 * Draws only the category text with its padding. It has no background of its own, so any chip
 * shape around it must come from where it is placed.
 */
@Composable
internal fun DocumentBadgeContent(item: CompanyDocumentItem) {
    Text(item.category, modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp), color = remitPrimaryLight, fontSize = 10.sp, fontWeight = FontWeight.Bold)
}

/**
 * Icon and label side by side with no click handler of their own; a tap has to be handled by
 * whatever contains them.
 */
@Composable
internal fun ViewDocumentLabel() {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = null, modifier = Modifier.size(16.dp))
        Text("ডকুমেন্ট দেখুন", fontWeight = FontWeight.Bold, fontSize = 13.sp)
    }
}

@Composable
fun DocumentsScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val documents by viewModel.companyDocuments.collectAsState()
    // LocalUriHandler.current can only be read inside a composable, not inside a click lambda, so
    // it is read here once and passed down.
    val uriHandler = LocalUriHandler.current
    // Back returns to the all-services screen, not to home.
    ServiceScreenScaffold("কোম্পানি তথ্য ও লাইসেন্স", onBack = { viewModel.navigateTo(AppScreen.ALL_SERVICES) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // An empty document list draws no cards, and the certificate heading then comes first
            // in the column.
            documents.forEach { item ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    border = BorderStroke(1.dp, sleekCardBorder)
                ) { DocumentItemContent(item, uriHandler) }
            }
            Text("লাইসেন্স ও সার্টিফিকেট", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            bundledCerts.forEach { cert ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    border = BorderStroke(1.dp, sleekCardBorder)
                ) {
                    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(cert.title, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                        // Each image gets a fixed 200 dp box, and Fit scales it without cropping,
                        // leaving empty bands when its aspect ratio differs. The title doubles as
                        // its content description.
                        Image(
                            painter = painterResource(cert.resId),
                            contentDescription = cert.title,
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.fillMaxWidth().height(200.dp)
                        )
                    }
                }
            }
        }
    }
}
