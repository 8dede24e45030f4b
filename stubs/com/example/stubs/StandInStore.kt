// Part of the backend stand-in (see BackendStandIn.kt): the in-memory store that does the
// server's work for the tests and the start command, seeded from backend-seed.json.
package com.example.stubs

import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** A refused request: the HTTP status and the text answered as {"error": message}. */
class StandInError(val status: Int, message: String) : Exception(message)

/** One customer of the stand-in. Only a salted SHA-256 of the PIN is kept, never the PIN. */
class Account(
    val id: String,
    val fullName: String,
    val phone: String,
    var pinSalt: String,
    var pinHash: String,
    val accountStatus: String,
    val verificationStatus: String,
    val country: String,
    var biometricEnabled: Boolean,
    var receiveDetails: JSONObject,
    /** Amounts per currency code, kept in insertion order so answers list them stably. */
    val available: MutableMap<String, Double>,
    val pending: MutableMap<String, Double>,
)

/**
 * The in-memory state of one stand-in instance: platform data from the seed, accounts, tokens and
 * every row customers create. Callers hold the store's lock around each call (see BackendStandIn),
 * so nothing here synchronizes on its own. Rows owned by a customer carry "user_id" and are only
 * ever shown to that customer.
 */
class StandInStore(private val seed: JSONObject) {
    private val random = SecureRandom()
    private val accounts = mutableListOf<Account>()
    private val tokens = mutableMapOf<String, Account>()
    private val quotes = mutableMapOf<String, JSONObject>()
    // Deposits and transfers together, oldest first; /transactions answers them newest first.
    private val transactions = mutableListOf<JSONObject>()
    private val recipients = mutableListOf<JSONObject>()
    private val recharges = mutableListOf<JSONObject>()
    private val loans = mutableListOf<JSONObject>()
    private val conversations = mutableListOf<JSONObject>()
    private val messages = mutableListOf<JSONObject>()
    private val usdtRequests = mutableListOf<JSONObject>()

    init {
        for (row in seed.rows("accounts")) {
            accounts += Account(
                id = row.getString("id"),
                fullName = row.text("full_name"),
                phone = row.text("phone"),
                pinSalt = row.text("pin_salt"),
                pinHash = row.text("pin_hash"),
                accountStatus = row.text("account_status"),
                verificationStatus = row.text("verification_status"),
                country = row.text("country"),
                biometricEnabled = row.optBoolean("biometric_enabled", false),
                receiveDetails = row.optJSONObject("receive_details") ?: JSONObject(),
                available = amounts(row.optJSONObject("balances")),
                pending = amounts(row.optJSONObject("pending_balances")),
            )
        }
        recipients += seed.rows("recipients")
    }

    // ---- Sessions and profile ----

    fun accountForToken(token: String?): Account? = token?.let { tokens[it] }

    fun register(body: JSONObject): JSONObject {
        val phone = body.text("phone")
        val pin = body.text("pin")
        val name = body.text("full_name")
        if (!PHONE.matches(phone)) fail(400, "Enter a valid mobile number (at least 8 digits)")
        if (name.length < 2) fail(400, "Full name must have at least 2 characters")
        if (!PIN.matches(pin)) fail(400, "PIN must be 4 digits")
        accountByPhone(phone)?.let { existing ->
            refuseInactive(existing)
            fail(409, "Mobile number already registered")
        }
        val salt = randomCode(16)
        // A new customer starts verified, with a zero balance in every configured currency.
        val zero = seed.rows("currencies").associateTo(LinkedHashMap()) { it.getString("currency_code") to 0.0 }
        val account = Account(
            newId("usr"), name, phone, salt, sha256(salt + pin), "ACTIVE", "VERIFIED", "", false,
            JSONObject(), zero, LinkedHashMap(zero),
        )
        accounts += account
        return session(account)
    }

    fun login(body: JSONObject): JSONObject {
        val phone = body.text("phone")
        val account = accountByPhone(phone) ?: fail(404, "No account found for mobile number $phone")
        refuseInactive(account)
        if (!pinMatches(account, body.text("pin"))) fail(401, "Invalid mobile number or PIN")
        return session(account)
    }

