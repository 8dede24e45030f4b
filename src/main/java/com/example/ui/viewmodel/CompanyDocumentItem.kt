/*
 * Immutable company document entry; every field is required, since none has a default.
 */
package com.example.ui.viewmodel

data class CompanyDocumentItem(
    val id: String,
    val title: String,
    val titleBn: String,
    val category: String,
    val description: String,
    val fileUrl: String,
    val fileBase64: String,
    val mimeType: String
)
