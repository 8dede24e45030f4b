/*
 * Returns the backend's funding accounts as JSON objects, falling back to an empty list whenever
 * the call fails.
 */
package com.example.ui.viewmodel

import org.json.JSONObject

internal suspend fun RemittanceViewModel.fetchFundingAccounts(): List<JSONObject> {
    return backendApi.getFundingAccounts().getOrElse { emptyList() }
}
