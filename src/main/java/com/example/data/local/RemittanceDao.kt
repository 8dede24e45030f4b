/*
 * Declares the Room queries for recipients, transfers, notifications, the profile, balances,
 * support tickets, funding, ledger, audit logs, refunds, compliance and reconciliation cases, all
 * in one interface that Room implements. Methods returning Flow are observed: Room re-runs them
 * and emits a fresh result whenever a table they read changes. Suspend methods run once and
 * return. Every @Insert uses REPLACE, so writing a row whose primary key already exists deletes
 * the old row and stores the new one, acting as an upsert. The targeted UPDATE queries change only
 * the columns they name and change nothing when no row matches.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface RemittanceDao {
    /**
     * Newest recipient first; the Flow emits the whole list again after any insert, favourite
     * change or delete on recipients.
     */
    @Query("SELECT * FROM recipients ORDER BY createdAtMillis DESC")
    fun getAllRecipients(): Flow<List<RecipientEntity>>

    /**
     * One-shot lookup that returns null when no recipient has this id.
     */
    @Query("SELECT * FROM recipients WHERE id = :id LIMIT 1")
    suspend fun getRecipientById(id: String): RecipientEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecipient(recipient: RecipientEntity)

    /**
     * Touches only isFavorite and leaves the other columns as stored; an unknown id changes no
     * row.
     */
    @Query("UPDATE recipients SET isFavorite = :isFavorite WHERE id = :id")
    suspend fun updateRecipientFavorite(id: String, isFavorite: Boolean)

    /**
     * Room matches the row by the primary key of the passed entity, so its other field values need
     * not equal what is stored.
     */
    @Delete
    suspend fun deleteRecipient(recipient: RecipientEntity)

    @Query("SELECT * FROM transfers ORDER BY createdAtMillis DESC")
    fun getAllTransfers(): Flow<List<TransferEntity>>

    @Query("SELECT * FROM transfers WHERE id = :id LIMIT 1")
    suspend fun getTransferById(id: String): TransferEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransfer(transfer: TransferEntity)

    /**
     * Rewrites every column of the row whose primary key matches; if no row matches, nothing is
     * inserted.
     */
    @Update
    suspend fun updateTransfer(transfer: TransferEntity)

    /**
     * Writes the timestamp into updatedAtMillis for whatever status is passed, not only for
     * completing ones.
     */
    @Query("UPDATE transfers SET status = :status, updatedAtMillis = :timestamp WHERE id = :id")
    suspend fun updateTransferStatus(id: String, status: String, timestamp: Long)

    /**
     * Oldest event first, so the list reads as a timeline for one transfer; it emits an empty list
     * while none exist.
     */
    @Query("SELECT * FROM transfer_events WHERE transferId = :transferId ORDER BY timestampMillis ASC")
    fun getEventsForTransfer(transferId: String): Flow<List<TransferEventEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransferEvent(event: TransferEventEntity)

    @Query("SELECT * FROM notifications ORDER BY timestampMillis DESC")
    fun getAllNotifications(): Flow<List<NotificationEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotification(notification: NotificationEntity)

    /**
     * Sets the flag to true, which SQLite stores as 1; no query in this interface sets it back.
     */
    @Query("UPDATE notifications SET isRead = 1 WHERE id = :id")
    suspend fun markNotificationAsRead(id: String)

    /**
     * There is no ORDER BY, so if more than one profile is stored, the emitted row is whichever
     * one SQLite returns first; it emits null while the table is empty.
     */
    @Query("SELECT * FROM user_profiles LIMIT 1")
    fun getUserProfile(): Flow<UserProfileEntity?>

    @Query("SELECT * FROM user_profiles WHERE mobileNumber = :mobile LIMIT 1")
    suspend fun getProfileByMobile(mobile: String): UserProfileEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateProfile(profile: UserProfileEntity)

    /**
     * Same query as getBalanceDirect, but observed: it emits null until a row for this currency
     * exists, then emits again on each later change.
     */
    @Query("SELECT * FROM balance_accounts WHERE currency = :currency LIMIT 1")
    fun getBalance(currency: String): Flow<BalanceAccountEntity?>

    /**
     * One-shot form of getBalance that returns the current row or null without keeping an
     * observer.
     */
    @Query("SELECT * FROM balance_accounts WHERE currency = :currency LIMIT 1")
    suspend fun getBalanceDirect(currency: String): BalanceAccountEntity?

    @Query("SELECT * FROM balance_accounts")
    fun getAllBalances(): Flow<List<BalanceAccountEntity>>

    /**
     * On a key conflict the stored row is replaced as a whole, so the entity passed must carry the
     * final value of every field.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateBalance(balance: BalanceAccountEntity)

    @Query("SELECT * FROM support_tickets ORDER BY createdAtMillis DESC")
    fun getAllSupportTickets(): Flow<List<SupportTicketEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSupportTicket(ticket: SupportTicketEntity)

    // Funding
    @Query("SELECT * FROM funding_requests ORDER BY createdAtMillis DESC")
    fun getAllFundingRequests(): Flow<List<FundingRequestEntity>>

    /**
     * Finds a funding request by its paymentReference column instead of its id; returns null when
     * none matches.
     */
    @Query("SELECT * FROM funding_requests WHERE paymentReference = :ref LIMIT 1")
    suspend fun getFundingRequestByReference(ref: String): FundingRequestEntity?

    @Query("SELECT * FROM funding_requests WHERE id = :id LIMIT 1")
    suspend fun getFundingRequestById(id: String): FundingRequestEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFundingRequest(req: FundingRequestEntity)

    @Update
    suspend fun updateFundingRequest(req: FundingRequestEntity)

    /**
     * Passing null for confirmedAt writes NULL, which clears any earlier confirmation time.
     */
    @Query("UPDATE funding_requests SET status = :status, confirmedAtMillis = :confirmedAt WHERE id = :id")
    suspend fun updateFundingStatus(id: String, status: String, confirmedAt: Long?)

    /**
     * Returns the first instruction stored for the funding request, or null if none is stored.
     */
    @Query("SELECT * FROM payment_instructions WHERE fundingRequestId = :fundingRequestId LIMIT 1")
    suspend fun getInstructionForFunding(fundingRequestId: String): PaymentInstructionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPaymentInstruction(instruction: PaymentInstructionEntity)

    /**
     * Flags the funding request as paid by the customer and moves it to PAYMENT_PENDING.
     */
    @Query("UPDATE funding_requests SET userClaimedPaid = 1, userClaimedPaidAtMillis = :timestamp, status = 'PAYMENT_PENDING' WHERE id = :id")
    suspend fun markUserClaimedPaid(id: String, timestamp: Long)

    /**
     * Newest payment first; returns an empty list, not null, when no payment is recorded for the
     * funding request.
     */
    @Query("SELECT * FROM collection_payments WHERE fundingRequestId = :fundingRequestId ORDER BY receivedAtMillis DESC")
    suspend fun getPaymentsForFunding(fundingRequestId: String): List<CollectionPaymentEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollectionPayment(payment: CollectionPaymentEntity)

    /**
     * Looks up by the provider-side transaction id and returns null when no row carries it.
     */
    @Query("SELECT * FROM provider_transactions WHERE providerTransactionId = :txId LIMIT 1")
    suspend fun getProviderTransactionById(txId: String): ProviderTransactionEntity?

    @Query("SELECT * FROM provider_transactions WHERE idempotencyKey = :key LIMIT 1")
    suspend fun getProviderTransactionByIdempotency(key: String): ProviderTransactionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProviderTransaction(txn: ProviderTransactionEntity)

    /**
     * Observed and in chronological order, oldest event first.
     */
    @Query("SELECT * FROM funding_events WHERE fundingRequestId = :fundingRequestId ORDER BY timestampMillis ASC")
    fun getEventsForFunding(fundingRequestId: String): Flow<List<FundingEventEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFundingEvent(event: FundingEventEntity)

    /**
     * Looks up by accountCode rather than a generated id; returns null when no account uses that
     * code.
     */
    @Query("SELECT * FROM ledger_accounts WHERE accountCode = :code LIMIT 1")
    suspend fun getLedgerAccount(code: String): LedgerAccountEntity?

    @Query("SELECT * FROM ledger_accounts")
    fun getAllLedgerAccounts(): Flow<List<LedgerAccountEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateLedgerAccount(account: LedgerAccountEntity)

    /**
     * Newest transaction first, observed for changes.
     */
    @Query("SELECT * FROM ledger_transactions ORDER BY timestampMillis DESC")
    fun getAllLedgerTransactions(): Flow<List<LedgerTransactionEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLedgerTransaction(txn: LedgerTransactionEntity)

    /**
     * Newest entry first; this returns entries across all transactions, not filtered by any one.
     */
    @Query("SELECT * FROM ledger_entries ORDER BY timestampMillis DESC")
    fun getAllLedgerEntries(): Flow<List<LedgerEntryEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLedgerEntry(entry: LedgerEntryEntity)

    /**
     * Only the 50 newest rows by timestampMillis are emitted; older logs stay stored but drop out
     * of the stream.
     */
    @Query("SELECT * FROM audit_logs ORDER BY timestampMillis DESC LIMIT 50")
    fun getRecentAuditLogs(): Flow<List<AuditLogEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAuditLog(log: AuditLogEntity)

    // Refunds
    @Query("SELECT * FROM refund_requests ORDER BY createdAtMillis DESC")
    fun getAllRefunds(): Flow<List<RefundEntity>>

    /**
     * A refund built with the default id gets a fresh random refundId and so adds a row;
     * re-inserting an existing refundId replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRefund(refund: RefundEntity)

    /**
     * completedAt is written as given, so passing null clears a stored completion time.
     */
    @Query("UPDATE refund_requests SET status = :status, completedAtMillis = :completedAt WHERE refundId = :refundId")
    suspend fun updateRefundStatus(refundId: String, status: String, completedAt: Long?)

    // Compliance & Risk
    @Query("SELECT * FROM compliance_cases ORDER BY createdAtMillis DESC")
    fun getAllComplianceCases(): Flow<List<ComplianceCaseEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertComplianceCase(complianceCase: ComplianceCaseEntity)

    /**
     * Writes resolution as given, null included, in the same statement as the status.
     */
    @Query("UPDATE compliance_cases SET status = :status, resolution = :resolution WHERE caseId = :caseId")
    suspend fun updateComplianceCaseStatus(caseId: String, status: String, resolution: String?)

    // Reconciliation
    @Query("SELECT * FROM reconciliation_cases ORDER BY createdAtMillis DESC")
    fun getAllReconciliationCases(): Flow<List<ReconciliationCaseEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReconciliationCase(reconciliationCase: ReconciliationCaseEntity)

    /**
     * Overwrites status, resolvedAtMillis and notes together; passing null for either nullable
     * argument stores NULL instead of keeping the old value.
     */
    @Query("UPDATE reconciliation_cases SET status = :status, resolvedAtMillis = :resolvedAt, notes = :notes WHERE caseId = :caseId")
    suspend fun updateReconciliationCase(caseId: String, status: String, resolvedAt: Long?, notes: String?)

}
