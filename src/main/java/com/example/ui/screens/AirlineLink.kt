/*
 * Holds one booking provider's display text, web address and two row colours.
 */
package com.example.ui.screens

import androidx.compose.ui.graphics.Color

internal data class AirlineLink(
    val title: String,
    val subtitle: String,
    val url: String,
    val containerColor: Color,
    val iconTint: Color
)
