/*
 * Wraps the operator backend's customer API as suspend functions, each returning a Kotlin Result.
 * Every endpoint method funnels into call, which runs one blocking HttpURLConnection request on
 * the IO dispatcher. It adds the stored token as a bearer header unless auth is false, and parses
 * the reply as a JSON object. List endpoints go through list, which unwraps the "items" array.
 * Several methods then map rows into domain models. The token and base URL live in one
 * SharedPreferences file, and every call reads them fresh. login or register must be followed by
 * setToken before authenticated endpoints carry a header.
 */
package com.example.data.server

import android.content.Context
import com.example.domain.model.Corridor
import com.example.domain.model.CurrencyConfig
import com.example.domain.model.FundingMethodType
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The customer API of the operator's backend over HTTP/JSON. The session token is kept in
 * SharedPreferences, so it outlives a restart, and sent as a bearer header. The base URL is a
 * setting in the same preferences file ("base_url"). A non-2xx answer fails with
 * BackendHttpException carrying the status and the server's error message.
 */
class BackendApiClient(context: Context) {
    /**
     * Taking applicationContext means the client holds the application rather than whatever
     * Activity or Service was passed in.
     */
    private val preferences = context.applicationContext
        .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Each read hits SharedPreferences, so a token written through setToken is seen by the very
     * next call.
     */
    var token: String?
        get() = preferences.getString(KEY_TOKEN, null)
        set(value) {
            // The inner apply is Kotlin's scope function and returns the editor. The trailing
            // apply() is the Editor's asynchronous write. Assigning null deletes the key instead
            // of storing a null string.
            preferences.edit().apply { if (value == null) remove(KEY_TOKEN) else putString(KEY_TOKEN, value) }.apply()
        }

    val baseUrl: String
        get() = preferences.getString(KEY_BASE_URL, null)?.trimEnd('/') ?: DEFAULT_BASE_URL

    /**
     * A blank token counts as absent, which matches the check in call that skips the Authorization
     * header for blank tokens.
     */
    fun hasToken(): Boolean = !token.isNullOrBlank()

    // The JVM name keeps it apart from the property's own setter.
    @JvmName("updateToken")
    fun setToken(value: String?) {
        // Goes through the property setter, so passing null removes the stored token.
        token = value
    }

    /**
     * Sent without the bearer header even when a token is stored.
     */
    suspend fun health(): Result<JSONObject> = call("GET", "/health", auth = false)

    /**
     * The returned token is not stored here. Result.map does not catch exceptions from its lambda,
     * so a 2xx body lacking "token" or "user" throws a JSONException out of this call instead of
     * producing a failed Result.
     */
    suspend fun register(phone: String, pin: String, fullName: String): Result<BackendSession> =
        call("POST", "/auth/register", JSONObject().put("phone", phone).put("pin", pin).put("full_name", fullName), auth = false)
            .map { BackendSession(it.getString("token"), it.getJSONObject("user")) }

    /**
     * Like register, this only returns the session, so the caller must pass its token to setToken
     * before later calls are authenticated.
     */
    suspend fun login(phone: String, pin: String): Result<BackendSession> =
        call("POST", "/auth/login", JSONObject().put("phone", phone).put("pin", pin), auth = false)
            .map { BackendSession(it.getString("token"), it.getJSONObject("user")) }

    suspend fun getMe(): Result<JSONObject> = call("GET", "/me")

    suspend fun changePin(newPin: String): Result<JSONObject> =
        call("PUT", "/me/pin", JSONObject().put("new_pin", newPin))

    suspend fun updateBiometric(enabled: Boolean): Result<JSONObject> =
        call("PUT", "/me/biometric", JSONObject().put("enabled", enabled))

    suspend fun updateReceiveDetails(payload: JSONObject): Result<JSONObject> =
        call("PUT", "/me/receive-details", payload)

    /**
     * The account number and the wallet id share the "account_number" key whatever channel is
     * given.
     */
    suspend fun saveReceiveDetails(
        channel: String,
        bankName: String,
        branchName: String,
        accountName: String,
        accountNumberOrWallet: String,
    ): Result<JSONObject> = updateReceiveDetails(
        JSONObject()
            .put("receive_method", channel)
            .put("bank_name", bankName)
            .put("branch_name", branchName)
            .put("account_name", accountName)
            .put("account_number", accountNumberOrWallet)
    )

