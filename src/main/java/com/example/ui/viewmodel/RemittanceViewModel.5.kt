package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.example.data.local.BalanceAccountEntity
import com.example.data.local.FundingEventEntity
import com.example.data.local.FundingRequestEntity
import com.example.data.local.RecipientEntity
import com.example.data.local.TransferEntity
import com.example.data.local.TransferEventEntity
import com.example.data.local.UserProfileEntity
import com.example.data.server.BackendApiClient
import com.example.data.server.CustomerConfig
import com.example.data.server.HelpVideo
import com.example.data.server.HomeOffer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

// This file holds one slice of RemittanceViewModel: the suspending refresh that pulls
// the server snapshot (configuration, offers, lists, profile, balances, transactions)
// and publishes each part into its state flow.
// Members used here but declared in other parts of the class:
//   private fun isRemoteBackendConfigured(): Boolean
//   private suspend fun <T> authenticatedResult(result: Any?): T?
//   private fun parseServerTimestamp(createdAt: String): Long
//   private fun parseTransferTimeline(id: String, raw: JSONObject): List<TransferEventEntity>
//   private fun parseFundingTimeline(id: String, raw: JSONObject): List<FundingEventEntity>
class RemittanceViewModel(application: Application) : AndroidViewModel(application) {

    private val tokenStore = AppTokenStore(application.applicationContext)
    val backendApi = BackendApiClient(tokenStore, ServerConfig.CUSTOMER_BASE_URL)

    private val _userProfile = MutableStateFlow<UserProfileEntity?>(null)
    private val _balances = MutableStateFlow<List<BalanceAccountEntity>>(emptyList())
    private val _fundingRequests = MutableStateFlow<List<FundingRequestEntity>>(emptyList())
    private val _homeOffers = MutableStateFlow<List<HomeOffer>>(emptyList())
    private val _customerConfig = MutableStateFlow<CustomerConfig?>(null)
    private val _helpVideos = MutableStateFlow<List<HelpVideo>>(emptyList())
    private val _recipients = MutableStateFlow<List<RecipientEntity>>(emptyList())
    private val _transfers = MutableStateFlow<List<TransferEntity>>(emptyList())
    private val _selectedHomeCurrency = MutableStateFlow("")

    private val _banks = MutableStateFlow<List<BankOption>>(appBanks)
    private val _receiveDetails = MutableStateFlow(ReceiveDetailsState())
    private val _mobileRecharges = MutableStateFlow<List<MobileRechargeItem>>(emptyList())
    private val _exchangeRates = MutableStateFlow<List<ExchangeRateItem>>(emptyList())
    private val _loanConfig = MutableStateFlow(LoanConfigState())
    private val _loans = MutableStateFlow<List<LoanApplicationItem>>(emptyList())
    private val _supportLinks = MutableStateFlow(SupportLinksState())
    private val _aboutContent = MutableStateFlow(AboutContentState())
    private val _companyDocuments = MutableStateFlow<List<CompanyDocumentItem>>(emptyList())

    private val _selectedTransfer = MutableStateFlow<TransferEntity?>(null)
    private val _transferTimeline = MutableStateFlow<List<TransferEventEntity>>(emptyList())
    private val _selectedFundingRequest = MutableStateFlow<FundingRequestEntity?>(null)
    private val _fundingTimeline = MutableStateFlow<List<FundingEventEntity>>(emptyList())
    private val serverTransferTimelines = mutableMapOf<String, List<TransferEventEntity>>()
    private val serverFundingTimelines = mutableMapOf<String, List<FundingEventEntity>>()

    private val _isAuthenticated = MutableStateFlow(false)

