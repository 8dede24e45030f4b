package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.example.data.local.FundingEventEntity
import com.example.data.local.TransferEventEntity
import com.example.data.server.BackendApiClient
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {

    private val _currentScreen = MutableStateFlow(AppScreen.ONBOARDING)
    private val _isAuthenticated = MutableStateFlow(false)
    private val _serverError = MutableStateFlow<String?>(null)
    private val _bannedAccountDialogMessage = MutableStateFlow<String?>(null)
    internal val backendApi = BackendApiClient()
    private val timelineCurrencyCodePattern = Regex("\\bGBP\\b|\\bPKR\\b", RegexOption.IGNORE_CASE)
    private val timelineDoubleSpacePattern = Regex("\\s{2,}")

    internal fun expireCustomerSession() {
        backendApi.setToken(null)
        clearCustomerState()
        _isAuthenticated.value = false
        _currentScreen.value = AppScreen.ONBOARDING
    }

    private suspend fun <T> authenticatedResult(result: Result<T>): T? {
        result.exceptionOrNull()?.let { err ->
            val rawMessage = err.message.orEmpty()
            when {
                // The ban check runs before the pending check, so a message matching both shows
                // the ban dialog.
                rawMessage.contains("banned", ignoreCase = true) ||
                    rawMessage.contains("ACCOUNT_BANNED", ignoreCase = true) -> {
                    _bannedAccountDialogMessage.value =
                        "আপনার অ্যাকাউন্ট নিষিদ্ধ করা হয়েছে। সহায়তার জন্য অনুগ্রহ করে গ্রাহক সাপোর্টে যোগাযোগ করুন।"
                    expireCustomerSession()
                }
                rawMessage.contains("PENDING", ignoreCase = true) ||
                    rawMessage.contains("ACCOUNT_PENDING", ignoreCase = true) ||
                    rawMessage.contains("pending verification", ignoreCase = true) -> {
                    showPendingApprovalPopup()
                    expireCustomerSession()
                }
                isUnauthorized(err) -> expireCustomerSession()
                else -> {
                    _serverError.value = rawMessage.ifBlank {
                        "Sample Wallet সার্ভার অনুরোধকৃত গ্রাহক ডেটা ফিরিয়ে দেয়নি।"
                    }
                }
            }
            // Every failure ends here with null after its side effect, so callers only need a null
            // check.
            return null
        }
        return result.getOrNull()
    }

    /**
     * Returns 0L for null, blank, the literal text "null", or any value no format below accepts,
     * so callers never see a parse exception.
     */
    private fun parseServerTimestamp(createdAt: String?): Long {
        if (createdAt.isNullOrBlank() || createdAt == "null") return 0L

        // Numeric values below 1e12 are epoch seconds, larger ones are epoch milliseconds.
        createdAt.toLongOrNull()?.let { rawEpoch ->
            if (rawEpoch > 1_000_000_000L) {
                // For example, 1_700_000_000 becomes 1_700_000_000_000 ms. Numbers at or below 1e9
                // are not taken as epochs and fall through to the date formats.
                return if (rawEpoch < 1_000_000_000_000L) rawEpoch * 1000L else rawEpoch
            }
        }

        try {
            return Instant.parse(createdAt).toEpochMilli()
        } catch (_: Exception) {
        }

        try {
            return OffsetDateTime.parse(createdAt).toInstant().toEpochMilli()
        } catch (_: Exception) {
        }

        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
        )

        for (pattern in patterns) {
            try {
                // A new formatter is built per attempt, so no SimpleDateFormat instance is shared
                // across threads.
                val sdf = SimpleDateFormat(pattern, Locale.US)
                // The 'Z' in these patterns is a quoted literal, not a zone field, so without an
                // explicit UTC zone the device's local zone would be applied.
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val parsed = sdf.parse(createdAt)
                if (parsed != null) return parsed.time
            } catch (_: Exception) {
            }
        }

        return 0L
    }

    /**
     * Word boundaries limit removal to whole codes: "500 GBP sent" becomes "500 sent", while
     * "GBPX" stays.
     */
    private fun stripTimelineCurrencyCodes(message: String): String =
        message
            .replace(timelineCurrencyCodePattern, "")
            .replace(timelineDoubleSpacePattern, " ")
            .trim()

    private fun parseTransferTimeline(id: String, raw: JSONObject): List<TransferEventEntity> {
        val timelineArray = raw.optJSONArray("timeline") ?: return emptyList()

        val list = mutableListOf<TransferEventEntity>()
        for (i in 0 until timelineArray.length()) {
            val item = timelineArray.optJSONObject(i) ?: continue
            // optString yields "" for a missing key, which lets the ifBlank fallback to
            // "description" apply.
            val msg = item.optString("message").ifBlank { item.optString("description") }
            val status = item.optString("status")
            list.add(
                TransferEventEntity(
                    transferId = id,
                    status = status,
                    message = stripTimelineCurrencyCodes(msg),
                )
            )
        }
        return list
    }

    private fun parseFundingTimeline(id: String, raw: JSONObject): List<FundingEventEntity> {
        val timelineArray = raw.optJSONArray("timeline") ?: return emptyList()

        val list = mutableListOf<FundingEventEntity>()
        for (i in 0 until timelineArray.length()) {
            val item = timelineArray.optJSONObject(i) ?: continue
            val msg = item.optString("message").ifBlank { item.optString("description") }
            // The creation entry is dropped from the funding timeline, and " by admin" is trimmed
            // from the rest.
            if (msg.startsWith("Manual deposit request created")) continue
            val cleanMsg = msg.removeSuffix(" by admin")
            val status = item.optString("status")
            list.add(
                FundingEventEntity(
                    fundingId = id,
                    status = status,
                    message = cleanMsg,
                )
            )
        }
        return list
    }
}