    fun profile(account: Account): JSONObject = user(account)
        .put("country", account.country)
        .put("biometric_enabled", account.biometricEnabled)
        .put("receive_details", account.receiveDetails)

    fun changePin(account: Account, body: JSONObject): JSONObject {
        val pin = body.text("new_pin")
        if (!PIN.matches(pin)) fail(400, "PIN must be 4 digits")
        account.pinSalt = randomCode(16)
        account.pinHash = sha256(account.pinSalt + pin)
        return profile(account)
    }

    fun updateBiometric(account: Account, body: JSONObject): JSONObject {
        account.biometricEnabled = body.opt("enabled") as? Boolean ?: fail(400, "enabled must be true or false")
        return profile(account)
    }

    /**
     * The client sends the whole form each time and leaves blank fields out, so the fields given
     * replace what was stored; a field left out is cleared.
     */
    fun updateReceiveDetails(account: Account, body: JSONObject): JSONObject {
        val details = JSONObject()
        for (key in RECEIVE_KEYS) body.text(key).takeIf { it.isNotEmpty() }?.let { details.put(key, it) }
        // The client sends the bank's name but not its id; the id is that of the bank so named.
        if (!details.has("bank_id")) {
            seed.rows("banks").firstOrNull { it.text("name") == details.optString("bank_name") }?.let { details.put("bank_id", it.text("id")) }
        }
        account.receiveDetails = details
        return profile(account)
    }

    // ---- Platform data ----

    fun config(): JSONObject = JSONObject()
        .put("currencies", seed.optJSONArray("currencies") ?: JSONArray())
        .put("corridors", seed.optJSONArray("corridors") ?: JSONArray())

    fun seedItems(key: String): JSONObject = JSONObject().put("items", seed.optJSONArray(key) ?: JSONArray())

    fun seedObject(key: String): JSONObject = seed.optJSONObject(key) ?: JSONObject()

    fun balances(account: Account): JSONObject = JSONObject()
        .put("balances", account.available.toJson())
        .put("pending_balances", account.pending.toJson())

    // ---- Deposits ----

    fun createDeposit(account: Account, body: JSONObject): JSONObject {
        val currency = seed.rows("currencies").firstOrNull {
            it.text("currency_code").equals(body.text("currency"), ignoreCase = true) && it.optBoolean("enabled", true)
        } ?: fail(400, "Currency ${body.text("currency")} is not configured")
        val code = currency.getString("currency_code")
        val amount = body.number("amount")
        val min = currency.optDouble("min_add_money", 0.0)
        val max = currency.optDouble("max_add_money", 0.0)
        if (!(amount > 0) || (min > 0 && amount < min) || (max > 0 && amount > max)) {
            fail(400, "Amount must be between ${money(min)} and ${money(max)} $code")
        }
        val reference = "DEP-" + randomCode(8)
        val now = now()
        val deposit = JSONObject()
            .put("id", newId("dep"))
            .put("user_id", account.id)
            .put("type", "DEPOSIT")
            .put("status", "PENDING")
            .put("amount", amount)
            .put("currency", code)
            .put("payment_method_id", body.text("payment_method_id"))
            .put("payment_method_name", body.text("payment_method_name"))
            .put("reference", reference)
            .put("provider_reference", "MAN-" + randomCode(10))
            .put("payment_status", "AWAITING_PAYMENT")
            .put("compliance_status", "PENDING")
            .put("manual_payment_instructions", paymentInstructions(code, body.text("payment_method_id"), reference))
            .put("created_at", now)
            .put("updated_at", now)
            .put("timeline", JSONArray().put(event("PENDING", "Manual deposit request created for ${money(amount)} $code", now)))
        // Until the payment is confirmed the amount shows as pending, not spendable.
        account.pending[code] = round2((account.pending[code] ?: 0.0) + amount)
        transactions += deposit
        return deposit
    }

