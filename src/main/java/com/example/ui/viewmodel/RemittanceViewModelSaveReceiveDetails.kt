/*
 * Sends receive details to the backend and copies the server's version back into the
 * receive-details state, marking it saved with a confirmation message. On failure it clears the
 * saving flag and stores the error message, and an unauthorized error also expires the session.
 */
package com.example.ui.viewmodel

import kotlinx.coroutines.flow.update
import org.json.JSONObject

suspend fun RemittanceViewModel.saveReceiveDetails(state: ReceiveDetailsState) {
    // Blank fields become null, and org.json's put removes the key for a null value, so those
    // fields are left out of the payload.
    val payload = JSONObject()
        .put("receive_method", state.receiveMethod)
        .put("bank_id", state.bankId.takeIf { it.isNotBlank() })
        .put("bank_name", state.bankName.takeIf { it.isNotBlank() })
        .put("branch_name", state.branchName.takeIf { it.isNotBlank() })
        .put("account_name", state.accountName.takeIf { it.isNotBlank() })
        .put("account_number", state.accountNumber.takeIf { it.isNotBlank() })
    val response = backendApi.updateReceiveDetails(payload)
    if (response.isSuccess) {
        val data = response.getOrThrow()
        // When receive_details is missing, every field becomes empty and the current receive
        // method is kept.
        val remote = data.optJSONObject("receive_details") ?: JSONObject()
        _receiveDetails.update { cur ->
            cur.copy(
                isSaving = false,
                receiveMethod = remote.optString("receive_method", cur.receiveMethod),
                bankId = remote.optStringOrEmpty("bank_id"),
                bankName = remote.optStringOrEmpty("bank_name"),
                branchName = remote.optStringOrEmpty("branch_name"),
                accountName = remote.optStringOrEmpty("account_name"),
                accountNumber = remote.optStringOrEmpty("account_number"),
                message = "রিসিভ তথ্য সংরক্ষিত হয়েছে",
                saved = true
            )
        }
        return
    }
    // This line runs only after a failed response, where exceptionOrNull holds the error.
    val error = response.exceptionOrNull()!!
    if (isUnauthorized(error)) {
        expireCustomerSession()
    }
    _receiveDetails.update { it.copy(isSaving = false, message = error.message ?: "সংরক্ষণ ব্যর্থ হয়েছে") }
}

/** The text under [key]; "" when the key is missing or holds a JSON null, for which optString gives "null". */
internal fun JSONObject.optStringOrEmpty(key: String): String = if (isNull(key)) "" else optString(key)
