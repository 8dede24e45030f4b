/*
 * Immutable snapshot of receiving details, with separate loading and saving flags, an optional
 * message and a saved marker.
 */
package com.example.ui.viewmodel

data class ReceiveDetailsState(
    val receiveMethod: String = "BKASH",
    val bankId: String = "",
    val bankName: String = "",
    val branchName: String = "",
    val accountName: String = "",
    val accountNumber: String = "",
    val isSaving: Boolean = false,
    val isLoading: Boolean = false,
    val message: String? = null,
    val saved: Boolean = false
)
