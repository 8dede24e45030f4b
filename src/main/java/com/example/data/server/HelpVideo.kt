/*
 * Describes one help video, active by default with sortOrder zero.
 */
package com.example.data.server

data class HelpVideo(
    val id: String,
    val title: String,
    val description: String,
    val videoUrl: String,
    val durationLabel: String,
    val isActive: Boolean = true,
    val sortOrder: Int = 0
)
