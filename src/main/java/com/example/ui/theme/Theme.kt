package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColors = lightColorScheme(
    primary = remitPrimaryLight,
    onPrimary = Color.White,
    primaryContainer = remitPrimaryContainerLight,
    onPrimaryContainer = Color(0xFF0A2A66),
    secondary = emeraldGreen,
    onSecondary = Color.White,
    tertiary = AmberAlert,
    surfaceVariant = remitSurfaceVariantLight,
    outline = sleekCardBorder
)

/**
 * The app's MaterialTheme: the light colour scheme built from the brand colours.
 */
@Composable
fun MyApplicationTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, content = content)
}