    /**
     * Records the customer's payment reference. The stand-in then settles the deposit at once,
     * standing in for the operator who checks the bank statement and approves it.
     */
    fun submitPaymentReference(account: Account, depositId: String, body: JSONObject): JSONObject {
        val deposit = transactions.owned(account, depositId, "DEPOSIT") ?: fail(404, "Deposit not found")
        val reference = body.text("reference")
        if (reference.length < 3) fail(400, "Payment reference must have at least 3 characters")
        if (deposit.text("status") != "PENDING") fail(409, "Deposit is already ${deposit.text("status")}")
        val code = deposit.text("currency")
        val amount = deposit.getDouble("amount")
        account.pending[code] = round2((account.pending[code] ?: 0.0) - amount)
        account.available[code] = round2((account.available[code] ?: 0.0) + amount)
        val now = now()
        deposit.put("payment_reference", reference)
            .put("status", "FUNDS_AVAILABLE")
            .put("payment_status", "RECEIVED")
            .put("compliance_status", "CLEARED")
            .put("updated_at", now)
        deposit.getJSONArray("timeline")
            .put(event("PAYMENT_SUBMITTED", "Payment reference $reference submitted", now))
            .put(event("FUNDS_AVAILABLE", "Deposit approved by admin", now))
        return deposit
    }

    /**
     * Payment details for a deposit: the funding account or payment method whose id the client
     * sent. An id the seed doesn't know (the app can fall back to a method type name) gets the
     * currency's first funding account.
     */
    private fun paymentInstructions(currency: String, methodId: String, reference: String): JSONObject {
        val account = seed.rows("funding_accounts").firstOrNull { it.text("id") == methodId }
        val method = seed.rows("payment_methods").firstOrNull { it.text("id") == methodId }
        val chosenCurrency = account?.text("currency") ?: method?.text("currency_code")
        if (chosenCurrency != null && !chosenCurrency.equals(currency, ignoreCase = true)) {
            fail(400, "Payment method $methodId does not accept $currency")
        }
        val instructions = JSONObject().put("reference", reference)
        val fallback = seed.rows("funding_accounts").firstOrNull { it.text("currency").equals(currency, ignoreCase = true) }
        val source = account ?: if (method == null) fallback else null
        when {
            source != null -> instructions
                .put("bank_name", source.text("bank_name"))
                .put("account_display_name", source.text("account_display_name"))
                .put("account_number", source.text("account_number"))
                .put("iban", source.text("iban"))
                .put("instructions", source.text("payment_instructions"))
            method != null -> instructions
                .put("bank_name", method.text("bank_name"))
                .put("account_display_name", method.text("display_name"))
                .put("account_number", method.text("account_number").ifEmpty { method.text("wallet_number") })
                .put("iban", "")
                .put("instructions", method.strings("instructions").joinToString("\n"))
            else -> instructions.put("instructions", "No payment account is set up for $currency yet; contact support.")
        }
        return instructions
    }

    // ---- Quotes and transfers ----

    fun quote(body: JSONObject): JSONObject {
        val corridorKey = body.text("corridor_id")
        val corridor = corridor(corridorKey) ?: fail(404, "No corridor for '$corridorKey'")
        val amount = body.number("amount")
        if (!(amount > 0)) fail(400, "Amount must be greater than 0")
        val rate = rateOf(corridor)
        val quote = JSONObject()
            .put("quote_id", newId("q"))
            .put("corridor_id", corridor.text("id"))
            .put("source_currency", corridor.text("source_currency"))
            .put("target_currency", corridor.text("target_currency"))
            .put("fx_rate", rate)
            .put("send_amount", amount)
            .put("base_bdt_amount", round2(amount * rate))
            .put("expires_in_minutes", 15)
        quotes[quote.getString("quote_id")] = quote
        return quote
    }

