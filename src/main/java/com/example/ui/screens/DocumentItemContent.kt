/*
 * Lays out one CompanyDocumentItem as a padded column: a header row with an icon tile, a title
 * block and a badge, then an optional description and an optional button that opens the item's
 * file URL. Each optional part is shown only when its string is not blank, and opening the file is
 * left to the caller's UriHandler.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.CompanyDocumentItem

@Composable
internal fun DocumentItemContent(item: CompanyDocumentItem, uriHandler: UriHandler) {
    Column(modifier = Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(modifier = Modifier.size(42.dp), shape = RoundedCornerShape(10.dp), color = Color(0xFFEFF6FF)) { DocumentIcon() }
            // weight(1f) gives the title block all width left after the fixed icon tile and the
            // badge, so long titles wrap or ellipsize instead of pushing the badge away.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // titleBn wins when it has non-whitespace text; e.g. titleBn "" with title
                // "Report" shows "Report" here, and the next line is skipped so it is not
                // repeated.
                Text(text = item.titleBn.ifBlank { item.title }, fontWeight = FontWeight.Bold, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                if (item.titleBn.isNotBlank()) Text(text = item.title, color = sleekMutedText, fontSize = 11.sp)
            }
            Surface(shape = RoundedCornerShape(ModernDs.ChipRadius), color = Color(0xFFEFF6FF)) { DocumentBadgeContent(item) }
        }
        if (item.description.isNotBlank()) Text(text = item.description, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, lineHeight = 17.sp)
        if (item.fileUrl.isNotBlank()) {
            // Keyed on the column scope, handler and item so the lambda is rebuilt only when one
            // changes; runCatching drops any exception from openUri, and the trailing Unit matches
            // onClick's () -> Unit type.
            val onOpen = remember(this, uriHandler, item) { { runCatching { uriHandler.openUri(item.fileUrl) }; Unit } }
            TextButton(onClick = onOpen, modifier = Modifier.align(Alignment.End)) { ViewDocumentLabel() }
        }
    }
}
