/*
 * Stores and reads the remittance app's records in SQLite through Room, implementing RemittanceDao
 * over one RoomDatabase. Inserts, whole-row updates and the recipient delete go through adapter
 * objects built once in init and reused. Targeted status changes prepare their own UPDATE
 * statements. All of these writes run inside performSuspending on a writable connection within a
 * transaction. One-shot lookups run read-only without a transaction. Observed lists and single
 * rows are createFlow streams that re-run their SELECT whenever Room records a committed change to
 * the table they name, and reads find columns by name, restore nullable fields through isNull
 * checks and turn stored 0/1 integers back into Booleans.
 */
package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Silences warnings about the underscore-prefixed local names used throughout the class (_stmt,
 * _tmp, _result, _argIndex) and about unchecked casts; the annotation changes no runtime
 * behaviour.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class RemittanceDao_Impl(
  __db: RoomDatabase,
) : RemittanceDao {
  /**
   * The one database handle passed to every performSuspending and createFlow call. It hands out
   * connections, wraps writes in transactions and tracks which tables changed, and that tracking
   * is what tells the Flow queries when to run again.
   */
  private val db: RoomDatabase

  /**
   * Each insert adapter pairs a fixed INSERT statement with a bind routine for one entity type.
   * They are created once in init and reused, so an insert call only prepares that SQL on the
   * connection it is given, binds the entity's fields and steps the statement.
   */
  private val __userProfileInsertAdapter: EntityInsertAdapter<UserProfileEntity>

  private val __balanceAccountInsertAdapter: EntityInsertAdapter<BalanceAccountEntity>

  private val __fundingRequestInsertAdapter: EntityInsertAdapter<FundingRequestEntity>

  private val __paymentInstructionInsertAdapter: EntityInsertAdapter<PaymentInstructionEntity>

  private val __collectionPaymentInsertAdapter: EntityInsertAdapter<CollectionPaymentEntity>

  /**
   * The adapters for funding events, transfer events, ledger entries and audit logs use OR IGNORE,
   * while every other insert adapter uses OR REPLACE. The conflict clause decides whether a row
   * with a clashing key keeps the stored version or is overwritten, so changing it changes what
   * callers see after a repeated insert.
   */
  private val __fundingEventInsertAdapter: EntityInsertAdapter<FundingEventEntity>

  private val __providerTransactionInsertAdapter: EntityInsertAdapter<ProviderTransactionEntity>

  private val __reconciliationCaseInsertAdapter: EntityInsertAdapter<ReconciliationCaseEntity>

  private val __refundInsertAdapter: EntityInsertAdapter<RefundEntity>

  private val __recipientInsertAdapter: EntityInsertAdapter<RecipientEntity>

  private val __transferInsertAdapter: EntityInsertAdapter<TransferEntity>

  private val __transferEventInsertAdapter: EntityInsertAdapter<TransferEventEntity>

  private val __complianceCaseInsertAdapter: EntityInsertAdapter<ComplianceCaseEntity>

  private val __ledgerAccountInsertAdapter: EntityInsertAdapter<LedgerAccountEntity>

  private val __ledgerTransactionInsertAdapter: EntityInsertAdapter<LedgerTransactionEntity>

  private val __ledgerEntryInsertAdapter: EntityInsertAdapter<LedgerEntryEntity>

  private val __supportTicketInsertAdapter: EntityInsertAdapter<SupportTicketEntity>

  private val __notificationInsertAdapter: EntityInsertAdapter<NotificationEntity>

  private val __auditLogInsertAdapter: EntityInsertAdapter<AuditLogEntity>

  /**
   * The only delete adapter in the class; no other table can have rows removed through this DAO.
   */
  private val __recipientDeleteAdapter: EntityDeleteOrUpdateAdapter<RecipientEntity>

  /**
   * Whole-row update adapters exist only for funding requests and transfers. Other tables change
   * either through a replacing insert or through the targeted UPDATE methods near the end of the
   * class.
   */
  private val __fundingRequestUpdateAdapter: EntityDeleteOrUpdateAdapter<FundingRequestEntity>

  private val __transferUpdateAdapter: EntityDeleteOrUpdateAdapter<TransferEntity>
  /**
   * Each val declared above is assigned exactly once in this block, which Kotlin requires before
   * the object can be used. The SQL text and bind order of every adapter are then fixed for the
   * lifetime of the DAO.
   */
  init {
    // The methods below read db, not the constructor parameter, so it is stored before any adapter
    // is built.
    db = __db
    // Upserts a whole profile row. With OR REPLACE, an existing row that clashes on a unique key
    // such as id is deleted and the new row is inserted in its place. Nothing is merged, so a
    // caller must pass the complete profile, and any field left at a default overwrites the stored
    // value.
    __userProfileInsertAdapter = object : EntityInsertAdapter<UserProfileEntity>() {
      // The column list fixes the placeholder numbers used in bind. For example, id is parameter
      // 1, isBiometricEnabled is 12 and createdAtMillis is 18, and there are exactly eighteen ?
      // marks to match.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `user_profiles` (`id`,`fullName`,`mobileNumber`,`countryOfResidence`,`nationality`,`residentialAddress`,`kycStatus`,`kycReference`,`idType`,`idNumber`,`dateOfBirth`,`isBiometricEnabled`,`pinCode`,`dailyLimit`,`monthlyLimit`,`usedDailyLimit`,`usedMonthlyLimit`,`createdAtMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indices are 1-based and must follow the column list in createQuery exactly. If
      // a column is added or reordered in one place but not the other, values are silently written
      // into the wrong columns instead of failing.
      protected override fun bind(statement: SQLiteStatement, entity: UserProfileEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.fullName)
        statement.bindText(3, entity.mobileNumber)
        statement.bindText(4, entity.countryOfResidence)
        statement.bindText(5, entity.nationality)
        statement.bindText(6, entity.residentialAddress)
        statement.bindText(7, entity.kycStatus)
        statement.bindText(8, entity.kycReference)
        statement.bindText(9, entity.idType)
        statement.bindText(10, entity.idNumber)
        statement.bindText(11, entity.dateOfBirth)
        // SQLite has no boolean type, so the flag is stored as integer 1 or 0. The profile readers
        // turn it back with != 0, so any nonzero stored value reads as true.
        val _tmp: Int = if (entity.isBiometricEnabled) 1 else 0
        statement.bindLong(12, _tmp.toLong())
        statement.bindText(13, entity.pinCode)
        statement.bindDouble(14, entity.dailyLimit)
        statement.bindDouble(15, entity.monthlyLimit)
        statement.bindDouble(16, entity.usedDailyLimit)
        statement.bindDouble(17, entity.usedMonthlyLimit)
        statement.bindLong(18, entity.createdAtMillis)
      }
    }
    // Balance rows are written with currency as the first column. Because the statement is OR
    // REPLACE, saving a balance whose key matches a stored row replaces that row completely. This
    // is how insertOrUpdateBalance both creates a balance and updates one.
    __balanceAccountInsertAdapter = object : EntityInsertAdapter<BalanceAccountEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `balance_accounts` (`currency`,`userId`,`availableBalance`,`pendingBalance`,`lastReconciledMillis`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BalanceAccountEntity) {
        statement.bindText(1, entity.currency)
        statement.bindText(2, entity.userId)
        // availableBalance and pendingBalance are stored as REAL, and getAllBalances sorts on
        // availableBalance.
        statement.bindDouble(3, entity.availableBalance)
        statement.bindDouble(4, entity.pendingBalance)
        statement.bindLong(5, entity.lastReconciledMillis)
      }
    }
    // A funding request has nineteen columns. Three of them, failureReason,
    // userClaimedPaidAtMillis and confirmedAtMillis, are nullable and bound as SQL NULL when
    // absent. __fundingRequestUpdateAdapter repeats this same binding sequence and adds the id
    // again as a twentieth parameter for its WHERE clause.
    __fundingRequestInsertAdapter = object : EntityInsertAdapter<FundingRequestEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `funding_requests` (`id`,`userId`,`currency`,`amount`,`fundingMethod`,`paymentReference`,`providerReference`,`status`,`indicativeBdtRate`,`indicativeBdtAmount`,`fee`,`failureReason`,`userClaimedPaid`,`userClaimedPaidAtMillis`,`complianceRiskScore`,`complianceStatus`,`createdAtMillis`,`expiresAtMillis`,`confirmedAtMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FundingRequestEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.currency)
        statement.bindDouble(4, entity.amount)
        statement.bindText(5, entity.fundingMethod)
        statement.bindText(6, entity.paymentReference)
        statement.bindText(7, entity.providerReference)
        statement.bindText(8, entity.status)
        statement.bindDouble(9, entity.indicativeBdtRate)
        statement.bindDouble(10, entity.indicativeBdtAmount)
        statement.bindDouble(11, entity.fee)
        // The nullable property is copied into a local so that the null check and the bind see the
        // same value; Kotlin cannot smart-cast the property itself. bindText accepts only a
        // non-null String, so a missing value needs its own bindNull call.
        val _tmpFailureReason: String? = entity.failureReason
        if (_tmpFailureReason == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpFailureReason)
        }
        // The claimed-paid flag is stored as 1 or 0. markUserClaimedPaid later sets it to 1
        // directly in SQL without using this adapter.
        val _tmp: Int = if (entity.userClaimedPaid) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        val _tmpUserClaimedPaidAtMillis: Long? = entity.userClaimedPaidAtMillis
        if (_tmpUserClaimedPaidAtMillis == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpUserClaimedPaidAtMillis)
        }
        // The Int score is widened to Long because SQLite integers are bound as 64-bit. Readers
        // narrow it back with toInt().
        statement.bindLong(15, entity.complianceRiskScore.toLong())
        statement.bindText(16, entity.complianceStatus)
        statement.bindLong(17, entity.createdAtMillis)
        statement.bindLong(18, entity.expiresAtMillis)
        // A missing confirmation time is stored as NULL rather than 0, so readers can tell "not
        // set" apart from a timestamp of 0. updateFundingStatus can later write or clear this
        // column.
        val _tmpConfirmedAtMillis: Long? = entity.confirmedAtMillis
        if (_tmpConfirmedAtMillis == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpConfirmedAtMillis)
        }
      }
    }
    // All eleven payment-instruction columns are non-null, so binding is a straight run in column
    // order. With OR REPLACE, an instruction whose key clashes with a stored one replaces it
    // instead of failing.
    __paymentInstructionInsertAdapter = object : EntityInsertAdapter<PaymentInstructionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `payment_instructions` (`id`,`fundingRequestId`,`bankName`,`accountName`,`ibanOrAccountNo`,`referenceNumber`,`amount`,`currency`,`providerName`,`transferDeadlineMillis`,`instructionsMarkdown`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PaymentInstructionEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.fundingRequestId)
        statement.bindText(3, entity.bankName)
        statement.bindText(4, entity.accountName)
        statement.bindText(5, entity.ibanOrAccountNo)
        statement.bindText(6, entity.referenceNumber)
        // amount is stored as REAL, next to the currency text in column 8. Readers rebuild the
        // pair exactly as bound.
        statement.bindDouble(7, entity.amount)
        statement.bindText(8, entity.currency)
        statement.bindText(9, entity.providerName)
        statement.bindLong(10, entity.transferDeadlineMillis)
        statement.bindText(11, entity.instructionsMarkdown)
      }
    }
    // The eight collection-payment columns are all required and bound in order, with
    // amountReceived as a Double and receivedAtMillis as a Long. getPaymentsForFunding reads these
    // rows back by fundingRequestId.
    __collectionPaymentInsertAdapter = object : EntityInsertAdapter<CollectionPaymentEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `collection_payments` (`id`,`fundingRequestId`,`providerTransactionId`,`amountReceived`,`currency`,`paymentChannel`,`status`,`receivedAtMillis`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CollectionPaymentEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.fundingRequestId)
        statement.bindText(3, entity.providerTransactionId)
        statement.bindDouble(4, entity.amountReceived)
        statement.bindText(5, entity.currency)
        statement.bindText(6, entity.paymentChannel)
        statement.bindText(7, entity.status)
        statement.bindLong(8, entity.receivedAtMillis)
      }
    }
    // Uses INSERT OR IGNORE rather than REPLACE. If a row with a clashing key already exists, the
    // new event is dropped without error and the stored one stays unchanged. The id is bound
    // exactly as the caller supplies it, so two events built with the same id keep only the first,
    // and getEventsForFunding never shows the second.
    __fundingEventInsertAdapter = object : EntityInsertAdapter<FundingEventEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `funding_events` (`id`,`fundingRequestId`,`status`,`description`,`timestampMillis`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FundingEventEntity) {
        // The key is bound as given, with no substitution for 0 or any other value. Whatever Long
        // the entity carries is the key SQLite checks for conflicts.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.fundingRequestId)
        statement.bindText(3, entity.status)
        statement.bindText(4, entity.description)
        statement.bindLong(5, entity.timestampMillis)
      }
    }
    // Stores the provider's raw payload and signature text as received, together with its
    // processedStatus. The statement is OR REPLACE, so saving a transaction whose key clashes with
    // a stored one overwrites all three. To detect a repeat beforehand, look it up with
    // getProviderTransactionByIdempotency or getProviderTransactionById.
    __providerTransactionInsertAdapter = object : EntityInsertAdapter<ProviderTransactionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `provider_transactions` (`providerTransactionId`,`idempotencyKey`,`fundingRequestId`,`amount`,`currency`,`rawPayload`,`signature`,`processedStatus`,`receivedAtMillis`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProviderTransactionEntity) {
        statement.bindText(1, entity.providerTransactionId)
        statement.bindText(2, entity.idempotencyKey)
        // fundingRequestId is nullable. When it is absent, column 3 is stored as NULL, and both
        // provider-transaction lookups map that back to null through isNull.
        val _tmpFundingRequestId: String? = entity.fundingRequestId
        if (_tmpFundingRequestId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpFundingRequestId)
        }
        statement.bindDouble(4, entity.amount)
        statement.bindText(5, entity.currency)
        statement.bindText(6, entity.rawPayload)
        statement.bindText(7, entity.signature)
        statement.bindText(8, entity.processedStatus)
        statement.bindLong(9, entity.receivedAtMillis)
      }
    }
    // Three reconciliation columns are optional: providerTransactionId, notes and
    // resolvedAtMillis. Each is written as NULL when absent. updateReconciliationCase later
    // rewrites status, resolvedAtMillis and notes in place without going through this adapter.
    __reconciliationCaseInsertAdapter = object : EntityInsertAdapter<ReconciliationCaseEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `reconciliation_cases` (`caseId`,`fundingRequestId`,`providerTransactionId`,`differenceType`,`expectedAmount`,`actualAmount`,`currency`,`status`,`notes`,`createdAtMillis`,`resolvedAtMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReconciliationCaseEntity) {
        statement.bindText(1, entity.caseId)
        statement.bindText(2, entity.fundingRequestId)
        val _tmpProviderTransactionId: String? = entity.providerTransactionId
        if (_tmpProviderTransactionId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProviderTransactionId)
        }
        statement.bindText(4, entity.differenceType)
        // Expected and actual amounts are stored side by side as REAL. Any comparison between them
        // is left to the code that reads the case.
        statement.bindDouble(5, entity.expectedAmount)
        statement.bindDouble(6, entity.actualAmount)
        statement.bindText(7, entity.currency)
        statement.bindText(8, entity.status)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNotes)
        }
        statement.bindLong(10, entity.createdAtMillis)
        val _tmpResolvedAtMillis: Long? = entity.resolvedAtMillis
        if (_tmpResolvedAtMillis == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpResolvedAtMillis)
        }
      }
    }
    // Only completedAtMillis is optional. A refund saved with it null keeps NULL there until
    // updateRefundStatus writes a time, or until a replacing insert supplies one.
    __refundInsertAdapter = object : EntityInsertAdapter<RefundEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `refunds` (`refundId`,`referenceType`,`referenceId`,`amount`,`currency`,`reason`,`status`,`providerRefundReference`,`createdAtMillis`,`completedAtMillis`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RefundEntity) {
        statement.bindText(1, entity.refundId)
        statement.bindText(2, entity.referenceType)
        statement.bindText(3, entity.referenceId)
        statement.bindDouble(4, entity.amount)
        statement.bindText(5, entity.currency)
        statement.bindText(6, entity.reason)
        statement.bindText(7, entity.status)
        statement.bindText(8, entity.providerRefundReference)
        statement.bindLong(9, entity.createdAtMillis)
        val _tmpCompletedAtMillis: Long? = entity.completedAtMillis
        if (_tmpCompletedAtMillis == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpCompletedAtMillis)
        }
      }
    }
    // bankName, branchName and accountType are nullable and bound as NULL when absent. isFavorite
    // is stored as 1/0, and totalTransfersCount is widened from Int. Because the statement is OR
    // REPLACE, saving a recipient again resets isFavorite and the count to whatever the passed
    // entity holds.
    __recipientInsertAdapter = object : EntityInsertAdapter<RecipientEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `recipients` (`id`,`userId`,`fullName`,`mobileNumber`,`relationship`,`payoutMethod`,`accountDetails`,`bankName`,`branchName`,`accountType`,`isFavorite`,`totalTransfersCount`,`createdAtMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RecipientEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.fullName)
        statement.bindText(4, entity.mobileNumber)
        statement.bindText(5, entity.relationship)
        statement.bindText(6, entity.payoutMethod)
        statement.bindText(7, entity.accountDetails)
        val _tmpBankName: String? = entity.bankName
        if (_tmpBankName == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpBankName)
        }
        val _tmpBranchName: String? = entity.branchName
        if (_tmpBranchName == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpBranchName)
        }
        val _tmpAccountType: String? = entity.accountType
        if (_tmpAccountType == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpAccountType)
        }
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        // The transfer count is stored as an integer. getAllRecipients sorts on it as its second
        // key, after isFavorite.
        statement.bindLong(12, entity.totalTransfersCount.toLong())
        statement.bindLong(13, entity.createdAtMillis)
      }
    }
    // A transfer has twenty-three columns, and failureReason is the only nullable one. Saving a
    // transfer whose key already exists replaces the whole row, including createdAtMillis. The
    // entity must therefore carry the original creation time, or the transfer moves in the
    // createdAtMillis-descending order used by getAllTransfers.
    __transferInsertAdapter = object : EntityInsertAdapter<TransferEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `transfers` (`id`,`userId`,`corridorId`,`sourceCurrency`,`sendAmount`,`targetCurrency`,`recipientAmount`,`exchangeRate`,`serviceFee`,`discount`,`recipientId`,`recipientName`,`recipientPhone`,`payoutMethod`,`paymentMethod`,`status`,`quoteId`,`providerReference`,`payoutReference`,`failureReason`,`isDemo`,`createdAtMillis`,`updatedAtMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TransferEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.corridorId)
        statement.bindText(4, entity.sourceCurrency)
        statement.bindDouble(5, entity.sendAmount)
        statement.bindText(6, entity.targetCurrency)
        statement.bindDouble(7, entity.recipientAmount)
        statement.bindDouble(8, entity.exchangeRate)
        statement.bindDouble(9, entity.serviceFee)
        statement.bindDouble(10, entity.discount)
        statement.bindText(11, entity.recipientId)
        statement.bindText(12, entity.recipientName)
        statement.bindText(13, entity.recipientPhone)
        statement.bindText(14, entity.payoutMethod)
        statement.bindText(15, entity.paymentMethod)
        statement.bindText(16, entity.status)
        statement.bindText(17, entity.quoteId)
        statement.bindText(18, entity.providerReference)
        statement.bindText(19, entity.payoutReference)
        val _tmpFailureReason: String? = entity.failureReason
        if (_tmpFailureReason == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpFailureReason)
        }
        // isDemo is stored as 1 or 0 and read back with != 0, like the other flags in this class.
        val _tmp: Int = if (entity.isDemo) 1 else 0
        statement.bindLong(21, _tmp.toLong())
        statement.bindLong(22, entity.createdAtMillis)
        statement.bindLong(23, entity.updatedAtMillis)
      }
    }
    // Follows the same ignore-on-conflict rule as funding events. A transfer event whose key
    // clashes with a stored one is dropped without error, so repeating an insert with the same id
    // adds nothing.
    __transferEventInsertAdapter = object : EntityInsertAdapter<TransferEventEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `transfer_events` (`id`,`transferId`,`status`,`description`,`timestampMillis`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TransferEventEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.transferId)
        statement.bindText(3, entity.status)
        statement.bindText(4, entity.description)
        statement.bindLong(5, entity.timestampMillis)
      }
    }
    // riskScore is widened from Int to Long for binding. resolution is the only optional column
    // and stays NULL until updateComplianceCaseStatus, or a replacing insert, supplies a value.
    __complianceCaseInsertAdapter = object : EntityInsertAdapter<ComplianceCaseEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `compliance_cases` (`caseId`,`userId`,`transactionId`,`riskScore`,`reason`,`status`,`assignedOfficer`,`createdAtMillis`,`resolution`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ComplianceCaseEntity) {
        statement.bindText(1, entity.caseId)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.transactionId)
        statement.bindLong(4, entity.riskScore.toLong())
        statement.bindText(5, entity.reason)
        statement.bindText(6, entity.status)
        statement.bindText(7, entity.assignedOfficer)
        statement.bindLong(8, entity.createdAtMillis)
        val _tmpResolution: String? = entity.resolution
        if (_tmpResolution == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpResolution)
        }
      }
    }
    // The five ledger-account columns are all non-null. insertOrUpdateLedgerAccount relies on OR
    // REPLACE, so writing an account with an existing key replaces its balance rather than adding
    // to it. For example, a stored balance of 500.0 followed by an entity carrying 20.0 leaves
    // 20.0 in the row.
    __ledgerAccountInsertAdapter = object : EntityInsertAdapter<LedgerAccountEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ledger_accounts` (`accountCode`,`accountName`,`currency`,`balance`,`accountType`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LedgerAccountEntity) {
        statement.bindText(1, entity.accountCode)
        statement.bindText(2, entity.accountName)
        statement.bindText(3, entity.currency)
        statement.bindDouble(4, entity.balance)
        statement.bindText(5, entity.accountType)
      }
    }
    // Ledger transactions are replaced whole on a key clash, so a second write with the same id
    // overwrites status and description. The entries belonging to a transaction are written
    // separately through __ledgerEntryInsertAdapter.
    __ledgerTransactionInsertAdapter = object : EntityInsertAdapter<LedgerTransactionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ledger_transactions` (`id`,`transactionType`,`referenceId`,`status`,`description`,`timestampMillis`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LedgerTransactionEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.transactionType)
        statement.bindText(3, entity.referenceId)
        statement.bindText(4, entity.status)
        statement.bindText(5, entity.description)
        statement.bindLong(6, entity.timestampMillis)
      }
    }
    // Ledger entries use OR IGNORE, so a duplicate key keeps the first entry in place. An entry
    // can never be overwritten through this adapter, and replaying an insert with the same id
    // records nothing twice.
    __ledgerEntryInsertAdapter = object : EntityInsertAdapter<LedgerEntryEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `ledger_entries` (`id`,`transactionId`,`debitAccountCode`,`creditAccountCode`,`amount`,`currency`,`description`,`timestampMillis`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LedgerEntryEntity) {
        // Both account codes are plain text columns. No check here ties them to rows in
        // ledger_accounts; only the table schema could do that.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.transactionId)
        statement.bindText(3, entity.debitAccountCode)
        statement.bindText(4, entity.creditAccountCode)
        statement.bindDouble(5, entity.amount)
        statement.bindText(6, entity.currency)
        statement.bindText(7, entity.description)
        statement.bindLong(8, entity.timestampMillis)
      }
    }
    // A support ticket has two optional columns, transactionId and reply, both written as NULL
    // when absent. No targeted update exists for tickets, so adding a reply means saving the whole
    // ticket again through insertSupportTicket.
    __supportTicketInsertAdapter = object : EntityInsertAdapter<SupportTicketEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `support_tickets` (`ticketId`,`userId`,`transactionId`,`category`,`priority`,`status`,`message`,`reply`,`createdAtMillis`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SupportTicketEntity) {
        statement.bindText(1, entity.ticketId)
        statement.bindText(2, entity.userId)
        val _tmpTransactionId: String? = entity.transactionId
        if (_tmpTransactionId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTransactionId)
        }
        statement.bindText(4, entity.category)
        statement.bindText(5, entity.priority)
        statement.bindText(6, entity.status)
        statement.bindText(7, entity.message)
        val _tmpReply: String? = entity.reply
        if (_tmpReply == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpReply)
        }
        statement.bindLong(9, entity.createdAtMillis)
      }
    }
    // isRead is stored as 1 or 0. Because the statement is OR REPLACE, saving a notification again
    // with isRead false marks a read notification as unread.
    __notificationInsertAdapter = object : EntityInsertAdapter<NotificationEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `notifications` (`id`,`userId`,`title`,`message`,`channel`,`timestampMillis`,`isRead`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NotificationEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.message)
        statement.bindText(5, entity.channel)
        statement.bindLong(6, entity.timestampMillis)
        val _tmp: Int = if (entity.isRead) 1 else 0
        statement.bindLong(7, _tmp.toLong())
      }
    }
    // Audit logs use OR IGNORE, so a log whose key clashes with a stored one is discarded and the
    // first record is never overwritten. metadata is the only nullable column.
    __auditLogInsertAdapter = object : EntityInsertAdapter<AuditLogEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `audit_logs` (`id`,`actorId`,`actorType`,`action`,`resourceType`,`resourceId`,`ipAddress`,`deviceId`,`metadata`,`timestampMillis`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AuditLogEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.actorId)
        statement.bindText(3, entity.actorType)
        statement.bindText(4, entity.action)
        statement.bindText(5, entity.resourceType)
        statement.bindText(6, entity.resourceId)
        statement.bindText(7, entity.ipAddress)
        statement.bindText(8, entity.deviceId)
        val _tmpMetadata: String? = entity.metadata
        if (_tmpMetadata == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMetadata)
        }
        statement.bindLong(10, entity.timestampMillis)
      }
    }
    // Deletes by id alone. Only entity.id is bound, so the other fields of the passed recipient
    // play no part, and a stale copy still deletes the current row. An id that matches nothing
    // deletes zero rows and raises no error.
    __recipientDeleteAdapter = object : EntityDeleteOrUpdateAdapter<RecipientEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `recipients` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RecipientEntity) {
        statement.bindText(1, entity.id)
      }
    }
    // UPDATE OR ABORT rewrites every column of the row whose id equals entity.id. If a constraint
    // is violated, SQLite aborts this statement, undoes its changes, and the error propagates out
    // of updateFundingRequest. Setting id to the same value it is matched on leaves the key
    // unchanged.
    __fundingRequestUpdateAdapter = object : EntityDeleteOrUpdateAdapter<FundingRequestEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `funding_requests` SET `id` = ?,`userId` = ?,`currency` = ?,`amount` = ?,`fundingMethod` = ?,`paymentReference` = ?,`providerReference` = ?,`status` = ?,`indicativeBdtRate` = ?,`indicativeBdtAmount` = ?,`fee` = ?,`failureReason` = ?,`userClaimedPaid` = ?,`userClaimedPaidAtMillis` = ?,`complianceRiskScore` = ?,`complianceStatus` = ?,`createdAtMillis` = ?,`expiresAtMillis` = ?,`confirmedAtMillis` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FundingRequestEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.currency)
        statement.bindDouble(4, entity.amount)
        statement.bindText(5, entity.fundingMethod)
        statement.bindText(6, entity.paymentReference)
        statement.bindText(7, entity.providerReference)
        statement.bindText(8, entity.status)
        statement.bindDouble(9, entity.indicativeBdtRate)
        statement.bindDouble(10, entity.indicativeBdtAmount)
        statement.bindDouble(11, entity.fee)
        val _tmpFailureReason: String? = entity.failureReason
        if (_tmpFailureReason == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpFailureReason)
        }
        val _tmp: Int = if (entity.userClaimedPaid) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        val _tmpUserClaimedPaidAtMillis: Long? = entity.userClaimedPaidAtMillis
        if (_tmpUserClaimedPaidAtMillis == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpUserClaimedPaidAtMillis)
        }
        statement.bindLong(15, entity.complianceRiskScore.toLong())
        statement.bindText(16, entity.complianceStatus)
        statement.bindLong(17, entity.createdAtMillis)
        statement.bindLong(18, entity.expiresAtMillis)
        val _tmpConfirmedAtMillis: Long? = entity.confirmedAtMillis
        if (_tmpConfirmedAtMillis == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpConfirmedAtMillis)
        }
        // Parameter 20 feeds the WHERE clause and carries the same entity.id as parameter 1, so
        // the row is found and rewritten under its current key. For example, an entity with id F1
        // updates only the row keyed F1, or no row if F1 is not stored.
        statement.bindText(20, entity.id)
      }
    }
    // Performs the same full-row OR ABORT update as for funding requests, over 23 columns plus the
    // WHERE id. Unlike updateTransferStatus it overwrites every field, so any value in the passed
    // copy that differs from the stored row replaces the stored one.
    __transferUpdateAdapter = object : EntityDeleteOrUpdateAdapter<TransferEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `transfers` SET `id` = ?,`userId` = ?,`corridorId` = ?,`sourceCurrency` = ?,`sendAmount` = ?,`targetCurrency` = ?,`recipientAmount` = ?,`exchangeRate` = ?,`serviceFee` = ?,`discount` = ?,`recipientId` = ?,`recipientName` = ?,`recipientPhone` = ?,`payoutMethod` = ?,`paymentMethod` = ?,`status` = ?,`quoteId` = ?,`providerReference` = ?,`payoutReference` = ?,`failureReason` = ?,`isDemo` = ?,`createdAtMillis` = ?,`updatedAtMillis` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TransferEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.corridorId)
        statement.bindText(4, entity.sourceCurrency)
        statement.bindDouble(5, entity.sendAmount)
        statement.bindText(6, entity.targetCurrency)
        statement.bindDouble(7, entity.recipientAmount)
        statement.bindDouble(8, entity.exchangeRate)
        statement.bindDouble(9, entity.serviceFee)
        statement.bindDouble(10, entity.discount)
        statement.bindText(11, entity.recipientId)
        statement.bindText(12, entity.recipientName)
        statement.bindText(13, entity.recipientPhone)
        statement.bindText(14, entity.payoutMethod)
        statement.bindText(15, entity.paymentMethod)
        statement.bindText(16, entity.status)
        statement.bindText(17, entity.quoteId)
        statement.bindText(18, entity.providerReference)
        statement.bindText(19, entity.payoutReference)
        val _tmpFailureReason: String? = entity.failureReason
        if (_tmpFailureReason == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpFailureReason)
        }
        val _tmp: Int = if (entity.isDemo) 1 else 0
        statement.bindLong(21, _tmp.toLong())
        statement.bindLong(22, entity.createdAtMillis)
        statement.bindLong(23, entity.updatedAtMillis)
        // The 24th parameter is the WHERE id. If columns are added to the SET list, it has to stay
        // last and its index has to move up by one for each new column.
        statement.bindText(24, entity.id)
      }
    }
  }

  /**
   * Runs the insert through performSuspending with isReadOnly false and inTransaction true, so it
   * gets a writable connection inside a transaction. When the transaction commits, Room marks
   * user_profiles as changed, and getUserProfile emits again.
   */
  public override suspend fun insertOrUpdateProfile(profile: UserProfileEntity): Unit = performSuspending(db, false, true) { _connection ->
    __userProfileInsertAdapter.insert(_connection, profile)
  }

  /**
   * Each write here marks balance_accounts as changed. getAllBalances re-runs, and so does every
   * getBalance flow, even one watching a different currency, because change tracking is per table
   * and not per row.
   */
  public override suspend fun insertOrUpdateBalance(balance: BalanceAccountEntity): Unit = performSuspending(db, false, true) { _connection ->
    __balanceAccountInsertAdapter.insert(_connection, balance)
  }

  /**
   * Despite the name, this behaves as an upsert, because the adapter uses OR REPLACE and a request
   * with an existing key is replaced rather than rejected. updateFundingRequest, by contrast, only
   * touches a row that already exists and inserts nothing when the id is absent.
   */
  public override suspend fun insertFundingRequest(req: FundingRequestEntity): Unit = performSuspending(db, false, true) { _connection ->
    __fundingRequestInsertAdapter.insert(_connection, req)
  }

  /**
   * getInstructionForFunding reads these back, taking the first row whose fundingRequestId
   * matches.
   */
  public override suspend fun insertPaymentInstruction(instruction: PaymentInstructionEntity): Unit = performSuspending(db, false, true) { _connection ->
    __paymentInstructionInsertAdapter.insert(_connection, instruction)
  }

  /**
   * getPaymentsForFunding is a one-shot suspend read, not a Flow, so adding a payment pushes no
   * update to anyone. Callers see new payments only when they query again.
   */
  public override suspend fun insertCollectionPayment(payment: CollectionPaymentEntity): Unit = performSuspending(db, false, true) { _connection ->
    __collectionPaymentInsertAdapter.insert(_connection, payment)
  }

  /**
   * A stored event marks funding_events as changed, so every getEventsForFunding flow re-runs,
   * including flows for other requests. An insert dropped by OR IGNORE adds no row.
   */
  public override suspend fun insertFundingEvent(event: FundingEventEntity): Unit = performSuspending(db, false, true) { _connection ->
    __fundingEventInsertAdapter.insert(_connection, event)
  }

  /**
   * The transaction is written with OR REPLACE. A later call with the same key therefore replaces
   * the payload, signature and processedStatus stored earlier.
   */
  public override suspend fun insertProviderTransaction(txn: ProviderTransactionEntity): Unit = performSuspending(db, false, true) { _connection ->
    __providerTransactionInsertAdapter.insert(_connection, txn)
  }

  /**
   * Saves a reconciliation case; getAllReconciliationCases observers emit again after the
   * transaction commits.
   */
  public override suspend fun insertReconciliationCase(entity: ReconciliationCaseEntity): Unit = performSuspending(db, false, true) { _connection ->
    __reconciliationCaseInsertAdapter.insert(_connection, entity)
  }

  /**
   * Saves a refund row; getAllRefunds re-emits on commit, and status changes afterwards go through
   * updateRefundStatus.
   */
  public override suspend fun insertRefund(refund: RefundEntity): Unit = performSuspending(db, false, true) { _connection ->
    __refundInsertAdapter.insert(_connection, refund)
  }

  /**
   * Saves a recipient whole, replacing any stored row with a clashing key. This also resets
   * isFavorite and totalTransfersCount to the values in the passed entity.
   */
  public override suspend fun insertRecipient(recipient: RecipientEntity): Unit = performSuspending(db, false, true) { _connection ->
    __recipientInsertAdapter.insert(_connection, recipient)
  }

  /**
   * Saves a whole transfer through the replacing adapter. For status-only changes,
   * updateTransferStatus writes just two columns and leaves the rest alone.
   */
  public override suspend fun insertTransfer(transfer: TransferEntity): Unit = performSuspending(db, false, true) { _connection ->
    __transferInsertAdapter.insert(_connection, transfer)
  }

  /**
   * Adds a transfer event unless its key already exists, in which case the insert is ignored and
   * no error is raised.
   */
  public override suspend fun insertTransferEvent(event: TransferEventEntity): Unit = performSuspending(db, false, true) { _connection ->
    __transferEventInsertAdapter.insert(_connection, event)
  }

  /**
   * Saves a compliance case. A resolution can be attached later through updateComplianceCaseStatus
   * without rewriting the other columns.
   */
  public override suspend fun insertComplianceCase(entity: ComplianceCaseEntity): Unit = performSuspending(db, false, true) { _connection ->
    __complianceCaseInsertAdapter.insert(_connection, entity)
  }

  /**
   * Replaces the stored account row, so the balance column takes the passed value as-is. Any
   * running total has to be worked out by the caller before this call.
   */
  public override suspend fun insertOrUpdateLedgerAccount(account: LedgerAccountEntity): Unit = performSuspending(db, false, true) { _connection ->
    __ledgerAccountInsertAdapter.insert(_connection, account)
  }

  /**
   * Saves a ledger transaction, replacing any row with a clashing key. getAllLedgerTransactions
   * re-emits after commit.
   */
  public override suspend fun insertLedgerTransaction(txn: LedgerTransactionEntity): Unit = performSuspending(db, false, true) { _connection ->
    __ledgerTransactionInsertAdapter.insert(_connection, txn)
  }

  /**
   * Adds a ledger entry unless its key already exists. A duplicate is ignored, so the amount is
   * not recorded twice.
   */
  public override suspend fun insertLedgerEntry(entry: LedgerEntryEntity): Unit = performSuspending(db, false, true) { _connection ->
    __ledgerEntryInsertAdapter.insert(_connection, entry)
  }

  /**
   * Saves a support ticket whole. This is also the only way here to change a stored ticket, such
   * as attaching a reply.
   */
  public override suspend fun insertSupportTicket(ticket: SupportTicketEntity): Unit = performSuspending(db, false, true) { _connection ->
    __supportTicketInsertAdapter.insert(_connection, ticket)
  }

  /**
   * Saves a notification whole. Its isRead value overwrites whatever was stored for the same key.
   */
  public override suspend fun insertNotification(notification: NotificationEntity): Unit = performSuspending(db, false, true) { _connection ->
    __notificationInsertAdapter.insert(_connection, notification)
  }

  /**
   * Adds an audit record unless its key already exists. A duplicate is dropped and the first
   * record is kept unchanged.
   */
  public override suspend fun insertAuditLog(log: AuditLogEntity): Unit = performSuspending(db, false, true) { _connection ->
    __auditLogInsertAdapter.insert(_connection, log)
  }

  /**
   * Runs the id-only DELETE in a write transaction. The affected-row count from handle is not
   * returned, so to the caller a missing recipient looks the same as a deleted one.
   */
  public override suspend fun deleteRecipient(recipient: RecipientEntity): Unit = performSuspending(db, false, true) { _connection ->
    __recipientDeleteAdapter.handle(_connection, recipient)
  }

  /**
   * Rewrites the stored request with the passed values in one transaction. If no row has that id,
   * nothing is written and the call still returns normally.
   */
  public override suspend fun updateFundingRequest(req: FundingRequestEntity): Unit = performSuspending(db, false, true) { _connection ->
    __fundingRequestUpdateAdapter.handle(_connection, req)
  }

  /**
   * Rewrites every column of the matching transfer. If a constraint is violated, the OR ABORT
   * clause makes the statement fail, and the exception leaves this suspend call.
   */
  public override suspend fun updateTransfer(transfer: TransferEntity): Unit = performSuspending(db, false, true) { _connection ->
    __transferUpdateAdapter.handle(_connection, transfer)
  }

  /**
   * Observes the profile table. createFlow runs the query at once and again after each committed
   * change to user_profiles, and emits null while the table is empty. The query has LIMIT 1 and no
   * ORDER BY, so if more than one profile row exists, it does not fix which one is returned.
   */
  public override fun getUserProfile(): Flow<UserProfileEntity?> {
    val _sql: String = "SELECT * FROM user_profiles LIMIT 1"
    return createFlow(db, false, arrayOf("user_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name because SELECT * returns them in table order.
        // getColumnIndexOrThrow throws if a name is missing, so a table lacking any of these
        // columns makes the query fail instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfMobileNumber: Int = getColumnIndexOrThrow(_stmt, "mobileNumber")
        val _columnIndexOfCountryOfResidence: Int = getColumnIndexOrThrow(_stmt, "countryOfResidence")
        val _columnIndexOfNationality: Int = getColumnIndexOrThrow(_stmt, "nationality")
        val _columnIndexOfResidentialAddress: Int = getColumnIndexOrThrow(_stmt, "residentialAddress")
        val _columnIndexOfKycStatus: Int = getColumnIndexOrThrow(_stmt, "kycStatus")
        val _columnIndexOfKycReference: Int = getColumnIndexOrThrow(_stmt, "kycReference")
        val _columnIndexOfIdType: Int = getColumnIndexOrThrow(_stmt, "idType")
        val _columnIndexOfIdNumber: Int = getColumnIndexOrThrow(_stmt, "idNumber")
        val _columnIndexOfDateOfBirth: Int = getColumnIndexOrThrow(_stmt, "dateOfBirth")
        val _columnIndexOfIsBiometricEnabled: Int = getColumnIndexOrThrow(_stmt, "isBiometricEnabled")
        val _columnIndexOfPinCode: Int = getColumnIndexOrThrow(_stmt, "pinCode")
        val _columnIndexOfDailyLimit: Int = getColumnIndexOrThrow(_stmt, "dailyLimit")
        val _columnIndexOfMonthlyLimit: Int = getColumnIndexOrThrow(_stmt, "monthlyLimit")
        val _columnIndexOfUsedDailyLimit: Int = getColumnIndexOrThrow(_stmt, "usedDailyLimit")
        val _columnIndexOfUsedMonthlyLimit: Int = getColumnIndexOrThrow(_stmt, "usedMonthlyLimit")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: UserProfileEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpMobileNumber: String
          _tmpMobileNumber = _stmt.getText(_columnIndexOfMobileNumber)
          val _tmpCountryOfResidence: String
          _tmpCountryOfResidence = _stmt.getText(_columnIndexOfCountryOfResidence)
          val _tmpNationality: String
          _tmpNationality = _stmt.getText(_columnIndexOfNationality)
          val _tmpResidentialAddress: String
          _tmpResidentialAddress = _stmt.getText(_columnIndexOfResidentialAddress)
          val _tmpKycStatus: String
          _tmpKycStatus = _stmt.getText(_columnIndexOfKycStatus)
          val _tmpKycReference: String
          _tmpKycReference = _stmt.getText(_columnIndexOfKycReference)
          val _tmpIdType: String
          _tmpIdType = _stmt.getText(_columnIndexOfIdType)
          val _tmpIdNumber: String
          _tmpIdNumber = _stmt.getText(_columnIndexOfIdNumber)
          val _tmpDateOfBirth: String
          _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth)
          val _tmpIsBiometricEnabled: Boolean
          val _tmp: Int
          // The stored integer becomes a Boolean: 0 gives false, and any other value, such as 1 or
          // 2, gives true.
          _tmp = _stmt.getLong(_columnIndexOfIsBiometricEnabled).toInt()
          _tmpIsBiometricEnabled = _tmp != 0
          val _tmpPinCode: String
          _tmpPinCode = _stmt.getText(_columnIndexOfPinCode)
          val _tmpDailyLimit: Double
          _tmpDailyLimit = _stmt.getDouble(_columnIndexOfDailyLimit)
          val _tmpMonthlyLimit: Double
          _tmpMonthlyLimit = _stmt.getDouble(_columnIndexOfMonthlyLimit)
          val _tmpUsedDailyLimit: Double
          _tmpUsedDailyLimit = _stmt.getDouble(_columnIndexOfUsedDailyLimit)
          val _tmpUsedMonthlyLimit: Double
          _tmpUsedMonthlyLimit = _stmt.getDouble(_columnIndexOfUsedMonthlyLimit)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          // The arguments are positional and must match the order of UserProfileEntity's
          // constructor parameters. Swapping two String fields would still compile.
          _result = UserProfileEntity(_tmpId,_tmpFullName,_tmpMobileNumber,_tmpCountryOfResidence,_tmpNationality,_tmpResidentialAddress,_tmpKycStatus,_tmpKycReference,_tmpIdType,_tmpIdNumber,_tmpDateOfBirth,_tmpIsBiometricEnabled,_tmpPinCode,_tmpDailyLimit,_tmpMonthlyLimit,_tmpUsedDailyLimit,_tmpUsedMonthlyLimit,_tmpCreatedAtMillis)
        } else {
          _result = null
        }
        // Hands this run's value to the flow. The finally block below still closes the statement
        // before the value is delivered.
        return@createFlow _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or read
        // throws. Each run of the flow prepares a new one.
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read on a read-only connection, outside any transaction. It returns null when no
   * profile's mobileNumber equals the argument exactly. Comparison is plain SQL text equality, so
   * formatting differences such as spaces or a leading plus sign make two numbers unequal.
   */
  public override suspend fun getProfileByMobile(mobile: String): UserProfileEntity? {
    val _sql: String = "SELECT * FROM user_profiles WHERE mobileNumber = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The number is bound to the single placeholder rather than joined into the SQL text, so
        // its contents are treated purely as a value.
        _stmt.bindText(_argIndex, mobile)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfMobileNumber: Int = getColumnIndexOrThrow(_stmt, "mobileNumber")
        val _columnIndexOfCountryOfResidence: Int = getColumnIndexOrThrow(_stmt, "countryOfResidence")
        val _columnIndexOfNationality: Int = getColumnIndexOrThrow(_stmt, "nationality")
        val _columnIndexOfResidentialAddress: Int = getColumnIndexOrThrow(_stmt, "residentialAddress")
        val _columnIndexOfKycStatus: Int = getColumnIndexOrThrow(_stmt, "kycStatus")
        val _columnIndexOfKycReference: Int = getColumnIndexOrThrow(_stmt, "kycReference")
        val _columnIndexOfIdType: Int = getColumnIndexOrThrow(_stmt, "idType")
        val _columnIndexOfIdNumber: Int = getColumnIndexOrThrow(_stmt, "idNumber")
        val _columnIndexOfDateOfBirth: Int = getColumnIndexOrThrow(_stmt, "dateOfBirth")
        val _columnIndexOfIsBiometricEnabled: Int = getColumnIndexOrThrow(_stmt, "isBiometricEnabled")
        val _columnIndexOfPinCode: Int = getColumnIndexOrThrow(_stmt, "pinCode")
        val _columnIndexOfDailyLimit: Int = getColumnIndexOrThrow(_stmt, "dailyLimit")
        val _columnIndexOfMonthlyLimit: Int = getColumnIndexOrThrow(_stmt, "monthlyLimit")
        val _columnIndexOfUsedDailyLimit: Int = getColumnIndexOrThrow(_stmt, "usedDailyLimit")
        val _columnIndexOfUsedMonthlyLimit: Int = getColumnIndexOrThrow(_stmt, "usedMonthlyLimit")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: UserProfileEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpMobileNumber: String
          _tmpMobileNumber = _stmt.getText(_columnIndexOfMobileNumber)
          val _tmpCountryOfResidence: String
          _tmpCountryOfResidence = _stmt.getText(_columnIndexOfCountryOfResidence)
          val _tmpNationality: String
          _tmpNationality = _stmt.getText(_columnIndexOfNationality)
          val _tmpResidentialAddress: String
          _tmpResidentialAddress = _stmt.getText(_columnIndexOfResidentialAddress)
          val _tmpKycStatus: String
          _tmpKycStatus = _stmt.getText(_columnIndexOfKycStatus)
          val _tmpKycReference: String
          _tmpKycReference = _stmt.getText(_columnIndexOfKycReference)
          val _tmpIdType: String
          _tmpIdType = _stmt.getText(_columnIndexOfIdType)
          val _tmpIdNumber: String
          _tmpIdNumber = _stmt.getText(_columnIndexOfIdNumber)
          val _tmpDateOfBirth: String
          _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth)
          val _tmpIsBiometricEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBiometricEnabled).toInt()
          _tmpIsBiometricEnabled = _tmp != 0
          val _tmpPinCode: String
          _tmpPinCode = _stmt.getText(_columnIndexOfPinCode)
          val _tmpDailyLimit: Double
          _tmpDailyLimit = _stmt.getDouble(_columnIndexOfDailyLimit)
          val _tmpMonthlyLimit: Double
          _tmpMonthlyLimit = _stmt.getDouble(_columnIndexOfMonthlyLimit)
          val _tmpUsedDailyLimit: Double
          _tmpUsedDailyLimit = _stmt.getDouble(_columnIndexOfUsedDailyLimit)
          val _tmpUsedMonthlyLimit: Double
          _tmpUsedMonthlyLimit = _stmt.getDouble(_columnIndexOfUsedMonthlyLimit)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _result = UserProfileEntity(_tmpId,_tmpFullName,_tmpMobileNumber,_tmpCountryOfResidence,_tmpNationality,_tmpResidentialAddress,_tmpKycStatus,_tmpKycReference,_tmpIdType,_tmpIdNumber,_tmpDateOfBirth,_tmpIsBiometricEnabled,_tmpPinCode,_tmpDailyLimit,_tmpMonthlyLimit,_tmpUsedDailyLimit,_tmpUsedMonthlyLimit,_tmpCreatedAtMillis)
        } else {
          _result = null
        }
        // The lambda's last expression is its result, and performSuspending returns it from the
        // suspend call once the statement is closed.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every balance row, largest availableBalance first. For example, rows holding 50.0,
   * 1200.0 and 0.0 arrive as 1200.0, 50.0, 0.0. The query has no userId filter, so rows for any
   * user are included.
   */
  public override fun getAllBalances(): Flow<List<BalanceAccountEntity>> {
    val _sql: String = "SELECT * FROM balance_accounts ORDER BY availableBalance DESC"
    return createFlow(db, false, arrayOf("balance_accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfAvailableBalance: Int = getColumnIndexOrThrow(_stmt, "availableBalance")
        val _columnIndexOfPendingBalance: Int = getColumnIndexOrThrow(_stmt, "pendingBalance")
        val _columnIndexOfLastReconciledMillis: Int = getColumnIndexOrThrow(_stmt, "lastReconciledMillis")
        // A new list is built on each run, so an empty table yields an empty list rather than
        // null, and earlier emissions are never changed.
        val _result: MutableList<BalanceAccountEntity> = mutableListOf()
        // The loop steps until no rows remain and adds one entity per row, keeping the ORDER BY
        // sequence.
        while (_stmt.step()) {
          val _item: BalanceAccountEntity
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpAvailableBalance: Double
          _tmpAvailableBalance = _stmt.getDouble(_columnIndexOfAvailableBalance)
          val _tmpPendingBalance: Double
          _tmpPendingBalance = _stmt.getDouble(_columnIndexOfPendingBalance)
          val _tmpLastReconciledMillis: Long
          _tmpLastReconciledMillis = _stmt.getLong(_columnIndexOfLastReconciledMillis)
          _item = BalanceAccountEntity(_tmpCurrency,_tmpUserId,_tmpAvailableBalance,_tmpPendingBalance,_tmpLastReconciledMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes one currency's balance and emits null while no row has that currency. Any write to
   * balance_accounts makes it run again, including writes for other currencies, so collectors may
   * receive the same value twice in a row.
   */
  public override fun getBalance(currency: String): Flow<BalanceAccountEntity?> {
    val _sql: String = "SELECT * FROM balance_accounts WHERE currency = ? LIMIT 1"
    return createFlow(db, false, arrayOf("balance_accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, currency)
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfAvailableBalance: Int = getColumnIndexOrThrow(_stmt, "availableBalance")
        val _columnIndexOfPendingBalance: Int = getColumnIndexOrThrow(_stmt, "pendingBalance")
        val _columnIndexOfLastReconciledMillis: Int = getColumnIndexOrThrow(_stmt, "lastReconciledMillis")
        val _result: BalanceAccountEntity?
        if (_stmt.step()) {
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpAvailableBalance: Double
          _tmpAvailableBalance = _stmt.getDouble(_columnIndexOfAvailableBalance)
          val _tmpPendingBalance: Double
          _tmpPendingBalance = _stmt.getDouble(_columnIndexOfPendingBalance)
          val _tmpLastReconciledMillis: Long
          _tmpLastReconciledMillis = _stmt.getLong(_columnIndexOfLastReconciledMillis)
          _result = BalanceAccountEntity(_tmpCurrency,_tmpUserId,_tmpAvailableBalance,_tmpPendingBalance,_tmpLastReconciledMillis)
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as getBalance, but once on a read-only connection, and returns the current
   * row directly instead of a stream. It reports null when the currency has no row.
   */
  public override suspend fun getBalanceDirect(currency: String): BalanceAccountEntity? {
    val _sql: String = "SELECT * FROM balance_accounts WHERE currency = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, currency)
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfAvailableBalance: Int = getColumnIndexOrThrow(_stmt, "availableBalance")
        val _columnIndexOfPendingBalance: Int = getColumnIndexOrThrow(_stmt, "pendingBalance")
        val _columnIndexOfLastReconciledMillis: Int = getColumnIndexOrThrow(_stmt, "lastReconciledMillis")
        val _result: BalanceAccountEntity?
        if (_stmt.step()) {
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpAvailableBalance: Double
          _tmpAvailableBalance = _stmt.getDouble(_columnIndexOfAvailableBalance)
          val _tmpPendingBalance: Double
          _tmpPendingBalance = _stmt.getDouble(_columnIndexOfPendingBalance)
          val _tmpLastReconciledMillis: Long
          _tmpLastReconciledMillis = _stmt.getLong(_columnIndexOfLastReconciledMillis)
          _result = BalanceAccountEntity(_tmpCurrency,_tmpUserId,_tmpAvailableBalance,_tmpPendingBalance,_tmpLastReconciledMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every funding request, newest createdAtMillis first. Requests that share a timestamp
   * have no defined order between them.
   */
  public override fun getAllFundingRequests(): Flow<List<FundingRequestEntity>> {
    val _sql: String = "SELECT * FROM funding_requests ORDER BY createdAtMillis DESC"
    return createFlow(db, false, arrayOf("funding_requests")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfFundingMethod: Int = getColumnIndexOrThrow(_stmt, "fundingMethod")
        val _columnIndexOfPaymentReference: Int = getColumnIndexOrThrow(_stmt, "paymentReference")
        val _columnIndexOfProviderReference: Int = getColumnIndexOrThrow(_stmt, "providerReference")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfIndicativeBdtRate: Int = getColumnIndexOrThrow(_stmt, "indicativeBdtRate")
        val _columnIndexOfIndicativeBdtAmount: Int = getColumnIndexOrThrow(_stmt, "indicativeBdtAmount")
        val _columnIndexOfFee: Int = getColumnIndexOrThrow(_stmt, "fee")
        val _columnIndexOfFailureReason: Int = getColumnIndexOrThrow(_stmt, "failureReason")
        val _columnIndexOfUserClaimedPaid: Int = getColumnIndexOrThrow(_stmt, "userClaimedPaid")
        val _columnIndexOfUserClaimedPaidAtMillis: Int = getColumnIndexOrThrow(_stmt, "userClaimedPaidAtMillis")
        val _columnIndexOfComplianceRiskScore: Int = getColumnIndexOrThrow(_stmt, "complianceRiskScore")
        val _columnIndexOfComplianceStatus: Int = getColumnIndexOrThrow(_stmt, "complianceStatus")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _columnIndexOfExpiresAtMillis: Int = getColumnIndexOrThrow(_stmt, "expiresAtMillis")
        val _columnIndexOfConfirmedAtMillis: Int = getColumnIndexOrThrow(_stmt, "confirmedAtMillis")
        val _result: MutableList<FundingRequestEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FundingRequestEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpFundingMethod: String
          _tmpFundingMethod = _stmt.getText(_columnIndexOfFundingMethod)
          val _tmpPaymentReference: String
          _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference)
          val _tmpProviderReference: String
          _tmpProviderReference = _stmt.getText(_columnIndexOfProviderReference)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpIndicativeBdtRate: Double
          _tmpIndicativeBdtRate = _stmt.getDouble(_columnIndexOfIndicativeBdtRate)
          val _tmpIndicativeBdtAmount: Double
          _tmpIndicativeBdtAmount = _stmt.getDouble(_columnIndexOfIndicativeBdtAmount)
          val _tmpFee: Double
          _tmpFee = _stmt.getDouble(_columnIndexOfFee)
          val _tmpFailureReason: String?
          if (_stmt.isNull(_columnIndexOfFailureReason)) {
            _tmpFailureReason = null
          } else {
            _tmpFailureReason = _stmt.getText(_columnIndexOfFailureReason)
          }
          val _tmpUserClaimedPaid: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUserClaimedPaid).toInt()
          _tmpUserClaimedPaid = _tmp != 0
          val _tmpUserClaimedPaidAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfUserClaimedPaidAtMillis)) {
            _tmpUserClaimedPaidAtMillis = null
          } else {
            _tmpUserClaimedPaidAtMillis = _stmt.getLong(_columnIndexOfUserClaimedPaidAtMillis)
          }
          val _tmpComplianceRiskScore: Int
          // The Long read from SQLite is narrowed to Int. A stored value outside Int range would
          // wrap: 4294967297 reads as 1.
          _tmpComplianceRiskScore = _stmt.getLong(_columnIndexOfComplianceRiskScore).toInt()
          val _tmpComplianceStatus: String
          _tmpComplianceStatus = _stmt.getText(_columnIndexOfComplianceStatus)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpExpiresAtMillis: Long
          _tmpExpiresAtMillis = _stmt.getLong(_columnIndexOfExpiresAtMillis)
          val _tmpConfirmedAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfConfirmedAtMillis)) {
            _tmpConfirmedAtMillis = null
          } else {
            _tmpConfirmedAtMillis = _stmt.getLong(_columnIndexOfConfirmedAtMillis)
          }
          // The nineteen values are passed in the same order as the columns in the insert
          // adapter's statement.
          _item = FundingRequestEntity(_tmpId,_tmpUserId,_tmpCurrency,_tmpAmount,_tmpFundingMethod,_tmpPaymentReference,_tmpProviderReference,_tmpStatus,_tmpIndicativeBdtRate,_tmpIndicativeBdtAmount,_tmpFee,_tmpFailureReason,_tmpUserClaimedPaid,_tmpUserClaimedPaidAtMillis,_tmpComplianceRiskScore,_tmpComplianceStatus,_tmpCreatedAtMillis,_tmpExpiresAtMillis,_tmpConfirmedAtMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one request by id and returns null when none matches. The read runs without a
   * transaction, so a write committed just after it is not reflected in the returned object.
   */
  public override suspend fun getFundingRequestById(id: String): FundingRequestEntity? {
    val _sql: String = "SELECT * FROM funding_requests WHERE id = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfFundingMethod: Int = getColumnIndexOrThrow(_stmt, "fundingMethod")
        val _columnIndexOfPaymentReference: Int = getColumnIndexOrThrow(_stmt, "paymentReference")
        val _columnIndexOfProviderReference: Int = getColumnIndexOrThrow(_stmt, "providerReference")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfIndicativeBdtRate: Int = getColumnIndexOrThrow(_stmt, "indicativeBdtRate")
        val _columnIndexOfIndicativeBdtAmount: Int = getColumnIndexOrThrow(_stmt, "indicativeBdtAmount")
        val _columnIndexOfFee: Int = getColumnIndexOrThrow(_stmt, "fee")
        val _columnIndexOfFailureReason: Int = getColumnIndexOrThrow(_stmt, "failureReason")
        val _columnIndexOfUserClaimedPaid: Int = getColumnIndexOrThrow(_stmt, "userClaimedPaid")
        val _columnIndexOfUserClaimedPaidAtMillis: Int = getColumnIndexOrThrow(_stmt, "userClaimedPaidAtMillis")
        val _columnIndexOfComplianceRiskScore: Int = getColumnIndexOrThrow(_stmt, "complianceRiskScore")
        val _columnIndexOfComplianceStatus: Int = getColumnIndexOrThrow(_stmt, "complianceStatus")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _columnIndexOfExpiresAtMillis: Int = getColumnIndexOrThrow(_stmt, "expiresAtMillis")
        val _columnIndexOfConfirmedAtMillis: Int = getColumnIndexOrThrow(_stmt, "confirmedAtMillis")
        val _result: FundingRequestEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpFundingMethod: String
          _tmpFundingMethod = _stmt.getText(_columnIndexOfFundingMethod)
          val _tmpPaymentReference: String
          _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference)
          val _tmpProviderReference: String
          _tmpProviderReference = _stmt.getText(_columnIndexOfProviderReference)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpIndicativeBdtRate: Double
          _tmpIndicativeBdtRate = _stmt.getDouble(_columnIndexOfIndicativeBdtRate)
          val _tmpIndicativeBdtAmount: Double
          _tmpIndicativeBdtAmount = _stmt.getDouble(_columnIndexOfIndicativeBdtAmount)
          val _tmpFee: Double
          _tmpFee = _stmt.getDouble(_columnIndexOfFee)
          val _tmpFailureReason: String?
          if (_stmt.isNull(_columnIndexOfFailureReason)) {
            _tmpFailureReason = null
          } else {
            _tmpFailureReason = _stmt.getText(_columnIndexOfFailureReason)
          }
          val _tmpUserClaimedPaid: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUserClaimedPaid).toInt()
          _tmpUserClaimedPaid = _tmp != 0
          val _tmpUserClaimedPaidAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfUserClaimedPaidAtMillis)) {
            _tmpUserClaimedPaidAtMillis = null
          } else {
            _tmpUserClaimedPaidAtMillis = _stmt.getLong(_columnIndexOfUserClaimedPaidAtMillis)
          }
          val _tmpComplianceRiskScore: Int
          _tmpComplianceRiskScore = _stmt.getLong(_columnIndexOfComplianceRiskScore).toInt()
          val _tmpComplianceStatus: String
          _tmpComplianceStatus = _stmt.getText(_columnIndexOfComplianceStatus)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpExpiresAtMillis: Long
          _tmpExpiresAtMillis = _stmt.getLong(_columnIndexOfExpiresAtMillis)
          val _tmpConfirmedAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfConfirmedAtMillis)) {
            _tmpConfirmedAtMillis = null
          } else {
            _tmpConfirmedAtMillis = _stmt.getLong(_columnIndexOfConfirmedAtMillis)
          }
          _result = FundingRequestEntity(_tmpId,_tmpUserId,_tmpCurrency,_tmpAmount,_tmpFundingMethod,_tmpPaymentReference,_tmpProviderReference,_tmpStatus,_tmpIndicativeBdtRate,_tmpIndicativeBdtAmount,_tmpFee,_tmpFailureReason,_tmpUserClaimedPaid,_tmpUserClaimedPaidAtMillis,_tmpComplianceRiskScore,_tmpComplianceStatus,_tmpCreatedAtMillis,_tmpExpiresAtMillis,_tmpConfirmedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds a request by its paymentReference text. If several requests share a reference, LIMIT 1
   * returns one of them without a defined order, and an unknown reference gives null.
   */
  public override suspend fun getFundingRequestByReference(ref: String): FundingRequestEntity? {
    val _sql: String = "SELECT * FROM funding_requests WHERE paymentReference = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ref)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfFundingMethod: Int = getColumnIndexOrThrow(_stmt, "fundingMethod")
        val _columnIndexOfPaymentReference: Int = getColumnIndexOrThrow(_stmt, "paymentReference")
        val _columnIndexOfProviderReference: Int = getColumnIndexOrThrow(_stmt, "providerReference")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfIndicativeBdtRate: Int = getColumnIndexOrThrow(_stmt, "indicativeBdtRate")
        val _columnIndexOfIndicativeBdtAmount: Int = getColumnIndexOrThrow(_stmt, "indicativeBdtAmount")
        val _columnIndexOfFee: Int = getColumnIndexOrThrow(_stmt, "fee")
        val _columnIndexOfFailureReason: Int = getColumnIndexOrThrow(_stmt, "failureReason")
        val _columnIndexOfUserClaimedPaid: Int = getColumnIndexOrThrow(_stmt, "userClaimedPaid")
        val _columnIndexOfUserClaimedPaidAtMillis: Int = getColumnIndexOrThrow(_stmt, "userClaimedPaidAtMillis")
        val _columnIndexOfComplianceRiskScore: Int = getColumnIndexOrThrow(_stmt, "complianceRiskScore")
        val _columnIndexOfComplianceStatus: Int = getColumnIndexOrThrow(_stmt, "complianceStatus")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _columnIndexOfExpiresAtMillis: Int = getColumnIndexOrThrow(_stmt, "expiresAtMillis")
        val _columnIndexOfConfirmedAtMillis: Int = getColumnIndexOrThrow(_stmt, "confirmedAtMillis")
        val _result: FundingRequestEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpFundingMethod: String
          _tmpFundingMethod = _stmt.getText(_columnIndexOfFundingMethod)
          val _tmpPaymentReference: String
          _tmpPaymentReference = _stmt.getText(_columnIndexOfPaymentReference)
          val _tmpProviderReference: String
          _tmpProviderReference = _stmt.getText(_columnIndexOfProviderReference)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpIndicativeBdtRate: Double
          _tmpIndicativeBdtRate = _stmt.getDouble(_columnIndexOfIndicativeBdtRate)
          val _tmpIndicativeBdtAmount: Double
          _tmpIndicativeBdtAmount = _stmt.getDouble(_columnIndexOfIndicativeBdtAmount)
          val _tmpFee: Double
          _tmpFee = _stmt.getDouble(_columnIndexOfFee)
          val _tmpFailureReason: String?
          if (_stmt.isNull(_columnIndexOfFailureReason)) {
            _tmpFailureReason = null
          } else {
            _tmpFailureReason = _stmt.getText(_columnIndexOfFailureReason)
          }
          val _tmpUserClaimedPaid: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUserClaimedPaid).toInt()
          _tmpUserClaimedPaid = _tmp != 0
          val _tmpUserClaimedPaidAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfUserClaimedPaidAtMillis)) {
            _tmpUserClaimedPaidAtMillis = null
          } else {
            _tmpUserClaimedPaidAtMillis = _stmt.getLong(_columnIndexOfUserClaimedPaidAtMillis)
          }
          val _tmpComplianceRiskScore: Int
          _tmpComplianceRiskScore = _stmt.getLong(_columnIndexOfComplianceRiskScore).toInt()
          val _tmpComplianceStatus: String
          _tmpComplianceStatus = _stmt.getText(_columnIndexOfComplianceStatus)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpExpiresAtMillis: Long
          _tmpExpiresAtMillis = _stmt.getLong(_columnIndexOfExpiresAtMillis)
          val _tmpConfirmedAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfConfirmedAtMillis)) {
            _tmpConfirmedAtMillis = null
          } else {
            _tmpConfirmedAtMillis = _stmt.getLong(_columnIndexOfConfirmedAtMillis)
          }
          _result = FundingRequestEntity(_tmpId,_tmpUserId,_tmpCurrency,_tmpAmount,_tmpFundingMethod,_tmpPaymentReference,_tmpProviderReference,_tmpStatus,_tmpIndicativeBdtRate,_tmpIndicativeBdtAmount,_tmpFee,_tmpFailureReason,_tmpUserClaimedPaid,_tmpUserClaimedPaidAtMillis,_tmpComplianceRiskScore,_tmpComplianceStatus,_tmpCreatedAtMillis,_tmpExpiresAtMillis,_tmpConfirmedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first instruction stored for the funding request, or null. With no ORDER BY, which
   * instruction counts as first is not fixed when several exist.
   */
  public override suspend fun getInstructionForFunding(fundingRequestId: String): PaymentInstructionEntity? {
    val _sql: String = "SELECT * FROM payment_instructions WHERE fundingRequestId = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, fundingRequestId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFundingRequestId: Int = getColumnIndexOrThrow(_stmt, "fundingRequestId")
        val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
        val _columnIndexOfAccountName: Int = getColumnIndexOrThrow(_stmt, "accountName")
        val _columnIndexOfIbanOrAccountNo: Int = getColumnIndexOrThrow(_stmt, "ibanOrAccountNo")
        val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfProviderName: Int = getColumnIndexOrThrow(_stmt, "providerName")
        val _columnIndexOfTransferDeadlineMillis: Int = getColumnIndexOrThrow(_stmt, "transferDeadlineMillis")
        val _columnIndexOfInstructionsMarkdown: Int = getColumnIndexOrThrow(_stmt, "instructionsMarkdown")
        val _result: PaymentInstructionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFundingRequestId: String
          _tmpFundingRequestId = _stmt.getText(_columnIndexOfFundingRequestId)
          val _tmpBankName: String
          _tmpBankName = _stmt.getText(_columnIndexOfBankName)
          val _tmpAccountName: String
          _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
          val _tmpIbanOrAccountNo: String
          _tmpIbanOrAccountNo = _stmt.getText(_columnIndexOfIbanOrAccountNo)
          val _tmpReferenceNumber: String
          _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpProviderName: String
          _tmpProviderName = _stmt.getText(_columnIndexOfProviderName)
          val _tmpTransferDeadlineMillis: Long
          _tmpTransferDeadlineMillis = _stmt.getLong(_columnIndexOfTransferDeadlineMillis)
          val _tmpInstructionsMarkdown: String
          _tmpInstructionsMarkdown = _stmt.getText(_columnIndexOfInstructionsMarkdown)
          _result = PaymentInstructionEntity(_tmpId,_tmpFundingRequestId,_tmpBankName,_tmpAccountName,_tmpIbanOrAccountNo,_tmpReferenceNumber,_tmpAmount,_tmpCurrency,_tmpProviderName,_tmpTransferDeadlineMillis,_tmpInstructionsMarkdown)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every payment recorded against the funding request in the order SQLite yields them,
   * since the query has no ORDER BY. An unknown id gives an empty list.
   */
  public override suspend fun getPaymentsForFunding(fundingRequestId: String): List<CollectionPaymentEntity> {
    val _sql: String = "SELECT * FROM collection_payments WHERE fundingRequestId = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, fundingRequestId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFundingRequestId: Int = getColumnIndexOrThrow(_stmt, "fundingRequestId")
        val _columnIndexOfProviderTransactionId: Int = getColumnIndexOrThrow(_stmt, "providerTransactionId")
        val _columnIndexOfAmountReceived: Int = getColumnIndexOrThrow(_stmt, "amountReceived")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfPaymentChannel: Int = getColumnIndexOrThrow(_stmt, "paymentChannel")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfReceivedAtMillis: Int = getColumnIndexOrThrow(_stmt, "receivedAtMillis")
        val _result: MutableList<CollectionPaymentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CollectionPaymentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFundingRequestId: String
          _tmpFundingRequestId = _stmt.getText(_columnIndexOfFundingRequestId)
          val _tmpProviderTransactionId: String
          _tmpProviderTransactionId = _stmt.getText(_columnIndexOfProviderTransactionId)
          val _tmpAmountReceived: Double
          _tmpAmountReceived = _stmt.getDouble(_columnIndexOfAmountReceived)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpPaymentChannel: String
          _tmpPaymentChannel = _stmt.getText(_columnIndexOfPaymentChannel)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpReceivedAtMillis: Long
          _tmpReceivedAtMillis = _stmt.getLong(_columnIndexOfReceivedAtMillis)
          _item = CollectionPaymentEntity(_tmpId,_tmpFundingRequestId,_tmpProviderTransactionId,_tmpAmountReceived,_tmpCurrency,_tmpPaymentChannel,_tmpStatus,_tmpReceivedAtMillis)
          _result.add(_item)
        }
        // _result is the lambda's value. No row is skipped, so the list size equals the number of
        // matching payments.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the request's events oldest first, which makes the list read as a timeline. It re-emits
   * after any change to funding_events, even for other requests, because change tracking covers
   * the whole table.
   */
  public override fun getEventsForFunding(fundingRequestId: String): Flow<List<FundingEventEntity>> {
    val _sql: String = "SELECT * FROM funding_events WHERE fundingRequestId = ? ORDER BY timestampMillis ASC"
    return createFlow(db, false, arrayOf("funding_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The request id is bound once, when the flow's query runs. Each new run binds it again on
        // a newly prepared statement.
        _stmt.bindText(_argIndex, fundingRequestId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFundingRequestId: Int = getColumnIndexOrThrow(_stmt, "fundingRequestId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTimestampMillis: Int = getColumnIndexOrThrow(_stmt, "timestampMillis")
        val _result: MutableList<FundingEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FundingEventEntity
          val _tmpId: Long
          // Event ids are read as Long, matching the bindLong used on insert.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpFundingRequestId: String
          _tmpFundingRequestId = _stmt.getText(_columnIndexOfFundingRequestId)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTimestampMillis: Long
          _tmpTimestampMillis = _stmt.getLong(_columnIndexOfTimestampMillis)
          _item = FundingEventEntity(_tmpId,_tmpFundingRequestId,_tmpStatus,_tmpDescription,_tmpTimestampMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a stored provider transaction by its idempotencyKey. A non-null result means a
   * transaction with that key has already been saved, and the returned row shows its
   * processedStatus.
   */
  public override suspend fun getProviderTransactionByIdempotency(key: String): ProviderTransactionEntity? {
    val _sql: String = "SELECT * FROM provider_transactions WHERE idempotencyKey = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfProviderTransactionId: Int = getColumnIndexOrThrow(_stmt, "providerTransactionId")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfFundingRequestId: Int = getColumnIndexOrThrow(_stmt, "fundingRequestId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfRawPayload: Int = getColumnIndexOrThrow(_stmt, "rawPayload")
        val _columnIndexOfSignature: Int = getColumnIndexOrThrow(_stmt, "signature")
        val _columnIndexOfProcessedStatus: Int = getColumnIndexOrThrow(_stmt, "processedStatus")
        val _columnIndexOfReceivedAtMillis: Int = getColumnIndexOrThrow(_stmt, "receivedAtMillis")
        val _result: ProviderTransactionEntity?
        if (_stmt.step()) {
          val _tmpProviderTransactionId: String
          _tmpProviderTransactionId = _stmt.getText(_columnIndexOfProviderTransactionId)
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpFundingRequestId: String?
          if (_stmt.isNull(_columnIndexOfFundingRequestId)) {
            _tmpFundingRequestId = null
          } else {
            _tmpFundingRequestId = _stmt.getText(_columnIndexOfFundingRequestId)
          }
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpRawPayload: String
          _tmpRawPayload = _stmt.getText(_columnIndexOfRawPayload)
          val _tmpSignature: String
          _tmpSignature = _stmt.getText(_columnIndexOfSignature)
          val _tmpProcessedStatus: String
          _tmpProcessedStatus = _stmt.getText(_columnIndexOfProcessedStatus)
          val _tmpReceivedAtMillis: Long
          _tmpReceivedAtMillis = _stmt.getLong(_columnIndexOfReceivedAtMillis)
          _result = ProviderTransactionEntity(_tmpProviderTransactionId,_tmpIdempotencyKey,_tmpFundingRequestId,_tmpAmount,_tmpCurrency,_tmpRawPayload,_tmpSignature,_tmpProcessedStatus,_tmpReceivedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The same mapping as the idempotency lookup, keyed on providerTransactionId instead. It returns
   * null when the id is unknown.
   */
  public override suspend fun getProviderTransactionById(txId: String): ProviderTransactionEntity? {
    val _sql: String = "SELECT * FROM provider_transactions WHERE providerTransactionId = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, txId)
        val _columnIndexOfProviderTransactionId: Int = getColumnIndexOrThrow(_stmt, "providerTransactionId")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfFundingRequestId: Int = getColumnIndexOrThrow(_stmt, "fundingRequestId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfRawPayload: Int = getColumnIndexOrThrow(_stmt, "rawPayload")
        val _columnIndexOfSignature: Int = getColumnIndexOrThrow(_stmt, "signature")
        val _columnIndexOfProcessedStatus: Int = getColumnIndexOrThrow(_stmt, "processedStatus")
        val _columnIndexOfReceivedAtMillis: Int = getColumnIndexOrThrow(_stmt, "receivedAtMillis")
        val _result: ProviderTransactionEntity?
        if (_stmt.step()) {
          val _tmpProviderTransactionId: String
          _tmpProviderTransactionId = _stmt.getText(_columnIndexOfProviderTransactionId)
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpFundingRequestId: String?
          if (_stmt.isNull(_columnIndexOfFundingRequestId)) {
            _tmpFundingRequestId = null
          } else {
            _tmpFundingRequestId = _stmt.getText(_columnIndexOfFundingRequestId)
          }
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpRawPayload: String
          _tmpRawPayload = _stmt.getText(_columnIndexOfRawPayload)
          val _tmpSignature: String
          _tmpSignature = _stmt.getText(_columnIndexOfSignature)
          val _tmpProcessedStatus: String
          _tmpProcessedStatus = _stmt.getText(_columnIndexOfProcessedStatus)
          val _tmpReceivedAtMillis: Long
          _tmpReceivedAtMillis = _stmt.getLong(_columnIndexOfReceivedAtMillis)
          _result = ProviderTransactionEntity(_tmpProviderTransactionId,_tmpIdempotencyKey,_tmpFundingRequestId,_tmpAmount,_tmpCurrency,_tmpRawPayload,_tmpSignature,_tmpProcessedStatus,_tmpReceivedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every reconciliation case, newest first. Three fields may come back null:
   * providerTransactionId, notes and resolvedAtMillis.
   */
  public override fun getAllReconciliationCases(): Flow<List<ReconciliationCaseEntity>> {
    val _sql: String = "SELECT * FROM reconciliation_cases ORDER BY createdAtMillis DESC"
    return createFlow(db, false, arrayOf("reconciliation_cases")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCaseId: Int = getColumnIndexOrThrow(_stmt, "caseId")
        val _columnIndexOfFundingRequestId: Int = getColumnIndexOrThrow(_stmt, "fundingRequestId")
        val _columnIndexOfProviderTransactionId: Int = getColumnIndexOrThrow(_stmt, "providerTransactionId")
        val _columnIndexOfDifferenceType: Int = getColumnIndexOrThrow(_stmt, "differenceType")
        val _columnIndexOfExpectedAmount: Int = getColumnIndexOrThrow(_stmt, "expectedAmount")
        val _columnIndexOfActualAmount: Int = getColumnIndexOrThrow(_stmt, "actualAmount")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _columnIndexOfResolvedAtMillis: Int = getColumnIndexOrThrow(_stmt, "resolvedAtMillis")
        val _result: MutableList<ReconciliationCaseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReconciliationCaseEntity
          val _tmpCaseId: String
          _tmpCaseId = _stmt.getText(_columnIndexOfCaseId)
          val _tmpFundingRequestId: String
          _tmpFundingRequestId = _stmt.getText(_columnIndexOfFundingRequestId)
          val _tmpProviderTransactionId: String?
          if (_stmt.isNull(_columnIndexOfProviderTransactionId)) {
            _tmpProviderTransactionId = null
          } else {
            _tmpProviderTransactionId = _stmt.getText(_columnIndexOfProviderTransactionId)
          }
          val _tmpDifferenceType: String
          _tmpDifferenceType = _stmt.getText(_columnIndexOfDifferenceType)
          val _tmpExpectedAmount: Double
          _tmpExpectedAmount = _stmt.getDouble(_columnIndexOfExpectedAmount)
          val _tmpActualAmount: Double
          _tmpActualAmount = _stmt.getDouble(_columnIndexOfActualAmount)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpResolvedAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfResolvedAtMillis)) {
            _tmpResolvedAtMillis = null
          } else {
            _tmpResolvedAtMillis = _stmt.getLong(_columnIndexOfResolvedAtMillis)
          }
          _item = ReconciliationCaseEntity(_tmpCaseId,_tmpFundingRequestId,_tmpProviderTransactionId,_tmpDifferenceType,_tmpExpectedAmount,_tmpActualAmount,_tmpCurrency,_tmpStatus,_tmpNotes,_tmpCreatedAtMillis,_tmpResolvedAtMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every refund, newest first, including completed and pending ones alike.
   * completedAtMillis is null for rows that have no completion time yet.
   */
  public override fun getAllRefunds(): Flow<List<RefundEntity>> {
    val _sql: String = "SELECT * FROM refunds ORDER BY createdAtMillis DESC"
    return createFlow(db, false, arrayOf("refunds")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfRefundId: Int = getColumnIndexOrThrow(_stmt, "refundId")
        val _columnIndexOfReferenceType: Int = getColumnIndexOrThrow(_stmt, "referenceType")
        val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfProviderRefundReference: Int = getColumnIndexOrThrow(_stmt, "providerRefundReference")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _columnIndexOfCompletedAtMillis: Int = getColumnIndexOrThrow(_stmt, "completedAtMillis")
        val _result: MutableList<RefundEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RefundEntity
          val _tmpRefundId: String
          _tmpRefundId = _stmt.getText(_columnIndexOfRefundId)
          val _tmpReferenceType: String
          _tmpReferenceType = _stmt.getText(_columnIndexOfReferenceType)
          val _tmpReferenceId: String
          _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpProviderRefundReference: String
          _tmpProviderRefundReference = _stmt.getText(_columnIndexOfProviderRefundReference)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpCompletedAtMillis: Long?
          if (_stmt.isNull(_columnIndexOfCompletedAtMillis)) {
            _tmpCompletedAtMillis = null
          } else {
            _tmpCompletedAtMillis = _stmt.getLong(_columnIndexOfCompletedAtMillis)
          }
          _item = RefundEntity(_tmpRefundId,_tmpReferenceType,_tmpReferenceId,_tmpAmount,_tmpCurrency,_tmpReason,_tmpStatus,_tmpProviderRefundReference,_tmpCreatedAtMillis,_tmpCompletedAtMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sorts favourites first (1 before 0), then by higher transfer count, then newest first. For
   * example, A (favourite, 2 transfers), B (not favourite, 9) and C (favourite, 5) come out as C,
   * A, B.
   */
  public override fun getAllRecipients(): Flow<List<RecipientEntity>> {
    val _sql: String = "SELECT * FROM recipients ORDER BY isFavorite DESC, totalTransfersCount DESC, createdAtMillis DESC"
    return createFlow(db, false, arrayOf("recipients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfMobileNumber: Int = getColumnIndexOrThrow(_stmt, "mobileNumber")
        val _columnIndexOfRelationship: Int = getColumnIndexOrThrow(_stmt, "relationship")
        val _columnIndexOfPayoutMethod: Int = getColumnIndexOrThrow(_stmt, "payoutMethod")
        val _columnIndexOfAccountDetails: Int = getColumnIndexOrThrow(_stmt, "accountDetails")
        val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
        val _columnIndexOfBranchName: Int = getColumnIndexOrThrow(_stmt, "branchName")
        val _columnIndexOfAccountType: Int = getColumnIndexOrThrow(_stmt, "accountType")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfTotalTransfersCount: Int = getColumnIndexOrThrow(_stmt, "totalTransfersCount")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: MutableList<RecipientEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecipientEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpMobileNumber: String
          _tmpMobileNumber = _stmt.getText(_columnIndexOfMobileNumber)
          val _tmpRelationship: String
          _tmpRelationship = _stmt.getText(_columnIndexOfRelationship)
          val _tmpPayoutMethod: String
          _tmpPayoutMethod = _stmt.getText(_columnIndexOfPayoutMethod)
          val _tmpAccountDetails: String
          _tmpAccountDetails = _stmt.getText(_columnIndexOfAccountDetails)
          val _tmpBankName: String?
          if (_stmt.isNull(_columnIndexOfBankName)) {
            _tmpBankName = null
          } else {
            _tmpBankName = _stmt.getText(_columnIndexOfBankName)
          }
          val _tmpBranchName: String?
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName)
          }
          val _tmpAccountType: String?
          if (_stmt.isNull(_columnIndexOfAccountType)) {
            _tmpAccountType = null
          } else {
            _tmpAccountType = _stmt.getText(_columnIndexOfAccountType)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          // The favourite flag comes back as true for any nonzero value. updateRecipientFavorite
          // writes only 1 or 0.
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpTotalTransfersCount: Int
          // The transfer count is narrowed from Long to Int, so a value outside Int range would
          // wrap.
          _tmpTotalTransfersCount = _stmt.getLong(_columnIndexOfTotalTransfersCount).toInt()
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _item = RecipientEntity(_tmpId,_tmpUserId,_tmpFullName,_tmpMobileNumber,_tmpRelationship,_tmpPayoutMethod,_tmpAccountDetails,_tmpBankName,_tmpBranchName,_tmpAccountType,_tmpIsFavorite,_tmpTotalTransfersCount,_tmpCreatedAtMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one recipient by id and returns null when none matches. This is a single read, not
   * observed afterwards.
   */
  public override suspend fun getRecipientById(id: String): RecipientEntity? {
    val _sql: String = "SELECT * FROM recipients WHERE id = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfMobileNumber: Int = getColumnIndexOrThrow(_stmt, "mobileNumber")
        val _columnIndexOfRelationship: Int = getColumnIndexOrThrow(_stmt, "relationship")
        val _columnIndexOfPayoutMethod: Int = getColumnIndexOrThrow(_stmt, "payoutMethod")
        val _columnIndexOfAccountDetails: Int = getColumnIndexOrThrow(_stmt, "accountDetails")
        val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
        val _columnIndexOfBranchName: Int = getColumnIndexOrThrow(_stmt, "branchName")
        val _columnIndexOfAccountType: Int = getColumnIndexOrThrow(_stmt, "accountType")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfTotalTransfersCount: Int = getColumnIndexOrThrow(_stmt, "totalTransfersCount")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: RecipientEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpMobileNumber: String
          _tmpMobileNumber = _stmt.getText(_columnIndexOfMobileNumber)
          val _tmpRelationship: String
          _tmpRelationship = _stmt.getText(_columnIndexOfRelationship)
          val _tmpPayoutMethod: String
          _tmpPayoutMethod = _stmt.getText(_columnIndexOfPayoutMethod)
          val _tmpAccountDetails: String
          _tmpAccountDetails = _stmt.getText(_columnIndexOfAccountDetails)
          val _tmpBankName: String?
          if (_stmt.isNull(_columnIndexOfBankName)) {
            _tmpBankName = null
          } else {
            _tmpBankName = _stmt.getText(_columnIndexOfBankName)
          }
          val _tmpBranchName: String?
          if (_stmt.isNull(_columnIndexOfBranchName)) {
            _tmpBranchName = null
          } else {
            _tmpBranchName = _stmt.getText(_columnIndexOfBranchName)
          }
          val _tmpAccountType: String?
          if (_stmt.isNull(_columnIndexOfAccountType)) {
            _tmpAccountType = null
          } else {
            _tmpAccountType = _stmt.getText(_columnIndexOfAccountType)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpTotalTransfersCount: Int
          _tmpTotalTransfersCount = _stmt.getLong(_columnIndexOfTotalTransfersCount).toInt()
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _result = RecipientEntity(_tmpId,_tmpUserId,_tmpFullName,_tmpMobileNumber,_tmpRelationship,_tmpPayoutMethod,_tmpAccountDetails,_tmpBankName,_tmpBranchName,_tmpAccountType,_tmpIsFavorite,_tmpTotalTransfersCount,_tmpCreatedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every transfer, newest createdAtMillis first. updateTransferStatus changes only
   * updatedAtMillis, so status updates do not reorder this list.
   */
  public override fun getAllTransfers(): Flow<List<TransferEntity>> {
    val _sql: String = "SELECT * FROM transfers ORDER BY createdAtMillis DESC"
    return createFlow(db, false, arrayOf("transfers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCorridorId: Int = getColumnIndexOrThrow(_stmt, "corridorId")
        val _columnIndexOfSourceCurrency: Int = getColumnIndexOrThrow(_stmt, "sourceCurrency")
        val _columnIndexOfSendAmount: Int = getColumnIndexOrThrow(_stmt, "sendAmount")
        val _columnIndexOfTargetCurrency: Int = getColumnIndexOrThrow(_stmt, "targetCurrency")
        val _columnIndexOfRecipientAmount: Int = getColumnIndexOrThrow(_stmt, "recipientAmount")
        val _columnIndexOfExchangeRate: Int = getColumnIndexOrThrow(_stmt, "exchangeRate")
        val _columnIndexOfServiceFee: Int = getColumnIndexOrThrow(_stmt, "serviceFee")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfRecipientId: Int = getColumnIndexOrThrow(_stmt, "recipientId")
        val _columnIndexOfRecipientName: Int = getColumnIndexOrThrow(_stmt, "recipientName")
        val _columnIndexOfRecipientPhone: Int = getColumnIndexOrThrow(_stmt, "recipientPhone")
        val _columnIndexOfPayoutMethod: Int = getColumnIndexOrThrow(_stmt, "payoutMethod")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfQuoteId: Int = getColumnIndexOrThrow(_stmt, "quoteId")
        val _columnIndexOfProviderReference: Int = getColumnIndexOrThrow(_stmt, "providerReference")
        val _columnIndexOfPayoutReference: Int = getColumnIndexOrThrow(_stmt, "payoutReference")
        val _columnIndexOfFailureReason: Int = getColumnIndexOrThrow(_stmt, "failureReason")
        val _columnIndexOfIsDemo: Int = getColumnIndexOrThrow(_stmt, "isDemo")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updatedAtMillis")
        val _result: MutableList<TransferEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TransferEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpCorridorId: String
          _tmpCorridorId = _stmt.getText(_columnIndexOfCorridorId)
          val _tmpSourceCurrency: String
          _tmpSourceCurrency = _stmt.getText(_columnIndexOfSourceCurrency)
          val _tmpSendAmount: Double
          _tmpSendAmount = _stmt.getDouble(_columnIndexOfSendAmount)
          val _tmpTargetCurrency: String
          _tmpTargetCurrency = _stmt.getText(_columnIndexOfTargetCurrency)
          val _tmpRecipientAmount: Double
          _tmpRecipientAmount = _stmt.getDouble(_columnIndexOfRecipientAmount)
          val _tmpExchangeRate: Double
          _tmpExchangeRate = _stmt.getDouble(_columnIndexOfExchangeRate)
          val _tmpServiceFee: Double
          _tmpServiceFee = _stmt.getDouble(_columnIndexOfServiceFee)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpRecipientId: String
          _tmpRecipientId = _stmt.getText(_columnIndexOfRecipientId)
          val _tmpRecipientName: String
          _tmpRecipientName = _stmt.getText(_columnIndexOfRecipientName)
          val _tmpRecipientPhone: String
          _tmpRecipientPhone = _stmt.getText(_columnIndexOfRecipientPhone)
          val _tmpPayoutMethod: String
          _tmpPayoutMethod = _stmt.getText(_columnIndexOfPayoutMethod)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpQuoteId: String
          _tmpQuoteId = _stmt.getText(_columnIndexOfQuoteId)
          val _tmpProviderReference: String
          _tmpProviderReference = _stmt.getText(_columnIndexOfProviderReference)
          val _tmpPayoutReference: String
          _tmpPayoutReference = _stmt.getText(_columnIndexOfPayoutReference)
          val _tmpFailureReason: String?
          if (_stmt.isNull(_columnIndexOfFailureReason)) {
            _tmpFailureReason = null
          } else {
            _tmpFailureReason = _stmt.getText(_columnIndexOfFailureReason)
          }
          val _tmpIsDemo: Boolean
          val _tmp: Int
          // The demo flag is decoded with != 0, just as isDemo was encoded as 1 or 0 on insert and
          // update.
          _tmp = _stmt.getLong(_columnIndexOfIsDemo).toInt()
          _tmpIsDemo = _tmp != 0
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _item = TransferEntity(_tmpId,_tmpUserId,_tmpCorridorId,_tmpSourceCurrency,_tmpSendAmount,_tmpTargetCurrency,_tmpRecipientAmount,_tmpExchangeRate,_tmpServiceFee,_tmpDiscount,_tmpRecipientId,_tmpRecipientName,_tmpRecipientPhone,_tmpPayoutMethod,_tmpPaymentMethod,_tmpStatus,_tmpQuoteId,_tmpProviderReference,_tmpPayoutReference,_tmpFailureReason,_tmpIsDemo,_tmpCreatedAtMillis,_tmpUpdatedAtMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one transfer by id and returns null when none matches. It reads on a read-only
   * connection without a transaction.
   */
  public override suspend fun getTransferById(id: String): TransferEntity? {
    val _sql: String = "SELECT * FROM transfers WHERE id = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCorridorId: Int = getColumnIndexOrThrow(_stmt, "corridorId")
        val _columnIndexOfSourceCurrency: Int = getColumnIndexOrThrow(_stmt, "sourceCurrency")
        val _columnIndexOfSendAmount: Int = getColumnIndexOrThrow(_stmt, "sendAmount")
        val _columnIndexOfTargetCurrency: Int = getColumnIndexOrThrow(_stmt, "targetCurrency")
        val _columnIndexOfRecipientAmount: Int = getColumnIndexOrThrow(_stmt, "recipientAmount")
        val _columnIndexOfExchangeRate: Int = getColumnIndexOrThrow(_stmt, "exchangeRate")
        val _columnIndexOfServiceFee: Int = getColumnIndexOrThrow(_stmt, "serviceFee")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfRecipientId: Int = getColumnIndexOrThrow(_stmt, "recipientId")
        val _columnIndexOfRecipientName: Int = getColumnIndexOrThrow(_stmt, "recipientName")
        val _columnIndexOfRecipientPhone: Int = getColumnIndexOrThrow(_stmt, "recipientPhone")
        val _columnIndexOfPayoutMethod: Int = getColumnIndexOrThrow(_stmt, "payoutMethod")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfQuoteId: Int = getColumnIndexOrThrow(_stmt, "quoteId")
        val _columnIndexOfProviderReference: Int = getColumnIndexOrThrow(_stmt, "providerReference")
        val _columnIndexOfPayoutReference: Int = getColumnIndexOrThrow(_stmt, "payoutReference")
        val _columnIndexOfFailureReason: Int = getColumnIndexOrThrow(_stmt, "failureReason")
        val _columnIndexOfIsDemo: Int = getColumnIndexOrThrow(_stmt, "isDemo")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updatedAtMillis")
        val _result: TransferEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpCorridorId: String
          _tmpCorridorId = _stmt.getText(_columnIndexOfCorridorId)
          val _tmpSourceCurrency: String
          _tmpSourceCurrency = _stmt.getText(_columnIndexOfSourceCurrency)
          val _tmpSendAmount: Double
          _tmpSendAmount = _stmt.getDouble(_columnIndexOfSendAmount)
          val _tmpTargetCurrency: String
          _tmpTargetCurrency = _stmt.getText(_columnIndexOfTargetCurrency)
          val _tmpRecipientAmount: Double
          _tmpRecipientAmount = _stmt.getDouble(_columnIndexOfRecipientAmount)
          val _tmpExchangeRate: Double
          _tmpExchangeRate = _stmt.getDouble(_columnIndexOfExchangeRate)
          val _tmpServiceFee: Double
          _tmpServiceFee = _stmt.getDouble(_columnIndexOfServiceFee)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpRecipientId: String
          _tmpRecipientId = _stmt.getText(_columnIndexOfRecipientId)
          val _tmpRecipientName: String
          _tmpRecipientName = _stmt.getText(_columnIndexOfRecipientName)
          val _tmpRecipientPhone: String
          _tmpRecipientPhone = _stmt.getText(_columnIndexOfRecipientPhone)
          val _tmpPayoutMethod: String
          _tmpPayoutMethod = _stmt.getText(_columnIndexOfPayoutMethod)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpQuoteId: String
          _tmpQuoteId = _stmt.getText(_columnIndexOfQuoteId)
          val _tmpProviderReference: String
          _tmpProviderReference = _stmt.getText(_columnIndexOfProviderReference)
          val _tmpPayoutReference: String
          _tmpPayoutReference = _stmt.getText(_columnIndexOfPayoutReference)
          val _tmpFailureReason: String?
          if (_stmt.isNull(_columnIndexOfFailureReason)) {
            _tmpFailureReason = null
          } else {
            _tmpFailureReason = _stmt.getText(_columnIndexOfFailureReason)
          }
          val _tmpIsDemo: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDemo).toInt()
          _tmpIsDemo = _tmp != 0
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _result = TransferEntity(_tmpId,_tmpUserId,_tmpCorridorId,_tmpSourceCurrency,_tmpSendAmount,_tmpTargetCurrency,_tmpRecipientAmount,_tmpExchangeRate,_tmpServiceFee,_tmpDiscount,_tmpRecipientId,_tmpRecipientName,_tmpRecipientPhone,_tmpPayoutMethod,_tmpPaymentMethod,_tmpStatus,_tmpQuoteId,_tmpProviderReference,_tmpPayoutReference,_tmpFailureReason,_tmpIsDemo,_tmpCreatedAtMillis,_tmpUpdatedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits a transfer's events oldest first. Events are stored with OR IGNORE, so a retried insert
   * with the same id does not add a second line here.
   */
  public override fun getEventsForTransfer(transferId: String): Flow<List<TransferEventEntity>> {
    val _sql: String = "SELECT * FROM transfer_events WHERE transferId = ? ORDER BY timestampMillis ASC"
    return createFlow(db, false, arrayOf("transfer_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, transferId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransferId: Int = getColumnIndexOrThrow(_stmt, "transferId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTimestampMillis: Int = getColumnIndexOrThrow(_stmt, "timestampMillis")
        val _result: MutableList<TransferEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TransferEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTransferId: String
          _tmpTransferId = _stmt.getText(_columnIndexOfTransferId)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTimestampMillis: Long
          _tmpTimestampMillis = _stmt.getLong(_columnIndexOfTimestampMillis)
          _item = TransferEventEntity(_tmpId,_tmpTransferId,_tmpStatus,_tmpDescription,_tmpTimestampMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every compliance case, newest first. resolution may be null.
   */
  public override fun getAllComplianceCases(): Flow<List<ComplianceCaseEntity>> {
    val _sql: String = "SELECT * FROM compliance_cases ORDER BY createdAtMillis DESC"
    return createFlow(db, false, arrayOf("compliance_cases")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCaseId: Int = getColumnIndexOrThrow(_stmt, "caseId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
        val _columnIndexOfRiskScore: Int = getColumnIndexOrThrow(_stmt, "riskScore")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAssignedOfficer: Int = getColumnIndexOrThrow(_stmt, "assignedOfficer")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _columnIndexOfResolution: Int = getColumnIndexOrThrow(_stmt, "resolution")
        val _result: MutableList<ComplianceCaseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ComplianceCaseEntity
          val _tmpCaseId: String
          _tmpCaseId = _stmt.getText(_columnIndexOfCaseId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpTransactionId: String
          _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
          val _tmpRiskScore: Int
          // riskScore is stored as a 64-bit integer and narrowed to Int here. Values outside Int
          // range would wrap.
          _tmpRiskScore = _stmt.getLong(_columnIndexOfRiskScore).toInt()
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAssignedOfficer: String
          _tmpAssignedOfficer = _stmt.getText(_columnIndexOfAssignedOfficer)
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          val _tmpResolution: String?
          if (_stmt.isNull(_columnIndexOfResolution)) {
            _tmpResolution = null
          } else {
            _tmpResolution = _stmt.getText(_columnIndexOfResolution)
          }
          _item = ComplianceCaseEntity(_tmpCaseId,_tmpUserId,_tmpTransactionId,_tmpRiskScore,_tmpReason,_tmpStatus,_tmpAssignedOfficer,_tmpCreatedAtMillis,_tmpResolution)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every ledger account. The query has no ORDER BY, so the list order is whatever SQLite
   * returns and may change between emissions.
   */
  public override fun getAllLedgerAccounts(): Flow<List<LedgerAccountEntity>> {
    val _sql: String = "SELECT * FROM ledger_accounts"
    return createFlow(db, false, arrayOf("ledger_accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAccountCode: Int = getColumnIndexOrThrow(_stmt, "accountCode")
        val _columnIndexOfAccountName: Int = getColumnIndexOrThrow(_stmt, "accountName")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfAccountType: Int = getColumnIndexOrThrow(_stmt, "accountType")
        val _result: MutableList<LedgerAccountEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LedgerAccountEntity
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(_columnIndexOfAccountCode)
          val _tmpAccountName: String
          _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpBalance: Double
          _tmpBalance = _stmt.getDouble(_columnIndexOfBalance)
          val _tmpAccountType: String
          _tmpAccountType = _stmt.getText(_columnIndexOfAccountType)
          _item = LedgerAccountEntity(_tmpAccountCode,_tmpAccountName,_tmpCurrency,_tmpBalance,_tmpAccountType)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one ledger account by accountCode and returns null when the code is unknown.
   */
  public override suspend fun getLedgerAccount(code: String): LedgerAccountEntity? {
    val _sql: String = "SELECT * FROM ledger_accounts WHERE accountCode = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfAccountCode: Int = getColumnIndexOrThrow(_stmt, "accountCode")
        val _columnIndexOfAccountName: Int = getColumnIndexOrThrow(_stmt, "accountName")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfAccountType: Int = getColumnIndexOrThrow(_stmt, "accountType")
        val _result: LedgerAccountEntity?
        if (_stmt.step()) {
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(_columnIndexOfAccountCode)
          val _tmpAccountName: String
          _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpBalance: Double
          _tmpBalance = _stmt.getDouble(_columnIndexOfBalance)
          val _tmpAccountType: String
          _tmpAccountType = _stmt.getText(_columnIndexOfAccountType)
          _result = LedgerAccountEntity(_tmpAccountCode,_tmpAccountName,_tmpCurrency,_tmpBalance,_tmpAccountType)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits ledger transactions, newest timestampMillis first. Transactions with equal timestamps
   * have no defined order between them.
   */
  public override fun getAllLedgerTransactions(): Flow<List<LedgerTransactionEntity>> {
    val _sql: String = "SELECT * FROM ledger_transactions ORDER BY timestampMillis DESC"
    return createFlow(db, false, arrayOf("ledger_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transactionType")
        val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTimestampMillis: Int = getColumnIndexOrThrow(_stmt, "timestampMillis")
        val _result: MutableList<LedgerTransactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LedgerTransactionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTransactionType: String
          _tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
          val _tmpReferenceId: String
          _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTimestampMillis: Long
          _tmpTimestampMillis = _stmt.getLong(_columnIndexOfTimestampMillis)
          _item = LedgerTransactionEntity(_tmpId,_tmpTransactionType,_tmpReferenceId,_tmpStatus,_tmpDescription,_tmpTimestampMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every ledger entry, newest first. Each entry carries its debit and credit account codes
   * as stored, without joining the account rows.
   */
  public override fun getAllLedgerEntries(): Flow<List<LedgerEntryEntity>> {
    val _sql: String = "SELECT * FROM ledger_entries ORDER BY timestampMillis DESC"
    return createFlow(db, false, arrayOf("ledger_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
        val _columnIndexOfDebitAccountCode: Int = getColumnIndexOrThrow(_stmt, "debitAccountCode")
        val _columnIndexOfCreditAccountCode: Int = getColumnIndexOrThrow(_stmt, "creditAccountCode")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTimestampMillis: Int = getColumnIndexOrThrow(_stmt, "timestampMillis")
        val _result: MutableList<LedgerEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LedgerEntryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTransactionId: String
          _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
          val _tmpDebitAccountCode: String
          _tmpDebitAccountCode = _stmt.getText(_columnIndexOfDebitAccountCode)
          val _tmpCreditAccountCode: String
          _tmpCreditAccountCode = _stmt.getText(_columnIndexOfCreditAccountCode)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTimestampMillis: Long
          _tmpTimestampMillis = _stmt.getLong(_columnIndexOfTimestampMillis)
          _item = LedgerEntryEntity(_tmpId,_tmpTransactionId,_tmpDebitAccountCode,_tmpCreditAccountCode,_tmpAmount,_tmpCurrency,_tmpDescription,_tmpTimestampMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every support ticket, newest first. transactionId and reply may be null.
   */
  public override fun getAllSupportTickets(): Flow<List<SupportTicketEntity>> {
    val _sql: String = "SELECT * FROM support_tickets ORDER BY createdAtMillis DESC"
    return createFlow(db, false, arrayOf("support_tickets")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfReply: Int = getColumnIndexOrThrow(_stmt, "reply")
        val _columnIndexOfCreatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "createdAtMillis")
        val _result: MutableList<SupportTicketEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SupportTicketEntity
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpTransactionId: String?
          if (_stmt.isNull(_columnIndexOfTransactionId)) {
            _tmpTransactionId = null
          } else {
            _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
          }
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpPriority: String
          _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpReply: String?
          if (_stmt.isNull(_columnIndexOfReply)) {
            _tmpReply = null
          } else {
            _tmpReply = _stmt.getText(_columnIndexOfReply)
          }
          val _tmpCreatedAtMillis: Long
          _tmpCreatedAtMillis = _stmt.getLong(_columnIndexOfCreatedAtMillis)
          _item = SupportTicketEntity(_tmpTicketId,_tmpUserId,_tmpTransactionId,_tmpCategory,_tmpPriority,_tmpStatus,_tmpMessage,_tmpReply,_tmpCreatedAtMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every notification, read or unread, newest first. markNotificationAsRead triggers a
   * fresh emission after it commits.
   */
  public override fun getAllNotifications(): Flow<List<NotificationEntity>> {
    val _sql: String = "SELECT * FROM notifications ORDER BY timestampMillis DESC"
    return createFlow(db, false, arrayOf("notifications")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfChannel: Int = getColumnIndexOrThrow(_stmt, "channel")
        val _columnIndexOfTimestampMillis: Int = getColumnIndexOrThrow(_stmt, "timestampMillis")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _result: MutableList<NotificationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: NotificationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpChannel: String
          _tmpChannel = _stmt.getText(_columnIndexOfChannel)
          val _tmpTimestampMillis: Long
          _tmpTimestampMillis = _stmt.getLong(_columnIndexOfTimestampMillis)
          val _tmpIsRead: Boolean
          val _tmp: Int
          // isRead is 1 after markNotificationAsRead and is decoded as true for any nonzero value.
          _tmp = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp != 0
          _item = NotificationEntity(_tmpId,_tmpUserId,_tmpTitle,_tmpMessage,_tmpChannel,_tmpTimestampMillis,_tmpIsRead)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits at most the 100 newest audit logs. Older rows stay stored but are never returned here.
   * For example, with 250 logs stored, only the 100 with the latest timestampMillis appear.
   */
  public override fun getRecentAuditLogs(): Flow<List<AuditLogEntity>> {
    val _sql: String = "SELECT * FROM audit_logs ORDER BY timestampMillis DESC LIMIT 100"
    return createFlow(db, false, arrayOf("audit_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfActorId: Int = getColumnIndexOrThrow(_stmt, "actorId")
        val _columnIndexOfActorType: Int = getColumnIndexOrThrow(_stmt, "actorType")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _columnIndexOfResourceType: Int = getColumnIndexOrThrow(_stmt, "resourceType")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "resourceId")
        val _columnIndexOfIpAddress: Int = getColumnIndexOrThrow(_stmt, "ipAddress")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfMetadata: Int = getColumnIndexOrThrow(_stmt, "metadata")
        val _columnIndexOfTimestampMillis: Int = getColumnIndexOrThrow(_stmt, "timestampMillis")
        val _result: MutableList<AuditLogEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AuditLogEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpActorId: String
          _tmpActorId = _stmt.getText(_columnIndexOfActorId)
          val _tmpActorType: String
          _tmpActorType = _stmt.getText(_columnIndexOfActorType)
          val _tmpAction: String
          _tmpAction = _stmt.getText(_columnIndexOfAction)
          val _tmpResourceType: String
          _tmpResourceType = _stmt.getText(_columnIndexOfResourceType)
          val _tmpResourceId: String
          _tmpResourceId = _stmt.getText(_columnIndexOfResourceId)
          val _tmpIpAddress: String
          _tmpIpAddress = _stmt.getText(_columnIndexOfIpAddress)
          val _tmpDeviceId: String
          _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          val _tmpMetadata: String?
          if (_stmt.isNull(_columnIndexOfMetadata)) {
            _tmpMetadata = null
          } else {
            _tmpMetadata = _stmt.getText(_columnIndexOfMetadata)
          }
          val _tmpTimestampMillis: Long
          _tmpTimestampMillis = _stmt.getLong(_columnIndexOfTimestampMillis)
          _item = AuditLogEntity(_tmpId,_tmpActorId,_tmpActorType,_tmpAction,_tmpResourceType,_tmpResourceId,_tmpIpAddress,_tmpDeviceId,_tmpMetadata,_tmpTimestampMillis)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets status and confirmedAtMillis for one id in a write transaction. Passing null for
   * confirmedAt writes NULL, which clears any time stored before. An id that matches nothing
   * changes no rows and raises no error.
   */
  public override suspend fun updateFundingStatus(
    id: String,
    status: String,
    confirmedAt: Long?,
  ) {
    val _sql: String = "UPDATE funding_requests SET status = ?, confirmedAtMillis = ? WHERE id = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        // _argIndex is set explicitly before each bind so that the numbers follow the ? marks in
        // the SQL: status 1, confirmedAtMillis 2, id 3.
        _argIndex = 2
        if (confirmedAt == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, confirmedAt)
        }
        _argIndex = 3
        _stmt.bindText(_argIndex, id)
        // A single step() executes the UPDATE. No rows come back, so its result is not read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * In one statement, sets the claimed flag to 1, records the timestamp and sets status to
   * 'PAYMENT_PENDING', whatever status the row held before. Because the status is written as a
   * literal, any other value in use elsewhere has to match this exact text.
   */
  public override suspend fun markUserClaimedPaid(id: String, timestamp: Long) {
    val _sql: String = "UPDATE funding_requests SET userClaimedPaid = 1, userClaimedPaidAtMillis = ?, status = 'PAYMENT_PENDING' WHERE id = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The timestamp fills the first placeholder and the id the second. The flag and status
        // values are fixed in the SQL itself.
        _stmt.bindLong(_argIndex, timestamp)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites status, resolvedAtMillis and notes together. A null for either optional argument
   * writes NULL, so a call meant only to change the status that passes notes = null also erases
   * the existing notes.
   */
  public override suspend fun updateReconciliationCase(
    caseId: String,
    status: String,
    resolvedAt: Long?,
    notes: String?,
  ) {
    val _sql: String = "UPDATE reconciliation_cases SET status = ?, resolvedAtMillis = ?, notes = ? WHERE caseId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        if (resolvedAt == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, resolvedAt)
        }
        _argIndex = 3
        // Notes follow the same null handling as resolvedAt: null binds NULL, anything else binds
        // the text.
        if (notes == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, notes)
        }
        _argIndex = 4
        _stmt.bindText(_argIndex, caseId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets status and completedAtMillis for one refund. A null completedAt writes NULL, and an
   * unknown refundId changes nothing without error.
   */
  public override suspend fun updateRefundStatus(
    refundId: String,
    status: String,
    completedAt: Long?,
  ) {
    val _sql: String = "UPDATE refunds SET status = ?, completedAtMillis = ? WHERE refundId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        if (completedAt == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, completedAt)
        }
        _argIndex = 3
        _stmt.bindText(_argIndex, refundId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Touches only isFavorite. Unlike insertRecipient, it leaves the transfer count and every other
   * column as stored, and the commit makes getAllRecipients emit again in the new order.
   */
  public override suspend fun updateRecipientFavorite(id: String, isFavorite: Boolean) {
    val _sql: String = "UPDATE recipients SET isFavorite = ? WHERE id = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Boolean is stored as 1 or 0, matching what the readers decode with != 0.
        val _tmp: Int = if (isFavorite) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes only status and updatedAtMillis. createdAtMillis is left alone, so the transfer keeps
   * its place in getAllTransfers; an unknown id updates nothing.
   */
  public override suspend fun updateTransferStatus(
    id: String,
    status: String,
    timestamp: Long,
  ) {
    val _sql: String = "UPDATE transfers SET status = ?, updatedAtMillis = ? WHERE id = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, timestamp)
        _argIndex = 3
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets status and resolution for one compliance case. A null resolution writes NULL, which
   * removes any resolution stored earlier.
   */
  public override suspend fun updateComplianceCaseStatus(
    caseId: String,
    status: String,
    resolution: String?,
  ) {
    val _sql: String = "UPDATE compliance_cases SET status = ?, resolution = ? WHERE caseId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        if (resolution == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, resolution)
        }
        _argIndex = 3
        _stmt.bindText(_argIndex, caseId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isRead to 1 for one notification. Repeating the call leaves the row unchanged. The only
   * way back to unread is a replacing insertNotification carrying isRead false.
   */
  public override suspend fun markNotificationAsRead(id: String) {
    val _sql: String = "UPDATE notifications SET isRead = 1 WHERE id = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Room asks a DAO for the converter classes it needs; this one needs none.
   */
  public companion object {
    /**
     * The list is empty because every column maps directly to text, integer or real values and no
     * type converter is involved.
     */
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
