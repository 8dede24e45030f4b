/*
 * One recharge record with a parsed amount, status text, reference and millisecond timestamp.
 */
package com.example.ui.viewmodel

data class MobileRechargeItem(
    val id: String,
    val operator: String,
    val phone: String,
    val amount: Double,
    val status: String,
    val reference: String,
    val createdAtMillis: Long
)
