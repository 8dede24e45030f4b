/*
 * Immutable holder of company, contact, licence text and a benefits list; all text fields start
 * empty and loaded starts false.
 */
package com.example.ui.viewmodel

data class AboutContentState(
    val companyName: String = "",
    val companyNameBn: String = "",
    val noticeBn: String = "",
    val descriptionBn: String = "",
    val addressBn: String = "",
    val phone: String = "",
    val email: String = "",
    val website: String = "",
    val licenseInfo: String = "",
    val benefits: List<String> = emptyList(),
    val loaded: Boolean = false
)
