/*
 * Renders a static, centered support panel: a circular tinted badge holding an emoji, then a bold
 * title and a muted description, separated by fixed spacers. All text and sizes are fixed values.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.ui.theme.remitPrimaryContainerLight
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun SupportScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    // Background is applied before padding, so the 32 dp inset is painted too; children are
    // centered both vertically and horizontally.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 72 dp circle whose colour comes from a named theme constant rather than
        // MaterialTheme.colorScheme.
        Surface(
            modifier = Modifier.size(72.dp),
            shape = CircleShape,
            color = remitPrimaryContainerLight,
            content = {
                Box(contentAlignment = Alignment.Center) {
                    // The inner Box centers the emoji inside the circle, and headlineMedium sets
                    // its size.
                    Text("🎧", style = MaterialTheme.typography.headlineMedium)
                }
            }
        )
        // Spacers put 20 dp between badge and title and 8 dp between title and description.
        Spacer(Modifier.height(20.dp))
        // Copying titleLarge keeps the theme's size and line height and only changes the weight to
        // bold.
        Text("২৪/৭ Acme Money সাপোর্ট", style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold), textAlign = TextAlign.Center)
        Spacer(Modifier.height(8.dp))
        // onSurfaceVariant makes the description read as secondary to the title, and centered
        // alignment keeps wrapped lines symmetric.
        Text("সাপোর্ট চ্যানেল এবং লাইভ সহায়তা সরাসরি Acme Money সার্ভার দ্বারা পরিচালিত হয়।", color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
    }
}