    /**
     * Only currency_code and corridor id are read with getString, so their absence throws. Other
     * missing text fields become "", missing numbers become 0.0, and missing enabled flags become
     * true. A funding method name matching no FundingMethodType id is dropped by mapNotNull
     * instead of failing the whole config.
     */
    suspend fun getCustomerConfig(): Result<CustomerConfig> = call("GET", "/config").map { json ->
        CustomerConfig(
            currencies = json.objects("currencies").map { c ->
                CurrencyConfig(
                    currencyCode = c.getString("currency_code"),
                    currencyName = c.optString("currency_name"),
                    symbol = c.optString("symbol"),
                    countryCode = c.optString("country_code"),
                    countryFlag = c.optString("country_flag"),
                    countryName = c.optString("country_name"),
                    enabled = c.optBoolean("enabled", true),
                    indicativeBdtRate = c.optDouble("indicative_bdt_rate", 0.0),
                    minAddMoney = c.optDouble("min_add_money", 0.0),
                    maxAddMoney = c.optDouble("max_add_money", 0.0),
                    dailyLimit = c.optDouble("daily_limit", 0.0),
                    monthlyLimit = c.optDouble("monthly_limit", 0.0),
                    supportedFundingMethods = c.strings("supported_funding_methods")
                        .mapNotNull { name -> FundingMethodType.values().firstOrNull { it.id == name } },
                    supportedCorridors = c.strings("supported_corridors")
                )
            },
            corridors = json.objects("corridors").map { c ->
                Corridor(
                    id = c.getString("id"),
                    sourceCountryCode = c.optString("source_country_code"),
                    sourceCountryName = c.optString("source_country_name"),
                    sourceCountryFlag = c.optString("source_country_flag"),
                    sourceCurrency = c.optString("source_currency"),
                    sourceCurrencySymbol = c.optString("source_currency_symbol"),
                    targetCountryCode = c.optString("target_country_code"),
                    targetCountryName = c.optString("target_country_name"),
                    targetCountryFlag = c.optString("target_country_flag"),
                    targetCurrency = c.optString("target_currency"),
                    targetCurrencySymbol = c.optString("target_currency_symbol"),
                    indicativeRate = c.optDouble("indicative_rate", 0.0),
                    minTransfer = c.optDouble("min_transfer", 0.0),
                    maxTransfer = c.optDouble("max_transfer", 0.0),
                    dailyLimit = c.optDouble("daily_limit", 0.0),
                    monthlyLimit = c.optDouble("monthly_limit", 0.0),
                    isEnabled = c.optBoolean("is_enabled", true)
                )
            }
        )
    }

    /**
     * Only the exact string "BONUS" gives a BONUS offer; any other value, or a missing key, gives
     * VOUCHER. A blank code becomes null, and "View offer" is used only when action_label is
     * missing.
     */
    suspend fun getOffers(): Result<List<HomeOffer>> = list("/offers").map { rows ->
        rows.map {
            HomeOffer(
                id = it.getString("id"),
                title = it.optString("title"),
                description = it.optString("description"),
                offerType = if (it.optString("offer_type") == OfferType.BONUS.name) OfferType.BONUS else OfferType.VOUCHER,
                code = it.optString("code").ifBlank { null },
                valueLabel = it.optString("value_label"),
                actionLabel = it.optString("action_label", "View offer"),
                isActive = it.optBoolean("is_active", true),
                priority = it.optInt("priority", 0)
            )
        }
    }

    /**
     * Missing is_active is read as true and missing sort_order as 0. Ordering and filtering by
     * these fields are left to the caller.
     */
    suspend fun getHelpVideos(): Result<List<HelpVideo>> = list("/help-videos").map { rows ->
        rows.map {
            HelpVideo(
                id = it.getString("id"),
                title = it.optString("title"),
                description = it.optString("description"),
                videoUrl = it.optString("video_url"),
                durationLabel = it.optString("duration_label"),
                isActive = it.optBoolean("is_active", true),
                sortOrder = it.optInt("sort_order", 0)
            )
        }
    }

    suspend fun getExchangeRates(): Result<List<JSONObject>> = list("/exchange-rates")

    suspend fun getBanks(): Result<List<JSONObject>> = list("/banks")

    suspend fun getFundingAccounts(): Result<List<JSONObject>> = list("/funding-accounts")

    suspend fun getPaymentMethods(): Result<List<JSONObject>> = list("/payment-methods")

    suspend fun getSupportLinks(): Result<JSONObject> = call("GET", "/support-links")

    suspend fun getAbout(): Result<JSONObject> = call("GET", "/about")

    suspend fun getCompanyDocuments(): Result<List<JSONObject>> = list("/documents")

    suspend fun getBalances(): Result<JSONObject> = call("GET", "/balances")