    fun createTransfer(account: Account, body: JSONObject): JSONObject {
        checkPin(account, body.text("passcode"))
        // The quote fixes corridor and rate; without a known quote the corridor of the source
        // currency and its indicative rate are used.
        val quote = quotes[body.text("quote_id")]
        val corridor = quote?.let { corridor(it.text("corridor_id")) } ?: corridor(body.text("source_currency"))
            ?: fail(404, "No corridor for source currency '${body.text("source_currency")}'")
        val currency = corridor.text("source_currency")
        val rate = quote?.getDouble("fx_rate") ?: rateOf(corridor)
        val amount = body.number("amount")
        val min = corridor.optDouble("min_transfer", 0.0)
        val max = corridor.optDouble("max_transfer", 0.0)
        if (!(amount > 0) || (min > 0 && amount < min) || (max > 0 && amount > max)) {
            fail(400, "Amount must be between ${money(min)} and ${money(max)} $currency")
        }
        if (body.text("payout_method").isEmpty() || (body.text("account_details").isEmpty() && body.text("recipient_phone").isEmpty())) {
            fail(400, "Recipient payout method and account are required")
        }
        debit(account, currency, amount, "Insufficient balance: ${money(account.available[currency] ?: 0.0)} $currency available, ${money(amount)} $currency needed")
        val bdt = round2(amount * rate)
        val payout = body.text("payout_method")
        val now = now()
        val transfer = JSONObject()
            .put("id", newId("trf"))
            .put("user_id", account.id)
            .put("type", "TRANSFER")
            .put("status", "PROCESSING")
            .put("amount", amount)
            .put("currency", currency)
            .put("corridor_id", corridor.text("id"))
            .put("fx_rate", rate)
            .put("base_bdt_amount", bdt)
            .put("bdt_amount", bdt)
            .put("quote_id", quote?.text("quote_id") ?: "")
            .put("provider_reference", "PRV-" + randomCode(10))
            .put("payout_reference", "PO-" + randomCode(10))
            .put("created_at", now)
            .put("updated_at", now)
            .put(
                "timeline", JSONArray()
                    .put(event("CREATED", "Transfer request created", now))
                    .put(event("FUNDED", "${money(amount)} $currency paid from wallet balance", now))
                    .put(event("COMPLIANCE_CLEARED", "Compliance checks passed", now))
                    .put(event("PROCESSING", "Payout of ${money(bdt)} BDT sent to $payout", now))
            )
        for (key in TRANSFER_KEYS) transfer.put(key, body.text(key))
        transactions += transfer
        return transfer
    }

    fun refund(account: Account, transferId: String, body: JSONObject): JSONObject {
        val transfer = transactions.owned(account, transferId, "TRANSFER") ?: fail(404, "Transfer not found")
        if (transfer.text("status") == "REFUNDED") fail(409, "Transfer is already refunded")
        val currency = transfer.text("currency")
        val amount = transfer.getDouble("amount")
        account.available[currency] = round2((account.available[currency] ?: 0.0) + amount)
        val reason = body.text("reason").ifEmpty { "Customer request" }
        val now = now()
        transfer.put("status", "REFUNDED").put("refund_reason", reason).put("updated_at", now)
        transfer.getJSONArray("timeline").put(event("REFUNDED", "${money(amount)} $currency refunded to wallet balance: $reason", now))
        return transfer
    }

    fun transactions(account: Account): JSONObject = items(transactions.ownedBy(account).reversed())

    // ---- Recipients ----

    fun recipients(account: Account): JSONObject = items(recipients.ownedBy(account))

    fun createRecipient(account: Account, body: JSONObject): JSONObject {
        val row = JSONObject().put("id", newId("rcp")).put("user_id", account.id)
        for (key in RECIPIENT_KEYS) row.put(key, body.text(key))
        row.put("is_favorite", false).put("created_at", now())
        requireRecipient(row)
        recipients += row
        return row
    }

    fun updateRecipient(account: Account, id: String, body: JSONObject): JSONObject {
        val row = recipients.owned(account, id) ?: fail(404, "Recipient not found")
        // Changes go to a copy first, so a refused change leaves the stored row as it was.
        val merged = JSONObject(row.toString())
        for (key in RECIPIENT_KEYS) if (body.has(key)) merged.put(key, body.text(key))
        if (body.has("is_favorite")) {
            merged.put("is_favorite", body.opt("is_favorite") as? Boolean ?: fail(400, "is_favorite must be true or false"))
        }
        requireRecipient(merged)
        recipients[recipients.indexOf(row)] = merged
        return merged
    }

