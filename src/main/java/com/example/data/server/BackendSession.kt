/*
 * Pairs a token string with the user record as a raw JSONObject.
 */
package com.example.data.server

import org.json.JSONObject

data class BackendSession(
    val token: String,
    val user: JSONObject
)