    /**
     * The whole row is kept in raw, so fields not lifted into BackendTransaction remain reachable.
     */
    suspend fun getTransactions(): Result<List<BackendTransaction>> = list("/transactions").map { rows ->
        rows.map {
            BackendTransaction(
                id = it.getString("id"),
                status = it.optString("status"),
                type = it.optString("type"),
                amount = it.optDouble("amount", 0.0),
                currency = it.optString("currency"),
                createdAt = it.optString("created_at"),
                raw = it
            )
        }
    }

    suspend fun getRecipients(): Result<List<JSONObject>> = list("/recipients")

    suspend fun createRecipient(recipient: JSONObject): Result<JSONObject> = call("POST", "/recipients", recipient)

    suspend fun updateRecipient(id: String, changes: JSONObject): Result<JSONObject> =
        call("PUT", "/recipients/$id", changes)

    /**
     * With no body, call leaves doOutput off and sends no Content-Type.
     */
    suspend fun deleteRecipient(id: String): Result<JSONObject> = call("DELETE", "/recipients/$id")

    suspend fun createDeposit(amount: Double, currency: String, paymentMethodId: String, methodName: String): Result<JSONObject> =
        call(
            "POST", "/deposits",
            JSONObject().put("amount", amount).put("currency", currency)
                .put("payment_method_id", paymentMethodId).put("payment_method_name", methodName)
        )

    suspend fun submitPaymentReference(depositId: String, reference: String): Result<JSONObject> =
        call("POST", "/deposits/$depositId/reference", JSONObject().put("reference", reference))

    suspend fun requestQuote(corridorId: String, amount: Double): Result<JSONObject> =
        call("POST", "/quotes", JSONObject().put("corridor_id", corridorId).put("amount", amount))

    /**
     * putOpt skips null arguments entirely, so an omitted bank or mobile account type is absent
     * from the JSON instead of being sent as null.
     */
    suspend fun createTransfer(
        quoteId: String,
        amount: Double,
        sourceCurrency: String,
        passcode: String,
        recipientName: String,
        recipientPhone: String,
        recipientRelationship: String,
        payoutMethod: String,
        accountDetails: String,
        mobileAccountType: String?,
        bankId: String?,
        bankName: String?,
        branchName: String?,
    ): Result<JSONObject> = call(
        "POST", "/transfers",
        JSONObject()
            .put("quote_id", quoteId)
            .put("amount", amount)
            .put("source_currency", sourceCurrency)
            .put("passcode", passcode)
            .put("recipient_name", recipientName)
            .put("recipient_phone", recipientPhone)
            .put("recipient_relationship", recipientRelationship)
            .put("payout_method", payoutMethod)
            .put("account_details", accountDetails)
            .putOpt("mobile_account_type", mobileAccountType)
            .putOpt("bank_id", bankId)
            .putOpt("bank_name", bankName)
            .putOpt("branch_name", branchName)
    )

    suspend fun requestRefund(transferId: String, reason: String): Result<JSONObject> =
        call("POST", "/transfers/$transferId/refund", JSONObject().put("reason", reason))

    suspend fun getMobileRecharges(): Result<List<JSONObject>> = list("/recharges")

    suspend fun createMobileRecharge(operator: String, phone: String, amount: Double, pin: String): Result<JSONObject> =
        call(
            "POST", "/recharges",
            JSONObject().put("operator", operator).put("phone", phone).put("amount", amount).put("pin", pin)
        )

    suspend fun getLoanConfig(): Result<JSONObject> = call("GET", "/loan-config")

    suspend fun getLoans(): Result<List<JSONObject>> = list("/loans")

    suspend fun createLoan(
        amount: Double,
        termMonths: Int,
        purpose: String,
        payoutMethod: String,
        payoutAccount: String,
    ): Result<JSONObject> = call(
        "POST", "/loans",
        JSONObject().put("amount", amount).put("term_months", termMonths).put("purpose", purpose)
            .put("payout_method", payoutMethod).put("payout_account", payoutAccount)
    )

    suspend fun getSupportConversations(): Result<List<JSONObject>> = list("/support/conversations")

    /**
     * A null subject leaves the key out of the body.
     */
    suspend fun createSupportConversation(subject: String?, category: String): Result<JSONObject> =
        call("POST", "/support/conversations", JSONObject().putOpt("subject", subject).put("category", category))

    /**
     * Opens a conversation with its first message in one call.
     */
    suspend fun startSupportConversation(subject: String, text: String): Result<JSONObject> =
        call("POST", "/support/conversations", JSONObject().put("subject", subject).put("category", "LIVE_CHAT").put("text", text))

    suspend fun getSupportMessages(conversationId: String): Result<List<JSONObject>> =
        list("/support/conversations/$conversationId/messages")

