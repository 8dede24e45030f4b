package com.example.ui.screens

import androidx.compose.ui.unit.dp

/**
 * Sitewide design tokens for the refined modern card / button language.
 * Cards use a rounded corner radius with soft, tonal elevation; hero cards use a higher radius.
 */
internal object ModernDs {
    val CardRadius = 20.dp
    val CardElevation = 3.dp
    val HeroRadius = 24.dp
    val ButtonRadius = 16.dp
    /**
     * 999.dp exceeds any chip's half-height, so corners clamp into a full pill.
     */
    val ChipRadius = 999.dp
}