    fun deleteRecipient(account: Account, id: String): JSONObject {
        val row = recipients.owned(account, id) ?: fail(404, "Recipient not found")
        recipients.remove(row)
        return JSONObject().put("id", id).put("deleted", true)
    }

    private fun requireRecipient(row: JSONObject) {
        if (row.text("payout_method").isEmpty() || (row.text("mobile_number").isEmpty() && row.text("account_details").isEmpty())) {
            fail(400, "A recipient needs a payout method and a mobile number or account")
        }
    }

    // ---- Mobile recharge ----

    fun recharges(account: Account): JSONObject = items(recharges.ownedBy(account).reversed())

    fun createRecharge(account: Account, body: JSONObject): JSONObject {
        val operator = body.text("operator")
        val phone = body.text("phone")
        val amount = body.number("amount")
        if (operator.isEmpty()) fail(400, "Choose a mobile operator")
        if (!Regex("\\d{11}").matches(phone)) fail(400, "Mobile number must be 11 digits")
        if (!(amount >= 10)) fail(400, "Minimum recharge amount is 10 BDT")
        checkPin(account, body.text("pin"))
        debit(account, "BDT", amount, "Insufficient BDT balance")
        val row = JSONObject()
            .put("id", newId("rch"))
            .put("user_id", account.id)
            .put("operator", operator)
            .put("phone", phone)
            .put("amount", amount)
            .put("currency", "BDT")
            .put("status", "SUCCESS")
            .put("reference", "RCH-" + randomCode(10))
            .put("created_at", now())
        recharges += row
        return row
    }

    // ---- Loans ----

    fun loans(account: Account): JSONObject = items(loans.ownedBy(account).reversed())

    fun createLoan(account: Account, body: JSONObject): JSONObject {
        val config = seedObject("loan_config")
        if (!config.optBoolean("enabled", false)) fail(400, "Loans are not available at the moment")
        val amount = body.number("amount")
        val term = body.optInt("term_months", 0)
        val min = config.optDouble("min_amount", 0.0)
        val max = config.optDouble("max_amount", 0.0)
        if (!(amount >= min && amount <= max)) fail(400, "Loan amount must be between ${money(min)} and ${money(max)} BDT")
        val allowedAmounts = config.optJSONArray("allowed_amounts").doubles()
        if (allowedAmounts.isNotEmpty() && allowedAmounts.none { Math.abs(it - amount) < 0.01 }) {
            fail(400, "Loan amount must be one of ${allowedAmounts.joinToString { money(it) }} BDT")
        }
        val allowedTerms = config.optJSONArray("allowed_terms").doubles().map { it.toInt() }
        if (term <= 0 || (allowedTerms.isNotEmpty() && term !in allowedTerms)) {
            fail(400, "Loan term must be one of ${allowedTerms.joinToString()} months")
        }
        // interest_percent is a monthly rate, charged as simple interest over the whole term.
        val interest = config.optDouble("interest_percent", 0.0)
        val total = round2(amount * (1 + interest / 100 * term))
        val row = JSONObject()
            .put("id", newId("loan"))
            .put("user_id", account.id)
            .put("amount", amount)
            .put("term_months", term)
            .put("interest_percent", interest)
            .put("total_payable", total)
            .put("monthly_payment", round2(total / term))
            .put("status", "PENDING")
            .put("purpose", body.text("purpose"))
            .put("payout_method", body.text("payout_method"))
            .put("payout_account", body.text("payout_account"))
            .put("created_at", now())
        loans += row
        return row
    }

    // ---- Support chat ----

    fun conversations(account: Account): JSONObject = items(conversations.ownedBy(account).reversed())

