package com.example.ui.screens

import androidx.compose.ui.graphics.Color

/**
 * Branded drawable + container treatment for a payment method's icon.
 */
internal data class PaymentIconSpec(
    val iconRes: Int,
    val containerColor: Color,
    /** When true, the drawable is rendered as a tinted monochrome glyph. */
    val tintGlyph: Boolean = false,
    /** When true, the drawable fills the container edge-to-edge (no extra padding). */
    val fullBleed: Boolean = false
)