    /**
     * Returns true only when every required part was fetched and published. It returns false early
     * if the backend is not configured, the user is not authenticated or no token is held. It also
     * returns false at the first required call that yields null. Parts published before that point
     * keep their new values.
     */
    private suspend fun refreshServerSnapshot(): Boolean {
        if (!isRemoteBackendConfigured() || !_isAuthenticated.value || !backendApi.hasToken()) return false
        // Exchange rates are best effort: a thrown error is swallowed, and a failed result
        // publishes an empty list instead of keeping the old rates.
        runCatching {
            backendApi.getExchangeRates().getOrElse { emptyList() }.let { rates ->
                _exchangeRates.value = rates.map { item ->
                    ExchangeRateItem(
                        id = item.optString("id"),
                        code = item.optString("code").uppercase(),
                        name = item.optString("name"),
                        nameBn = item.optString("name_bn"),
                        flag = item.optString("flag"),
                        rateToBdt = item.optDouble("rate_to_bdt", 0.0),
                        isPopular = item.optBoolean("is_popular", false)
                    )
                }
            }
        }
        // Configuration is required; without it nothing after this point is refreshed.
        val config = authenticatedResult(backendApi.getCustomerConfig()) ?: return false
        _customerConfig.value = config
        // Fall back to the first configured currency when none is selected or the selection is no longer offered.
        if (_selectedHomeCurrency.value.isBlank() || config.currencies.none { it.currencyCode == _selectedHomeCurrency.value }) {
            // With an empty currency list the selection becomes "", so later refreshes keep
            // retrying the fallback.
            _selectedHomeCurrency.value = config.currencies.firstOrNull()?.currencyCode ?: ""
        }
        // Only active offers are kept, highest priority first.
        val offers = authenticatedResult(backendApi.getOffers()) ?: return false
        _homeOffers.value = offers
            .filter { it.isActive() }
            .sortedByDescending { it.priority }
        // Only active videos are kept, in ascending sortOrder.
        val videos = authenticatedResult(backendApi.getHelpVideos()) ?: return false
        _helpVideos.value = videos
            .filter { it.isActive() }
            .sortedBy { it.sortOrder }
        val recipientItems = authenticatedResult(backendApi.getRecipients()) ?: return false
        _recipients.value = recipientItems.map { item ->
            RecipientEntity(
                id = item.optString("id"),
                userId = item.optString("user_id"),
                fullName = item.optString("full_name"),
                phone = item.optString("mobile_number"),
                relationship = item.optString("relationship"),
                payoutMethod = item.optString("payout_method"),
                bankName = item.optString("bank_name").ifBlank { null },
                branchName = item.optString("branch_name").ifBlank { null },
                accountNumber = item.optString("account_details"),
                isFavorite = item.optBoolean("is_favorite", false)
            )
        }
        // Receive, bank and contact fields are published blank here, and kycStatus is fixed. The
        // profile id is reused as the userId of every balance, transfer and funding row below.
        val profile = authenticatedResult(backendApi.getMe()) ?: return false
        _userProfile.value = UserProfileEntity(
            id = profile.optString("id"),
            fullName = profile.optString("full_name"),
            phone = profile.optString("phone"),
            country = profile.optString("country", ""),
            receiveMethod = "",
            bankName = "",
            branchName = "",
            receiverName = "",
            accountNumber = "",
            kycStatus = "VERIFIED",
            email = "",
            pin = "",
            biometricEnabled = profile.optBoolean("biometric_enabled", false)
        )
        // Server receive details only prefill a form the user has not saved or filled in yet.
        profile.optJSONObject("receive_details")?.let { receive ->
            _receiveDetails.update { current ->
                if (!current.saved && current.accountNumber.isBlank()) {
                    // receive_method falls back to the current value when absent. The other fields
                    // become "" when their keys are missing.
                    current.copy(
                        receiveMethod = receive.optString("receive_method", current.receiveMethod),
                        bankId = receive.optString("bank_id"),
                        bankName = receive.optString("bank_name"),
                        branchName = receive.optString("branch_name"),
                        accountName = receive.optString("account_name"),
                        accountNumber = receive.optString("account_number")
                    )
                } else current
            }
        }
        // Banks are optional: a null result leaves the previous list, which starts as appBanks. A
        // row with no status counts as ACTIVE, and the comparison ignores case.
        authenticatedResult(backendApi.getBanks())?.let { banks ->
            _banks.value = banks.filter { it.optString("status", "ACTIVE").equals("ACTIVE", true) }.map { item ->
                BankOption(
                    id = item.optString("id"),
                    nameEn = item.optString("name"),
                    nameBn = item.optString("name_bn"),
                    swiftCode = item.optString("swift"),
                    primaryColorHex = item.optString("color", "#1D4ED8")
                )
            }
        }
        // Recharges are optional; a null result keeps the old list. A created_at that parses to 0
        // is replaced by the current time.
        authenticatedResult(backendApi.getMobileRecharges())?.let { rows ->
            _mobileRecharges.value = rows.map { item ->
                MobileRechargeItem(
                    id = item.optString("id"),
                    operator = item.optString("operator"),
                    phone = item.optString("phone"),
                    bdtAmount = item.optDouble("amount", 0.0),
                    status = item.optString("status", "PENDING"),
                    reference = item.optString("reference"),
                    createdAt = parseServerTimestamp(item.optString("created_at")).takeIf { it != 0L } ?: System.currentTimeMillis()
                )
            }
        }
        // Loan, support, about and document content are optional; a failure skips the rest of this group.
        runCatching {
            // Loan settings are replaced only when the call succeeds. Missing bounds default to
            // 5000 to 50000 with 2.0 percent interest.
            backendApi.getLoanConfig().getOrNull()?.let { loan ->
                val amounts = loan.optJSONArray("allowed_amounts")?.let { arr -> (0 until arr.length()).map { arr.optDouble(it) } } ?: emptyList()
                val terms = loan.optJSONArray("allowed_terms")?.let { arr -> (0 until arr.length()).map { arr.optInt(it) } } ?: emptyList()
                val benefits = loan.optJSONArray("benefits")?.let { arr ->
                    (0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i)?.let { o -> o.optString("title") to o.optString("description") } }
                } ?: emptyList()
                val requirements = loan.optJSONArray("requirements")?.let { arr -> (0 until arr.length()).map { arr.optString(it) } } ?: emptyList()
                _loanConfig.value = LoanConfigState(
                    enabled = loan.optBoolean("enabled", true),
                    titleBn = loan.optString("title_bn"),
                    subtitleBn = loan.optString("subtitle_bn"),
                    minAmount = loan.optDouble("min_amount", 5000.0),
                    maxAmount = loan.optDouble("max_amount", 50000.0),
                    interestPercent = loan.optDouble("interest_percent", 2.0),
                    allowedAmounts = amounts,
                    allowedTerms = terms,
                    benefits = benefits,
                    requirements = requirements,
                    loaded = true
                )
            }
            // A failed loans call publishes an empty list, clearing earlier loans.
            backendApi.getLoans().getOrElse { emptyList() }.map { item ->
                LoanApplicationItem(
                    id = item.optString("id"),
                    amount = item.optDouble("amount", 0.0),
                    termMonths = item.optInt("term_months", 0),
                    interestPercent = item.optDouble("interest_percent", 0.0),
                    totalPayable = item.optDouble("total_payable", 0.0),
                    monthlyPayment = item.optDouble("monthly_payment", 0.0),
                    status = item.optString("status", "PENDING"),
                    purpose = item.optString("purpose"),
                    payoutMethod = item.optString("payout_method"),
                    payoutAccount = item.optString("payout_account"),
                    createdAt = parseServerTimestamp(item.optString("created_at")).takeIf { it != 0L } ?: System.currentTimeMillis()
                )
            }.let { _loans.value = it }
            // Support links change only on success; loaded marks that server values were applied.
            backendApi.getSupportLinks().getOrNull()?.let { support ->
                _supportLinks.value = SupportLinksState(
                    telegramUrl = support.optString("telegram_url"),
                    whatsAppUrl = support.optString("whatsapp_url"),
                    hotline = support.optString("phone"),
                    email = support.optString("email"),
                    hoursLabel = support.optString("hours_label"),
                    liveChatEnabled = support.optBoolean("live_chat_enabled", true),
                    introBn = support.optString("intro_bn"),
                    loaded = true
                )
            }
            backendApi.getAbout().getOrNull()?.let { about ->
                _aboutContent.value = AboutContentState(
                    companyNameEn = about.optString("company_name"),
                    companyNameBn = about.optString("company_name_bn"),
                    noticeBn = about.optString("notice_bn"),
                    descriptionBn = about.optString("description_bn"),
                    addressBn = about.optString("address_bn"),
                    phone = about.optString("phone"),
                    email = about.optString("email"),
                    website = about.optString("website"),
                    licenseInfo = about.optString("license_info"),
                    benefits = about.optJSONArray("benefits")?.let { arr -> (0 until arr.length()).map { arr.optString(it) } } ?: emptyList(),
                    loaded = true
                )
            }
            // A failed documents call clears the list; a missing mime_type defaults to image/png.
            backendApi.getCompanyDocuments().getOrElse { emptyList() }.map { item ->
                CompanyDocumentItem(
                    id = item.optString("id"),
                    titleEn = item.optString("title"),
                    titleBn = item.optString("title_bn"),
                    category = item.optString("category"),
                    description = item.optString("description"),
                    fileUrl = item.optString("file_url"),
                    fileBase64 = item.optString("file_base64"),
                    mimeType = item.optString("mime_type", "image/png")
                )
            }.let { _companyDocuments.value = it }
        }
        // Balances are required, but a missing balances or pending_balances object is treated as
        // empty.
        val balances = authenticatedResult(backendApi.getBalances()) ?: return false
        val available = balances.optJSONObject("balances") ?: JSONObject()
        val locked = balances.optJSONObject("pending_balances") ?: JSONObject()
        // Currency order is the available keys first, then pending-only keys, with no duplicates.
        // For example, balances {USD:10} and pending {USD:2, EUR:5} give USD (10 available, 2
        // locked) and EUR (0 available, 5 locked).
        val codes = mutableListOf<String>()
        val availableKeys = available.keys()
        while (availableKeys.hasNext()) codes += availableKeys.next()
        val lockedKeys = locked.keys()
        while (lockedKeys.hasNext()) {
            val key = lockedKeys.next()
            if (key !in codes) codes += key
        }
        _balances.value = codes.map { code ->
            BalanceAccountEntity(
                currencyCode = code,
                userId = profile.optString("id"),
                availableAmount = available.optDouble(code, 0.0),
                lockedAmount = locked.optDouble(code, 0.0)
            )
        }
        // The timeline maps are cleared only once transactions arrive, so a failure here leaves
        // the previous timelines intact.
        val transactions = authenticatedResult(backendApi.getTransactions()) ?: return false
        serverTransferTimelines.clear()
        serverFundingTimelines.clear()
        // Only TRANSFER and DEPOSIT rows are used; other types are dropped. Each timeline is
        // stored as a side effect of the mapping.
        _transfers.value = transactions.filter { it.type == "TRANSFER" }.map { item ->
            val raw = item.raw
            serverTransferTimelines[item.id] = parseTransferTimeline(item.id, raw)
            // The creation time is taken from item.createdAt, then raw created_at, then raw
            // createdAt. If it parses to 0, the current time is used.
            val createdAt = parseServerTimestamp(item.createdAt.ifBlank {
                raw.optString("created_at").ifBlank { raw.optString("createdAt") }
            }).takeIf { it != 0L } ?: System.currentTimeMillis()
            // A missing or unparsable update time falls back to the creation time.
            val updatedAt = parseServerTimestamp(raw.optString("updated_at").ifBlank { raw.optString("updatedAt") })
                .takeIf { it != 0L } ?: createdAt
            // The BDT amount is the first positive value of base_bdt_amount or
            // requested_bdt_amount. If both are 0, it is bdt_amount, then total_bdt_amount, then
            // 0. For example, base 0, requested 0, no bdt_amount and total 1200 give 1200.
            val baseBdt = raw.optDouble("base_bdt_amount", 0.0).takeIf { it > 0.0 }
                ?: raw.optDouble("requested_bdt_amount", 0.0)
            TransferEntity(
                id = item.id,
                userId = profile.optString("id"),
                corridorId = raw.optString("corridor_id"),
                senderCurrency = item.currency,
                senderAmount = item.amount,
                receiverCurrency = "BDT",
                receiverAmount = baseBdt.takeIf { it > 0.0 } ?: raw.optDouble("bdt_amount", raw.optDouble("total_bdt_amount", 0.0)),
                exchangeRate = raw.optDouble("fx_rate", 0.0),
                fxSpreadPercent = 0.0,
                fixedFee = 0.0,
                referenceNumber = "",
                recipientName = raw.optString("recipient_name"),
                recipientPhone = raw.optString("recipient_phone"),
                receiveMethod = raw.optString("payout_method"),
                fundingMethod = "SERVER_BALANCE",
                status = item.status,
                quoteId = raw.optString("quote_id"),
                providerReference = raw.optString("provider_reference"),
                payoutReference = raw.optString("payout_reference"),
                receiptBase64 = null,
                isBiometricVerified = false,
                createdAt = createdAt,
                updatedAt = updatedAt
            )
        }
        // The open transfer is swapped for its refreshed copy by id. If the id is no longer
        // listed, the stale copy stays selected.
        _selectedTransfer.value?.let { selected ->
            _transfers.value.firstOrNull { it.id == selected.id }?.let { _selectedTransfer.value = it }
        }
        // DEPOSIT rows become funding requests.
        _fundingRequests.value = transactions.filter { it.type == "DEPOSIT" }.map { item ->
            val raw = item.raw
            serverFundingTimelines[item.id] = parseFundingTimeline(item.id, raw)
            val createdAt = parseServerTimestamp(item.createdAt.ifBlank {
                raw.optString("created_at").ifBlank { raw.optString("createdAt") }
            }).takeIf { it != 0L } ?: System.currentTimeMillis()
            // The arguments are positional, so their order must follow the FundingRequestEntity
            // constructor. The payment_status match against RECEIVED is case-sensitive.
            FundingRequestEntity(
                item.id,
                profile.optString("id"),
                item.currency,
                item.amount,
                raw.optString("payment_method_name"),
                raw.optString("reference"),
                raw.optString("provider_reference"),
                item.status,
                0.0,
                0.0,
                0.0,
                null,
                raw.optString("payment_status") == "RECEIVED",
                null,
                0,
                raw.optString("compliance_status", "PENDING"),
                createdAt
            )
        }
        // The open transfer and funding timelines are republished from the rebuilt maps; an id
        // without an entry shows an empty timeline.
        _selectedTransfer.value?.let { _transferTimeline.value = serverTransferTimelines[it.id].orEmpty() }
        _selectedFundingRequest.value?.let { _fundingTimeline.value = serverFundingTimelines[it.id].orEmpty() }
        return true
    }

}
