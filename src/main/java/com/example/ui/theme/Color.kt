package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// Brand colours of the light theme.
val remitPrimaryLight = Color(0xFF0B5ED7)
val remitPrimaryContainerLight = Color(0xFFDCE8FF)
val remitSurfaceVariantLight = Color(0xFFF1F4F9)

// Card, text and status tones shared by the screens.
val sleekCardBorder = Color(0xFFE2E8F0)
val sleekMutedText = Color(0xFF64748B)
val sleekTipBg = Color(0xFFFFF7E6)
val sleekTipText = Color(0xFF8A5A00)
val sleekVerifiedBg = Color(0xFFDCFCE7)
val sleekVerifiedText = Color(0xFF166534)
val sleekSuccess = Color(0xFF16A34A)
val sleekWarning = Color(0xFFD97706)

// Accents.
val electricBlue = Color(0xFF2563EB)
val emeraldGreen = Color(0xFF059669)
val AmberAlert = Color(0xFFB45309)
val TealPrimary = Color(0xFF0F766E)
