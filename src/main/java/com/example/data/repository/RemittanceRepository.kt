/*
 * Gives callers one Flow per kind of stored record: profile, balances, funding, reconciliation,
 * transfers, compliance, ledger, notifications, audit and support. It also offers three lookups
 * keyed by a currency or an id. Callers must cope with two outcomes: a stream that completes
 * without ever emitting, and a single null value.
 */
package com.example.data.repository

import com.example.data.local.AuditLogEntity
import com.example.data.local.BalanceAccountEntity
import com.example.data.local.ComplianceCaseEntity
import com.example.data.local.FundingEventEntity
import com.example.data.local.FundingRequestEntity
import com.example.data.local.LedgerAccountEntity
import com.example.data.local.LedgerEntryEntity
import com.example.data.local.LedgerTransactionEntity
import com.example.data.local.NotificationEntity
import com.example.data.local.RecipientEntity
import com.example.data.local.ReconciliationCaseEntity
import com.example.data.local.RemittanceDao
import com.example.data.local.SupportTicketEntity
import com.example.data.local.TransferEntity
import com.example.data.local.TransferEventEntity
import com.example.data.local.UserProfileEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

// Placeholder repository: every stream is empty or emits null, and the dao is not queried.
class RemittanceRepository(private val dao: RemittanceDao) {

    /**
     * flowOf(null) emits exactly one null and then completes, so first() returns null rather than
     * throwing.
     */
    val userProfile: Flow<UserProfileEntity?> = flowOf(null)

    /**
     * emptyFlow completes with no emission, so collect just returns but first() throws
     * NoSuchElementException; every list stream here behaves this way.
     */
    val balances: Flow<List<BalanceAccountEntity>> = emptyFlow()

    val fundingRequests: Flow<List<FundingRequestEntity>> = emptyFlow()

    val reconciliationCases: Flow<List<ReconciliationCaseEntity>> = emptyFlow()

    val recipients: Flow<List<RecipientEntity>> = emptyFlow()

    val transfers: Flow<List<TransferEntity>> = emptyFlow()

    val complianceCases: Flow<List<ComplianceCaseEntity>> = emptyFlow()

    val ledgerAccounts: Flow<List<LedgerAccountEntity>> = emptyFlow()

    val ledgerTransactions: Flow<List<LedgerTransactionEntity>> = emptyFlow()

    val ledgerEntries: Flow<List<LedgerEntryEntity>> = emptyFlow()

    val notifications: Flow<List<NotificationEntity>> = emptyFlow()

    val auditLogs: Flow<List<AuditLogEntity>> = emptyFlow()

    val supportTickets: Flow<List<SupportTicketEntity>> = emptyFlow()

    /**
     * The currency argument is ignored, so any code, known or unknown, yields one null.
     */
    fun getBalance(currency: String): Flow<BalanceAccountEntity?> = flowOf(null)

    /**
     * The id is ignored and the flow completes with no emission.
     */
    fun getFundingTimeline(id: String): Flow<List<FundingEventEntity>> = emptyFlow()

    fun getTransferTimeline(id: String): Flow<List<TransferEventEntity>> = emptyFlow()
}
