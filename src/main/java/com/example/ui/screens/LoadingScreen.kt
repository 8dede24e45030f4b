/*
 * Fills the whole area with the theme background and centres a progress spinner in the primary
 * colour; it holds no state and shows no text.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.example.ui.theme.remitPrimaryLight

@Composable
fun LoadingScreen(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the spinner turns indefinitely until the caller replaces
        // this screen.
        CircularProgressIndicator(color = remitPrimaryLight)
    }
}
