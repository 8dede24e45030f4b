package com.example.ui.screens

// Data class representing a certificate bundled with the app as a resource
internal data class BundledCert(val title: String, val resId: Int)
