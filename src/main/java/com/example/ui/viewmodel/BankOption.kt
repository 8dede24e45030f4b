/*
 * Immutable bank choice; only id and name are required, the rest default.
 */
package com.example.ui.viewmodel

data class BankOption(
    val id: String,
    val name: String,
    val nameBn: String = "",
    val swift: String = "",
    val color: String = "#1D4ED8"
)
