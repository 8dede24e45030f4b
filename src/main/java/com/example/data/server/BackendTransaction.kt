/*
 * Holds one transaction's parsed fields plus the raw JSONObject; amount is a Double.
 */
package com.example.data.server

import org.json.JSONObject

data class BackendTransaction(
    val id: String,
    val status: String,
    val type: String,
    val amount: Double,
    val currency: String,
    val createdAt: String,
    val raw: JSONObject
)
