/*
 * Carries support contact channels, hours and intro text, all defaulting to empty strings.
 */
package com.example.ui.viewmodel

/**
 * loaded defaults to false, while liveChatEnabled defaults to true.
 */
data class SupportLinksState(
    val telegramUrl: String = "",
    val whatsappUrl: String = "",
    val phone: String = "",
    val email: String = "",
    val hoursLabel: String = "",
    val liveChatEnabled: Boolean = true,
    val introBn: String = "",
    val loaded: Boolean = false
)