    suspend fun sendSupportMessage(conversationId: String, text: String): Result<JSONObject> =
        call("POST", "/support/conversations/$conversationId/messages", JSONObject().put("text", text))

    suspend fun getUsdtConfig(): Result<JSONObject> = call("GET", "/usdt/config")

    suspend fun createUsdtSell(
        amountUsdt: Double,
        payerTxId: String,
        payoutMethod: String,
        payoutAccount: String,
        bankName: String,
        bankAccount: String,
    ): Result<JSONObject> = call(
        "POST", "/usdt/sell",
        JSONObject().put("amount_usdt", amountUsdt).put("payer_tx_id", payerTxId)
            .put("payout_method", payoutMethod).put("payout_account", payoutAccount)
            .put("bank_name", bankName).put("bank_account", bankAccount)
    )

    /**
     * A reply without "items" yields an empty list. Array entries that are not objects are skipped
     * by objects.
     */
    private suspend fun list(path: String): Result<List<JSONObject>> =
        call("GET", path).map { it.objects("items") }

    /**
     * Sends one request and reads the JSON object that answers it. A list endpoint answers
     * {"items": [...]}; an error answers {"error": "..."} with a non-2xx status.
     */
    private suspend fun call(method: String, path: String, body: JSONObject? = null, auth: Boolean = true): Result<JSONObject> =
        withContext(Dispatchers.IO) {
            // runCatching turns every exception thrown inside, including IOException,
            // JSONException and BackendHttpException, into a failed Result.
            runCatching {
                val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = method
                    connection.connectTimeout = TIMEOUT_MILLIS
                    connection.readTimeout = TIMEOUT_MILLIS
                    connection.setRequestProperty("Accept", "application/json")
                    // Reads the token once into a local so the header uses a single consistent
                    // value and the null check smart-casts.
                    val bearer = token
                    // Endpoints called with auth false never get the header, and a missing or
                    // blank token also sends none.
                    if (auth && !bearer.isNullOrBlank()) connection.setRequestProperty("Authorization", "Bearer $bearer")
                    if (body != null) {
                        connection.doOutput = true
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                        // The body is written and its stream closed before responseCode is
                        // requested, because reading the status is what completes the request.
                        connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                    }
                    // Blocks until the status line arrives or readTimeout expires; a timeout
                    // throws and becomes a failure.
                    val status = connection.responseCode
                    // errorStream can be null when an error reply has no body, which the safe call
                    // below covers.
                    val stream = if (status in 200..299) connection.inputStream else connection.errorStream
                    val text = stream?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
                    if (status !in 200..299) {
                        // A status of 401 with body {"error":"bad pin"} throws
                        // BackendHttpException(401, "bad pin"). An empty or non-JSON body makes
                        // JSONObject throw, detail becomes null, and the message falls back to
                        // "HTTP 401". A blank error string takes the same fallback.
                        val detail = runCatching { JSONObject(text).optString("error") }.getOrNull()
                        throw BackendHttpException(status, detail?.ifBlank { null } ?: "HTTP $status")
                    }
                    // An empty 2xx body, such as a 204, becomes an empty object. A body that is
                    // not a JSON object, such as a bare array, throws and becomes a failure.
                    if (text.isBlank()) JSONObject() else JSONObject(text)
                } finally {
                    // Runs on success and on every throw above, so each request releases its
                    // connection.
                    connection.disconnect()
                }
            }
        }

    /**
     * Returns an empty list when the key is missing or not an array, and drops entries that are
     * not objects.
     */
    private fun JSONObject.objects(key: String): List<JSONObject> =
        optJSONArray(key)?.let { array -> (0 until array.length()).mapNotNull { array.optJSONObject(it) } } ?: emptyList()

    /**
     * Each element is coerced to text by optString, so numbers in the array come back as their
     * string form.
     */
    private fun JSONObject.strings(key: String): List<String> =
        optJSONArray(key)?.let { array: JSONArray -> (0 until array.length()).map { array.optString(it) } } ?: emptyList()

    companion object {
        // PREFERENCES and KEY_BASE_URL are public so the base URL can be written from outside this
        // class into the same file that baseUrl reads.
        const val PREFERENCES = "backend"
        const val KEY_BASE_URL = "base_url"
        // Private, so the token is only read and written through the token property.
        private const val KEY_TOKEN = "token"
        /** Used until the base_url setting is written; the view model treats it as configured. */
        const val DEFAULT_BASE_URL = "https://remit-backend.example"
        // Applies separately to connecting and to each read, so one request can wait longer than
        // 15 seconds in total.
        private const val TIMEOUT_MILLIS = 15_000
    }
}