    fun createConversation(account: Account, body: JSONObject): JSONObject {
        val now = now()
        val conversation = JSONObject()
            .put("id", newId("conv"))
            .put("user_id", account.id)
            .put("subject", body.text("subject").ifEmpty { "Support chat" })
            .put("category", body.text("category").ifEmpty { "GENERAL" })
            .put("last_message", "")
            .put("created_at", now)
            .put("updated_at", now)
        conversations += conversation
        body.text("text").takeIf { it.isNotEmpty() }?.let { addMessage(conversation, it) }
        return conversation
    }

    fun messages(account: Account, conversationId: String): JSONObject {
        conversations.owned(account, conversationId) ?: fail(404, "Conversation not found")
        return items(messages.filter { it.text("conversation_id") == conversationId })
    }

    fun sendMessage(account: Account, conversationId: String, body: JSONObject): JSONObject {
        val conversation = conversations.owned(account, conversationId) ?: fail(404, "Conversation not found")
        val text = body.text("text")
        if (text.isEmpty()) fail(400, "Message text is required")
        return addMessage(conversation, text)
    }

    private fun addMessage(conversation: JSONObject, text: String): JSONObject {
        val now = now()
        val message = JSONObject()
            .put("id", newId("msg"))
            .put("conversation_id", conversation.text("id"))
            .put("text", text)
            .put("sender_type", "CUSTOMER")
            .put("created_at", now)
        messages += message
        conversation.put("last_message", text).put("updated_at", now)
        return message
    }

    // ---- USDT ----

    fun sellUsdt(account: Account, body: JSONObject): JSONObject {
        val config = seedObject("usdt_config")
        if (!config.optBoolean("enabled", false)) fail(400, "USDT selling is not available at the moment")
        val amount = body.number("amount_usdt")
        val method = body.text("payout_method")
        if (!(amount > 0)) fail(400, "USDT amount must be greater than 0")
        if (body.text("payer_tx_id").isEmpty()) fail(400, "The transaction hash (payer_tx_id) is required")
        if (method.equals("BANK", ignoreCase = true)) {
            if (body.text("bank_name").isEmpty() || body.text("bank_account").isEmpty()) {
                fail(400, "Bank name and bank account are required for a bank payout")
            }
        } else if (body.text("payout_account").isEmpty()) {
            fail(400, "Payout account number is required")
        }
        val rate = config.optDouble("rate_bdt_per_usdt", 0.0)
        val row = JSONObject()
            .put("id", "USDT-" + randomCode(10))
            .put("user_id", account.id)
            .put("amount_usdt", amount)
            .put("rate_bdt_per_usdt", rate)
            .put("bdt_amount", round2(amount * rate))
            .put("status", "PENDING")
            .put("created_at", now())
        for (key in USDT_KEYS) row.put(key, body.text(key))
        usdtRequests += row
        return row
    }

    // ---- Helpers ----

    private fun accountByPhone(phone: String): Account? = accounts.firstOrNull { it.phone == phone }

    private fun refuseInactive(account: Account) {
        when (account.accountStatus) {
            "BANNED" -> fail(403, "ACCOUNT_BANNED: this account is banned")
            "PENDING" -> fail(403, "ACCOUNT_PENDING: account is pending verification")
        }
    }

    private fun user(account: Account): JSONObject = JSONObject()
        .put("id", account.id)
        .put("full_name", account.fullName)
        .put("phone", account.phone)
        .put("account_status", account.accountStatus)
        .put("verification_status", account.verificationStatus)

    private fun session(account: Account): JSONObject {
        val bytes = ByteArray(24).also { random.nextBytes(it) }
        val token = bytes.joinToString("") { "%02x".format(it) }
        tokens[token] = account
        return JSONObject().put("token", token).put("user", user(account))
    }

    private fun pinMatches(account: Account, pin: String): Boolean =
        MessageDigest.isEqual(sha256(account.pinSalt + pin).toByteArray(), account.pinHash.lowercase(Locale.ROOT).toByteArray())

    private fun checkPin(account: Account, pin: String) {
        if (!pinMatches(account, pin)) fail(403, "Invalid transaction PIN")
    }

    private fun debit(account: Account, currency: String, amount: Double, insufficient: String) {
        val available = account.available[currency] ?: 0.0
        if (available < amount) fail(400, insufficient)
        account.available[currency] = round2(available - amount)
    }

