/*
 * Builds a recipient request from form input, posts it to the backend, and on success stores the
 * returned row in the recipient list and selects it in the send flow. Mobile-wallet payout methods
 * get a fallback name and an account type. On failure the list and selection stay unchanged, an
 * unauthorized error also expires the session, and the error message goes into the send-flow
 * state.
 */
package com.example.ui.viewmodel

import com.example.data.local.RecipientEntity
import kotlinx.coroutines.flow.update
import org.json.JSONObject

suspend fun RemittanceViewModel.saveNewRecipient(
    payoutMethod: String,
    name: String,
    accountType: String?,
    mobile: String,
    relationship: String,
    accountDetails: String,
    bankName: String?,
    branchName: String?
) {
    // Upper-casing first makes the wallet check case-insensitive, and the method is sent
    // upper-cased.
    val methodUpper = payoutMethod.uppercase()
    val isMobileMethod = methodUpper in listOf("BKASH", "NAGAD", "ROCKET", "UPAY")
    // A wallet recipient may have no name: "bkash" with a blank name becomes "BKASH User". Other
    // methods keep the trimmed name, even if it is blank.
    val finalFullName = if (isMobileMethod && name.isBlank()) {
        "$methodUpper User"
    } else {
        name.trim()
    }
    // Only wallet methods send an account type, and any value but "agent" (in any case) becomes
    // "personal".
    val finalAccountType = if (isMobileMethod) {
        if (accountType?.lowercase() == "agent") "agent" else "personal"
    } else {
        null
    }

    // putOpt skips null values, so blank or missing bank and branch names are left out of the
    // request.
    val nextRecipient = JSONObject()
        .put("full_name", finalFullName)
        .put("mobile_number", mobile.trim())
        .put("relationship", relationship.trim())
        .put("payout_method", methodUpper)
        .put("account_details", accountDetails.trim())
        .putOpt("bank_name", bankName?.trim()?.takeIf { it.isNotBlank() })
        .putOpt("branch_name", branchName?.trim()?.takeIf { it.isNotBlank() })
    if (finalAccountType != null) {
        nextRecipient.put("account_type", finalAccountType)
    }
    // Clears any earlier error before the request, so only this attempt's outcome is shown.
    _sendFlowState.update { flow -> flow.copy(errorMessage = null) }
    backendApi.createRecipient(nextRecipient)
        .onSuccess { payload: JSONObject ->
            val nextRow = RecipientEntity(
                id = payload.optString("id"),
                userId = payload.optString("user_id"),
                fullName = payload.optString("full_name"),
                mobileNumber = payload.optString("mobile_number"),
                relationship = payload.optString("relationship"),
                payoutMethod = payload.optString("payout_method"),
                accountDetails = payload.optString("account_details"),
                bankName = payload.optStringOrEmpty("bank_name").takeIf { it.isNotBlank() },
                branchName = payload.optStringOrEmpty("branch_name").takeIf { it.isNotBlank() },
                isFavorite = payload.optBoolean("is_favorite", false)
            )
            // Drops any row with the same id before appending. For existing [A, B] and a returned
            // B, the result is [A, B'], with the saved row last and no duplicate.
            _recipients.update { existing -> (existing.filterNot { local -> local.id == nextRow.id } + nextRow) }
            _sendFlowState.update { flow -> flow.copy(selectedRecipient = nextRow) }
        }
        .onFailure { error ->
            // Neither the list nor the selection changes; the error shows where the form was.
            if (isUnauthorized(error)) expireCustomerSession()
            _sendFlowState.update { flow -> flow.copy(errorMessage = error.message ?: "প্রাপক সংরক্ষণ ব্যর্থ হয়েছে") }
        }
}