    /** A corridor by id, or else by its source currency code, both ignoring case. */
    private fun corridor(key: String): JSONObject? = seed.rows("corridors").let { rows ->
        rows.firstOrNull { it.text("id").equals(key, ignoreCase = true) }
            ?: rows.firstOrNull { it.text("source_currency").equals(key, ignoreCase = true) }
    }

    private fun rateOf(corridor: JSONObject): Double =
        if (corridor.text("source_currency").equals("BDT", ignoreCase = true)) 1.0 else corridor.optDouble("indicative_rate", 0.0)

    private fun items(rows: List<JSONObject>): JSONObject = JSONObject().put("items", JSONArray(rows))

    private fun List<JSONObject>.ownedBy(account: Account): List<JSONObject> = filter { it.text("user_id") == account.id }

    private fun List<JSONObject>.owned(account: Account, id: String, type: String? = null): JSONObject? =
        firstOrNull { it.text("id") == id && it.text("user_id") == account.id && (type == null || it.text("type") == type) }

    private fun event(status: String, message: String, at: String): JSONObject =
        JSONObject().put("status", status).put("message", message).put("created_at", at)

    private fun newId(prefix: String): String = prefix + "_" + randomCode(12).lowercase(Locale.ROOT)

    private fun randomCode(length: Int): String = buildString { repeat(length) { append(CODE_CHARS[random.nextInt(CODE_CHARS.length)]) } }

    companion object {
        private val PHONE = Regex("\\+?\\d{8,15}")
        private val PIN = Regex("\\d{4}")
        private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        private val RECEIVE_KEYS = listOf("receive_method", "bank_id", "bank_name", "branch_name", "account_name", "account_number")
        private val RECIPIENT_KEYS = listOf(
            "full_name", "mobile_number", "relationship", "payout_method", "account_details", "bank_name", "branch_name", "account_type",
        )
        private val TRANSFER_KEYS = listOf(
            "recipient_name", "recipient_phone", "recipient_relationship", "payout_method", "account_details",
            "mobile_account_type", "bank_id", "bank_name", "branch_name",
        )
        private val USDT_KEYS = listOf("payer_tx_id", "payout_method", "payout_account", "bank_name", "bank_account")
        // A fixed width (always milliseconds) keeps the timestamps sortable as text.
        private val TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

        fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

        private fun now(): String = ZonedDateTime.now(ZoneOffset.UTC).format(TIMESTAMP)

        private fun round2(value: Double): Double = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()

        private fun money(value: Double): String = String.format(Locale.US, "%.2f", value)

        private fun fail(status: Int, message: String): Nothing = throw StandInError(status, message)

        private fun amounts(json: JSONObject?): MutableMap<String, Double> {
            val map = LinkedHashMap<String, Double>()
            json?.keys()?.forEach { code -> map[code] = json.optDouble(code, 0.0) }
            return map
        }
    }
}

/** A trimmed string field; "" when the key is missing or null (optString would give "null"). */
internal fun JSONObject.text(key: String): String = if (isNull(key)) "" else optString(key).trim()

internal fun Map<String, Double>.toJson(): JSONObject = JSONObject().also { json -> forEach { (code, amount) -> json.put(code, amount) } }

/** A number field; NaN when missing, null or not a number, so every range check refuses it. */
internal fun JSONObject.number(key: String): Double = if (isNull(key)) Double.NaN else optDouble(key, Double.NaN)

internal fun JSONObject.rows(key: String): List<JSONObject> = optJSONArray(key).let { array ->
    if (array == null) emptyList() else (0 until array.length()).mapNotNull { array.optJSONObject(it) }
}

internal fun JSONObject.strings(key: String): List<String> = optJSONArray(key).let { array ->
    if (array == null) emptyList() else (0 until array.length()).map { array.optString(it) }
}

internal fun JSONArray?.doubles(): List<Double> =
    if (this == null) emptyList() else (0 until length()).map { optDouble(it) }.filter { !it.isNaN() }
