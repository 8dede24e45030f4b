/*
 * Defines the SQLite schema for version 4 of the database, with 19 tables and their indices, and
 * plugs it into Room's create, open, migrate, validate, clear and change-tracking steps. When Room
 * opens a connection it uses the delegate from createOpenDelegate. createAllTables builds a fresh
 * file, onPreMigrate runs before any version upgrade, onValidateSchema checks each table against
 * the live file, and onOpen starts invalidation tracking. The same 19 table names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding, renaming or removing a table means changing all five places together. The one DAO is
 * built on first request and shared after that.
 */
package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * The suppressed diagnostics only silence compiler warnings about casts and redundant
 * suppressions; runtime behaviour is unchanged. The class extends AppDatabase and supplies the
 * schema, tracker, clearing and DAO plumbing that Room calls through the base class.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so when several threads call remittanceDao at once,
   * exactly one RemittanceDao_Impl is built, on the first call. Every later call returns that same
   * instance, and it is bound to this database object through the constructor argument.
   */
  private val _remittanceDao: Lazy<RemittanceDao> = lazy {
    RemittanceDao_Impl(this)
  }

  /**
   * Room asks for this delegate when it opens the database and drives the hooks below in a fixed
   * order: createAllTables for a new file, migrations then validation for an older version, and
   * onOpen every time. Any change to a CREATE statement must be matched by the TableInfo it is
   * checked against in onValidateSchema, or validation will reject the schema.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version. Room compares it with the file's stored version:
    // equal means a plain open, higher means a migration path must exist. The first hash is
    // written into room_master_table below and compared on later opens, so it must stay identical
    // to the literal in the INSERT statement at the end of createAllTables.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4,
        "2ba45af5187e8d74bbd771a9fcf25574", "ac85bb0f95f7660036f153d6b72f9987") {
      // Runs only when the file has no schema yet, such as a first install or after a destructive
      // reset. Every statement uses IF NOT EXISTS, so running it again on tables that already
      // exist leaves those tables and their rows as they are.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Booleans such as isBiometricEnabled are stored as INTEGER (0 or 1), and limits and usage
        // figures are stored as REAL. Every column is NOT NULL, so each insert must give a value
        // for all 18 columns. An omitted or null field makes SQLite reject the row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_profiles` (`id` TEXT NOT NULL, `fullName` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, `countryOfResidence` TEXT NOT NULL, `nationality` TEXT NOT NULL, `residentialAddress` TEXT NOT NULL, `kycStatus` TEXT NOT NULL, `kycReference` TEXT NOT NULL, `idType` TEXT NOT NULL, `idNumber` TEXT NOT NULL, `dateOfBirth` TEXT NOT NULL, `isBiometricEnabled` INTEGER NOT NULL, `pinCode` TEXT NOT NULL, `dailyLimit` REAL NOT NULL, `monthlyLimit` REAL NOT NULL, `usedDailyLimit` REAL NOT NULL, `usedMonthlyLimit` REAL NOT NULL, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The primary key is currency alone, so the table holds at most one row per currency code,
        // whatever userId contains. Writing a second row with the same currency collides with the
        // first unless the writing statement resolves the conflict itself.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `balance_accounts` (`currency` TEXT NOT NULL, `userId` TEXT NOT NULL, `availableBalance` REAL NOT NULL, `pendingBalance` REAL NOT NULL, `lastReconciledMillis` INTEGER NOT NULL, PRIMARY KEY(`currency`))")
        // Only failureReason, userClaimedPaidAtMillis and confirmedAtMillis may be null, which
        // matches the three columns whose notNull flag is false in onValidateSchema. All 19
        // columns, including the nullable ones, must appear again there with the same type and
        // nullability.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `funding_requests` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `currency` TEXT NOT NULL, `amount` REAL NOT NULL, `fundingMethod` TEXT NOT NULL, `paymentReference` TEXT NOT NULL, `providerReference` TEXT NOT NULL, `status` TEXT NOT NULL, `indicativeBdtRate` REAL NOT NULL, `indicativeBdtAmount` REAL NOT NULL, `fee` REAL NOT NULL, `failureReason` TEXT, `userClaimedPaid` INTEGER NOT NULL, `userClaimedPaidAtMillis` INTEGER, `complianceRiskScore` INTEGER NOT NULL, `complianceStatus` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `expiresAtMillis` INTEGER NOT NULL, `confirmedAtMillis` INTEGER, PRIMARY KEY(`id`))")
        // Lookups of a user's funding requests use this non-unique index. Several requests may
        // share a userId.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_funding_requests_userId` ON `funding_requests` (`userId`)")
        // The index is UNIQUE, so two funding requests can never share a paymentReference. An
        // insert reusing an existing reference fails with a constraint error unless the statement
        // resolves the conflict. An empty string counts as a value here, so a second empty
        // reference also collides.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_funding_requests_paymentReference` ON `funding_requests` (`paymentReference`)")
        // The status and createdAtMillis indices speed up filtering by state and ordering by time.
        // Both are non-unique, and onValidateSchema expects them with exactly these names, the
        // single column each, and ASC order.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_funding_requests_status` ON `funding_requests` (`status`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_funding_requests_createdAtMillis` ON `funding_requests` (`createdAtMillis`)")
        // Each instruction row carries its own amount, currency and deadline next to
        // fundingRequestId. The link to a funding request is by value only: no foreign key is
        // declared, so SQLite does not check that the request exists or cascade deletes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `payment_instructions` (`id` TEXT NOT NULL, `fundingRequestId` TEXT NOT NULL, `bankName` TEXT NOT NULL, `accountName` TEXT NOT NULL, `ibanOrAccountNo` TEXT NOT NULL, `referenceNumber` TEXT NOT NULL, `amount` REAL NOT NULL, `currency` TEXT NOT NULL, `providerName` TEXT NOT NULL, `transferDeadlineMillis` INTEGER NOT NULL, `instructionsMarkdown` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The index is non-unique, so a funding request may have several instruction rows.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_instructions_fundingRequestId` ON `payment_instructions` (`fundingRequestId`)")
        // A row records money reported as received against a funding request. amountReceived is a
        // separate column from the request's amount, so the two can differ when reconciled.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `collection_payments` (`id` TEXT NOT NULL, `fundingRequestId` TEXT NOT NULL, `providerTransactionId` TEXT NOT NULL, `amountReceived` REAL NOT NULL, `currency` TEXT NOT NULL, `paymentChannel` TEXT NOT NULL, `status` TEXT NOT NULL, `receivedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Uniqueness on providerTransactionId means the same provider transaction can be recorded
        // as a collection payment only once. A repeated notification for the same transaction is
        // rejected at the database level, while fundingRequestId (next index) may repeat.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_collection_payments_providerTransactionId` ON `collection_payments` (`providerTransactionId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_payments_fundingRequestId` ON `collection_payments` (`fundingRequestId`)")
        // The id is assigned by SQLite. AUTOINCREMENT keeps ids rising and never reuses the id of
        // a deleted row, so ordering by id follows insertion order even after deletions. Inserts
        // should leave id as 0 or null so SQLite picks the value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `funding_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fundingRequestId` TEXT NOT NULL, `status` TEXT NOT NULL, `description` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_funding_events_fundingRequestId` ON `funding_events` (`fundingRequestId`)")
        // providerTransactionId is the primary key, and fundingRequestId is nullable, so a
        // provider transaction can be stored before it is matched to any funding request.
        // rawPayload and signature are kept as TEXT exactly as handed in.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `provider_transactions` (`providerTransactionId` TEXT NOT NULL, `idempotencyKey` TEXT NOT NULL, `fundingRequestId` TEXT, `amount` REAL NOT NULL, `currency` TEXT NOT NULL, `rawPayload` TEXT NOT NULL, `signature` TEXT NOT NULL, `processedStatus` TEXT NOT NULL, `receivedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`providerTransactionId`))")
        // A UNIQUE idempotencyKey means a second row with a key already present is refused. A
        // caller that catches this, or uses an ignore conflict strategy, can treat a repeated
        // delivery as already handled.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_provider_transactions_idempotencyKey` ON `provider_transactions` (`idempotencyKey`)")
        // This unique index covers the same single column as the primary key, so it adds no extra
        // constraint. onValidateSchema still expects it by name, so removing it here alone would
        // fail validation on the next open.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_provider_transactions_providerTransactionId` ON `provider_transactions` (`providerTransactionId`)")
        // providerTransactionId, notes and resolvedAtMillis are nullable, so a case can be opened
        // before a provider transaction is linked and before it is resolved. expectedAmount and
        // actualAmount are stored side by side rather than as a difference.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reconciliation_cases` (`caseId` TEXT NOT NULL, `fundingRequestId` TEXT NOT NULL, `providerTransactionId` TEXT, `differenceType` TEXT NOT NULL, `expectedAmount` REAL NOT NULL, `actualAmount` REAL NOT NULL, `currency` TEXT NOT NULL, `status` TEXT NOT NULL, `notes` TEXT, `createdAtMillis` INTEGER NOT NULL, `resolvedAtMillis` INTEGER, PRIMARY KEY(`caseId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_reconciliation_cases_fundingRequestId` ON `reconciliation_cases` (`fundingRequestId`)")
        // A refund points at its source through the referenceType and referenceId pair rather than
        // a typed column. No index covers them, so lookups by reference scan the whole table.
        // completedAtMillis stays null until completion is written.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `refunds` (`refundId` TEXT NOT NULL, `referenceType` TEXT NOT NULL, `referenceId` TEXT NOT NULL, `amount` REAL NOT NULL, `currency` TEXT NOT NULL, `reason` TEXT NOT NULL, `status` TEXT NOT NULL, `providerRefundReference` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `completedAtMillis` INTEGER, PRIMARY KEY(`refundId`))")
        // Ledger accounts are keyed by accountCode, the value that ledger_entries stores in
        // debitAccountCode and creditAccountCode. Those codes are not enforced by a foreign key.
        // balance is a stored REAL, so it only changes when the writing code updates it alongside
        // its entries.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ledger_accounts` (`accountCode` TEXT NOT NULL, `accountName` TEXT NOT NULL, `currency` TEXT NOT NULL, `balance` REAL NOT NULL, `accountType` TEXT NOT NULL, PRIMARY KEY(`accountCode`))")
        // referenceId ties a ledger transaction to the business record it books. The link is by
        // value only, with no index or foreign key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ledger_transactions` (`id` TEXT NOT NULL, `transactionType` TEXT NOT NULL, `referenceId` TEXT NOT NULL, `status` TEXT NOT NULL, `description` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Each entry names one debit account and one credit account for a single amount, grouped
        // under transactionId. Ids come from AUTOINCREMENT, so the insertion order of entries can
        // be recovered from id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ledger_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionId` TEXT NOT NULL, `debitAccountCode` TEXT NOT NULL, `creditAccountCode` TEXT NOT NULL, `amount` REAL NOT NULL, `currency` TEXT NOT NULL, `description` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL)")
        // bankName, branchName and accountType are the only nullable columns, so a recipient whose
        // payout method needs no bank can leave them null. isFavorite is stored as 0 or 1, and
        // totalTransfersCount is an INTEGER counter.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recipients` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `fullName` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, `relationship` TEXT NOT NULL, `payoutMethod` TEXT NOT NULL, `accountDetails` TEXT NOT NULL, `bankName` TEXT, `branchName` TEXT, `accountType` TEXT, `isFavorite` INTEGER NOT NULL, `totalTransfersCount` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // A transfer stores a snapshot of the quote and the recipient: exchangeRate, serviceFee,
        // discount, recipientName and recipientPhone are copied in. Later edits to a recipient
        // therefore do not change past transfers. isDemo is 0 or 1, and failureReason is the only
        // nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transfers` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `corridorId` TEXT NOT NULL, `sourceCurrency` TEXT NOT NULL, `sendAmount` REAL NOT NULL, `targetCurrency` TEXT NOT NULL, `recipientAmount` REAL NOT NULL, `exchangeRate` REAL NOT NULL, `serviceFee` REAL NOT NULL, `discount` REAL NOT NULL, `recipientId` TEXT NOT NULL, `recipientName` TEXT NOT NULL, `recipientPhone` TEXT NOT NULL, `payoutMethod` TEXT NOT NULL, `paymentMethod` TEXT NOT NULL, `status` TEXT NOT NULL, `quoteId` TEXT NOT NULL, `providerReference` TEXT NOT NULL, `payoutReference` TEXT NOT NULL, `failureReason` TEXT, `isDemo` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL, `updatedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This table mirrors funding_events for transfers: an AUTOINCREMENT id gives a stable
        // order. Unlike funding_events, transferId has no index here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transfer_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transferId` TEXT NOT NULL, `status` TEXT NOT NULL, `description` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL)")
        // resolution is the only nullable column, so an open case must still have assignedOfficer
        // and transactionId, even if only as an empty string.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `compliance_cases` (`caseId` TEXT NOT NULL, `userId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `riskScore` INTEGER NOT NULL, `reason` TEXT NOT NULL, `status` TEXT NOT NULL, `assignedOfficer` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `resolution` TEXT, PRIMARY KEY(`caseId`))")
        // transactionId and reply are nullable, so a ticket can exist without a related
        // transaction and before any reply.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `support_tickets` (`ticketId` TEXT NOT NULL, `userId` TEXT NOT NULL, `transactionId` TEXT, `category` TEXT NOT NULL, `priority` TEXT NOT NULL, `status` TEXT NOT NULL, `message` TEXT NOT NULL, `reply` TEXT, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`ticketId`))")
        // isRead is stored as 0 or 1, and every other column is required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `channel` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // audit_logs uses an AUTOINCREMENT id like the event tables. Only metadata may be null, so
        // each entry needs actor, action, resource, ipAddress and deviceId values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `audit_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `actorId` TEXT NOT NULL, `actorType` TEXT NOT NULL, `action` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `ipAddress` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `metadata` TEXT, `timestampMillis` INTEGER NOT NULL)")
        // Room keeps its schema bookkeeping in this table. It is created alongside the app tables
        // but is not one of the 19 names listed for dropping, tracking or clearing.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keyed on the fixed id keeps at most one row in this table, and writing
        // again overwrites the stored hash. The string must equal the first hash given to the
        // RoomOpenDelegate constructor. If the two differ, Room's identity check on the next open
        // will not match.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ba45af5187e8d74bbd771a9fcf25574')")
      }

      // Used when Room rebuilds the file from scratch, for example on a destructive migration
      // fallback. Every drop uses IF EXISTS, so a partly built file does not stop the loop.
      // Indices are removed together with their tables. All rows in the 19 tables are lost, and
      // createAllTables then recreates them.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `user_profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `balance_accounts`")
        connection.execSQL("DROP TABLE IF EXISTS `funding_requests`")
        connection.execSQL("DROP TABLE IF EXISTS `payment_instructions`")
        connection.execSQL("DROP TABLE IF EXISTS `collection_payments`")
        connection.execSQL("DROP TABLE IF EXISTS `funding_events`")
        connection.execSQL("DROP TABLE IF EXISTS `provider_transactions`")
        connection.execSQL("DROP TABLE IF EXISTS `reconciliation_cases`")
        connection.execSQL("DROP TABLE IF EXISTS `refunds`")
        connection.execSQL("DROP TABLE IF EXISTS `ledger_accounts`")
        connection.execSQL("DROP TABLE IF EXISTS `ledger_transactions`")
        connection.execSQL("DROP TABLE IF EXISTS `ledger_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `recipients`")
        connection.execSQL("DROP TABLE IF EXISTS `transfers`")
        connection.execSQL("DROP TABLE IF EXISTS `transfer_events`")
        connection.execSQL("DROP TABLE IF EXISTS `compliance_cases`")
        connection.execSQL("DROP TABLE IF EXISTS `support_tickets`")
        connection.execSQL("DROP TABLE IF EXISTS `notifications`")
        connection.execSQL("DROP TABLE IF EXISTS `audit_logs`")
      }

      // Has no body, so a newly created file starts with empty tables and no seed rows.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Room calls this on every open, after creation or migration.
      // internalInitInvalidationTracker prepares change tracking on this connection, so observers
      // of the 19 tracked tables can be told when rows change. Skipping it would leave those
      // observers without notifications.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. dropFtsSyncTriggers removes Room's full-text sync triggers
      // so migrations can alter tables freely. No full-text tables are declared in this schema, so
      // it has nothing here to act on.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Has no body, so nothing is rebuilt after a migration. Validation in onValidateSchema is
      // the only check made after an upgrade.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the 19 tables in the same order as createAllTables. For each table it builds the
      // expected TableInfo, reads the live one, and returns a failure as soon as one differs. A
      // mismatch in user_profiles therefore stops the check before balance_accounts is looked at.
      // Room turns a false result into an error at open, so a migration that leaves any column,
      // nullability, key position or index different from these definitions makes the database
      // unusable until it is fixed.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsUserProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are: name, declared type, notNull, position in the primary key,
        // default value, and source. Here id is TEXT, required, and position 1, making it the sole
        // key column. Columns outside the key use 0. Room compares types by SQLite affinity, so a
        // live column declared as VARCHAR would still count as TEXT.
        _columnsUserProfiles.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("mobileNumber", TableInfo.Column("mobileNumber", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("countryOfResidence", TableInfo.Column("countryOfResidence",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("nationality", TableInfo.Column("nationality", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("residentialAddress", TableInfo.Column("residentialAddress",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("kycStatus", TableInfo.Column("kycStatus", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("kycReference", TableInfo.Column("kycReference", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("idType", TableInfo.Column("idType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("idNumber", TableInfo.Column("idNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("dateOfBirth", TableInfo.Column("dateOfBirth", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Booleans are checked as INTEGER because createAllTables stores them that way. A
        // migration that declared this column as BOOLEAN would give it a different affinity, and
        // validation would fail.
        _columnsUserProfiles.put("isBiometricEnabled", TableInfo.Column("isBiometricEnabled",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("pinCode", TableInfo.Column("pinCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("dailyLimit", TableInfo.Column("dailyLimit", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("monthlyLimit", TableInfo.Column("monthlyLimit", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("usedDailyLimit", TableInfo.Column("usedDailyLimit", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("usedMonthlyLimit", TableInfo.Column("usedMonthlyLimit", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfiles.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets stay empty for this table, matching the CREATE statement, which declares no
        // foreign keys and creates no index on user_profiles.
        val _foreignKeysUserProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserProfiles: TableInfo = TableInfo("user_profiles", _columnsUserProfiles,
            _foreignKeysUserProfiles, _indicesUserProfiles)
        // read fetches the live table's columns, foreign keys and indices from SQLite on this same
        // connection. If the table is missing, the result has no columns and so differs from the
        // expected info.
        val _existingUserProfiles: TableInfo = read(connection, "user_profiles")
        // TableInfo equality compares the table name, columns, foreign keys and indices. One
        // changed nullability, such as fullName becoming nullable in the live file, is enough to
        // make the two unequal.
        if (!_infoUserProfiles.equals(_existingUserProfiles)) {
          // trimMargin removes everything up to and including each leading pipe, so the message
          // begins with the table and entity class, then Expected and Found on their own lines.
          // The space after each pipe survives, giving " Expected:" with one leading space. Both
          // TableInfo values are printed whole, so the difference has to be found by comparing
          // them.
          return ValidationResult(false,
              """
              |user_profiles(com.example.data.local.UserProfileEntity).
              | Expected:
              |${_infoUserProfiles}
              | Found:
              |${_existingUserProfiles}
              """.trimMargin())
        }
        val _columnsBalanceAccounts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // currency is key position 1 here, which matches PRIMARY KEY(`currency`) in the CREATE
        // statement. userId is position 0, so it is not part of the key.
        _columnsBalanceAccounts.put("currency", TableInfo.Column("currency", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBalanceAccounts.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBalanceAccounts.put("availableBalance", TableInfo.Column("availableBalance", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBalanceAccounts.put("pendingBalance", TableInfo.Column("pendingBalance", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBalanceAccounts.put("lastReconciledMillis",
            TableInfo.Column("lastReconciledMillis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBalanceAccounts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBalanceAccounts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBalanceAccounts: TableInfo = TableInfo("balance_accounts", _columnsBalanceAccounts,
            _foreignKeysBalanceAccounts, _indicesBalanceAccounts)
        val _existingBalanceAccounts: TableInfo = read(connection, "balance_accounts")
        if (!_infoBalanceAccounts.equals(_existingBalanceAccounts)) {
          return ValidationResult(false,
              """
              |balance_accounts(com.example.data.local.BalanceAccountEntity).
              | Expected:
              |${_infoBalanceAccounts}
              | Found:
              |${_existingBalanceAccounts}
              """.trimMargin())
        }
        // funding_requests has 19 columns and 4 indices to match. This is the largest expected set
        // of indices among the tables.
        val _columnsFundingRequests: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFundingRequests.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("fundingMethod", TableInfo.Column("fundingMethod", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("paymentReference", TableInfo.Column("paymentReference", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("providerReference", TableInfo.Column("providerReference",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("indicativeBdtRate", TableInfo.Column("indicativeBdtRate",
            "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("indicativeBdtAmount", TableInfo.Column("indicativeBdtAmount",
            "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("fee", TableInfo.Column("fee", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The third argument is false, so failureReason may be null. This matches the CREATE
        // statement, which leaves out NOT NULL for this column alone among the text columns of
        // this table.
        _columnsFundingRequests.put("failureReason", TableInfo.Column("failureReason", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("userClaimedPaid", TableInfo.Column("userClaimedPaid",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // userClaimedPaidAtMillis is an INTEGER that may be null, which matches the CREATE
        // statement. It is separate from userClaimedPaid, which must always hold 0 or 1.
        _columnsFundingRequests.put("userClaimedPaidAtMillis",
            TableInfo.Column("userClaimedPaidAtMillis", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("complianceRiskScore", TableInfo.Column("complianceRiskScore",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("complianceStatus", TableInfo.Column("complianceStatus", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("expiresAtMillis", TableInfo.Column("expiresAtMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingRequests.put("confirmedAtMillis", TableInfo.Column("confirmedAtMillis",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFundingRequests: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFundingRequests: MutableSet<TableInfo.Index> = mutableSetOf()
        // An Index takes its name, a unique flag, its columns and their sort orders. The name must
        // equal the name in the CREATE INDEX statement, since the comparison includes names.
        _indicesFundingRequests.add(TableInfo.Index("index_funding_requests_userId", false,
            listOf("userId"), listOf("ASC")))
        // The true flag records that this index is unique. If a live file had a plain index on
        // paymentReference under this name, validation would fail even though the column matches.
        _indicesFundingRequests.add(TableInfo.Index("index_funding_requests_paymentReference", true,
            listOf("paymentReference"), listOf("ASC")))
        _indicesFundingRequests.add(TableInfo.Index("index_funding_requests_status", false,
            listOf("status"), listOf("ASC")))
        _indicesFundingRequests.add(TableInfo.Index("index_funding_requests_createdAtMillis", false,
            listOf("createdAtMillis"), listOf("ASC")))
        val _infoFundingRequests: TableInfo = TableInfo("funding_requests", _columnsFundingRequests,
            _foreignKeysFundingRequests, _indicesFundingRequests)
        // Reading the live layout here also lets a migration be checked for creating all four
        // funding_requests indices.
        val _existingFundingRequests: TableInfo = read(connection, "funding_requests")
        if (!_infoFundingRequests.equals(_existingFundingRequests)) {
          return ValidationResult(false,
              """
              |funding_requests(com.example.data.local.FundingRequestEntity).
              | Expected:
              |${_infoFundingRequests}
              | Found:
              |${_existingFundingRequests}
              """.trimMargin())
        }
        val _columnsPaymentInstructions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPaymentInstructions.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("fundingRequestId", TableInfo.Column("fundingRequestId",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("bankName", TableInfo.Column("bankName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("accountName", TableInfo.Column("accountName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("ibanOrAccountNo", TableInfo.Column("ibanOrAccountNo",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("referenceNumber", TableInfo.Column("referenceNumber",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("currency", TableInfo.Column("currency", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("providerName", TableInfo.Column("providerName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("transferDeadlineMillis",
            TableInfo.Column("transferDeadlineMillis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPaymentInstructions.put("instructionsMarkdown",
            TableInfo.Column("instructionsMarkdown", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPaymentInstructions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPaymentInstructions: MutableSet<TableInfo.Index> = mutableSetOf()
        // One non-unique index on fundingRequestId is expected, matching the single CREATE INDEX
        // for payment_instructions.
        _indicesPaymentInstructions.add(TableInfo.Index("index_payment_instructions_fundingRequestId",
            false, listOf("fundingRequestId"), listOf("ASC")))
        val _infoPaymentInstructions: TableInfo = TableInfo("payment_instructions",
            _columnsPaymentInstructions, _foreignKeysPaymentInstructions,
            _indicesPaymentInstructions)
        val _existingPaymentInstructions: TableInfo = read(connection, "payment_instructions")
        if (!_infoPaymentInstructions.equals(_existingPaymentInstructions)) {
          return ValidationResult(false,
              """
              |payment_instructions(com.example.data.local.PaymentInstructionEntity).
              | Expected:
              |${_infoPaymentInstructions}
              | Found:
              |${_existingPaymentInstructions}
              """.trimMargin())
        }
        val _columnsCollectionPayments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCollectionPayments.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCollectionPayments.put("fundingRequestId", TableInfo.Column("fundingRequestId",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollectionPayments.put("providerTransactionId",
            TableInfo.Column("providerTransactionId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCollectionPayments.put("amountReceived", TableInfo.Column("amountReceived", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollectionPayments.put("currency", TableInfo.Column("currency", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollectionPayments.put("paymentChannel", TableInfo.Column("paymentChannel", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCollectionPayments.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCollectionPayments.put("receivedAtMillis", TableInfo.Column("receivedAtMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCollectionPayments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCollectionPayments: MutableSet<TableInfo.Index> = mutableSetOf()
        // Unique is true here and false for the fundingRequestId index below, matching the two
        // CREATE INDEX statements for collection_payments.
        _indicesCollectionPayments.add(TableInfo.Index("index_collection_payments_providerTransactionId",
            true, listOf("providerTransactionId"), listOf("ASC")))
        _indicesCollectionPayments.add(TableInfo.Index("index_collection_payments_fundingRequestId",
            false, listOf("fundingRequestId"), listOf("ASC")))
        val _infoCollectionPayments: TableInfo = TableInfo("collection_payments",
            _columnsCollectionPayments, _foreignKeysCollectionPayments,
            _indicesCollectionPayments)
        val _existingCollectionPayments: TableInfo = read(connection, "collection_payments")
        if (!_infoCollectionPayments.equals(_existingCollectionPayments)) {
          return ValidationResult(false,
              """
              |collection_payments(com.example.data.local.CollectionPaymentEntity).
              | Expected:
              |${_infoCollectionPayments}
              | Found:
              |${_existingCollectionPayments}
              """.trimMargin())
        }
        val _columnsFundingEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // An AUTOINCREMENT key is checked as a plain INTEGER column at key position 1. The
        // AUTOINCREMENT keyword itself is not part of what this column description records.
        _columnsFundingEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingEvents.put("fundingRequestId", TableInfo.Column("fundingRequestId", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingEvents.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingEvents.put("description", TableInfo.Column("description", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFundingEvents.put("timestampMillis", TableInfo.Column("timestampMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFundingEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFundingEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFundingEvents.add(TableInfo.Index("index_funding_events_fundingRequestId", false,
            listOf("fundingRequestId"), listOf("ASC")))
        val _infoFundingEvents: TableInfo = TableInfo("funding_events", _columnsFundingEvents,
            _foreignKeysFundingEvents, _indicesFundingEvents)
        val _existingFundingEvents: TableInfo = read(connection, "funding_events")
        if (!_infoFundingEvents.equals(_existingFundingEvents)) {
          return ValidationResult(false,
              """
              |funding_events(com.example.data.local.FundingEventEntity).
              | Expected:
              |${_infoFundingEvents}
              | Found:
              |${_existingFundingEvents}
              """.trimMargin())
        }
        val _columnsProviderTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The text primary key of provider_transactions is providerTransactionId, at position 1,
        // rather than a column named id.
        _columnsProviderTransactions.put("providerTransactionId",
            TableInfo.Column("providerTransactionId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProviderTransactions.put("idempotencyKey", TableInfo.Column("idempotencyKey", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // fundingRequestId is nullable in provider_transactions but required in
        // collection_payments and reconciliation_cases, so the same column name has different
        // rules in different tables.
        _columnsProviderTransactions.put("fundingRequestId", TableInfo.Column("fundingRequestId",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProviderTransactions.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProviderTransactions.put("currency", TableInfo.Column("currency", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProviderTransactions.put("rawPayload", TableInfo.Column("rawPayload", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProviderTransactions.put("signature", TableInfo.Column("signature", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProviderTransactions.put("processedStatus", TableInfo.Column("processedStatus",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProviderTransactions.put("receivedAtMillis", TableInfo.Column("receivedAtMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProviderTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProviderTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        // Both provider_transactions indices are unique. The second repeats the primary key column
        // and must still be present under its exact name.
        _indicesProviderTransactions.add(TableInfo.Index("index_provider_transactions_idempotencyKey",
            true, listOf("idempotencyKey"), listOf("ASC")))
        _indicesProviderTransactions.add(TableInfo.Index("index_provider_transactions_providerTransactionId",
            true, listOf("providerTransactionId"), listOf("ASC")))
        val _infoProviderTransactions: TableInfo = TableInfo("provider_transactions",
            _columnsProviderTransactions, _foreignKeysProviderTransactions,
            _indicesProviderTransactions)
        val _existingProviderTransactions: TableInfo = read(connection, "provider_transactions")
        if (!_infoProviderTransactions.equals(_existingProviderTransactions)) {
          return ValidationResult(false,
              """
              |provider_transactions(com.example.data.local.ProviderTransactionEntity).
              | Expected:
              |${_infoProviderTransactions}
              | Found:
              |${_existingProviderTransactions}
              """.trimMargin())
        }
        val _columnsReconciliationCases: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReconciliationCases.put("caseId", TableInfo.Column("caseId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReconciliationCases.put("fundingRequestId", TableInfo.Column("fundingRequestId",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // providerTransactionId is nullable here, matching the CREATE statement, so a
        // reconciliation case can be validated with no linked provider transaction.
        _columnsReconciliationCases.put("providerTransactionId",
            TableInfo.Column("providerTransactionId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReconciliationCases.put("differenceType", TableInfo.Column("differenceType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReconciliationCases.put("expectedAmount", TableInfo.Column("expectedAmount", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReconciliationCases.put("actualAmount", TableInfo.Column("actualAmount", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReconciliationCases.put("currency", TableInfo.Column("currency", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReconciliationCases.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReconciliationCases.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReconciliationCases.put("createdAtMillis", TableInfo.Column("createdAtMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReconciliationCases.put("resolvedAtMillis", TableInfo.Column("resolvedAtMillis",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReconciliationCases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReconciliationCases: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesReconciliationCases.add(TableInfo.Index("index_reconciliation_cases_fundingRequestId",
            false, listOf("fundingRequestId"), listOf("ASC")))
        val _infoReconciliationCases: TableInfo = TableInfo("reconciliation_cases",
            _columnsReconciliationCases, _foreignKeysReconciliationCases,
            _indicesReconciliationCases)
        val _existingReconciliationCases: TableInfo = read(connection, "reconciliation_cases")
        if (!_infoReconciliationCases.equals(_existingReconciliationCases)) {
          return ValidationResult(false,
              """
              |reconciliation_cases(com.example.data.local.ReconciliationCaseEntity).
              | Expected:
              |${_infoReconciliationCases}
              | Found:
              |${_existingReconciliationCases}
              """.trimMargin())
        }
        // refunds has no expected indices, so the live table passes only if it has none under
        // these rules either.
        val _columnsRefunds: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRefunds.put("refundId", TableInfo.Column("refundId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefunds.put("referenceType", TableInfo.Column("referenceType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRefunds.put("referenceId", TableInfo.Column("referenceId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefunds.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefunds.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefunds.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefunds.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefunds.put("providerRefundReference", TableInfo.Column("providerRefundReference",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRefunds.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRefunds.put("completedAtMillis", TableInfo.Column("completedAtMillis", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRefunds: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRefunds: MutableSet<TableInfo.Index> = mutableSetOf()
        // An empty index set is passed, matching the fact that createAllTables creates no index
        // for refunds.
        val _infoRefunds: TableInfo = TableInfo("refunds", _columnsRefunds, _foreignKeysRefunds,
            _indicesRefunds)
        val _existingRefunds: TableInfo = read(connection, "refunds")
        if (!_infoRefunds.equals(_existingRefunds)) {
          return ValidationResult(false,
              """
              |refunds(com.example.data.local.RefundEntity).
              | Expected:
              |${_infoRefunds}
              | Found:
              |${_existingRefunds}
              """.trimMargin())
        }
        val _columnsLedgerAccounts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // accountCode is the text primary key, at position 1, as in the CREATE statement for
        // ledger_accounts.
        _columnsLedgerAccounts.put("accountCode", TableInfo.Column("accountCode", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerAccounts.put("accountName", TableInfo.Column("accountName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerAccounts.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerAccounts.put("balance", TableInfo.Column("balance", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerAccounts.put("accountType", TableInfo.Column("accountType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLedgerAccounts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLedgerAccounts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLedgerAccounts: TableInfo = TableInfo("ledger_accounts", _columnsLedgerAccounts,
            _foreignKeysLedgerAccounts, _indicesLedgerAccounts)
        val _existingLedgerAccounts: TableInfo = read(connection, "ledger_accounts")
        if (!_infoLedgerAccounts.equals(_existingLedgerAccounts)) {
          return ValidationResult(false,
              """
              |ledger_accounts(com.example.data.local.LedgerAccountEntity).
              | Expected:
              |${_infoLedgerAccounts}
              | Found:
              |${_existingLedgerAccounts}
              """.trimMargin())
        }
        val _columnsLedgerTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLedgerTransactions.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerTransactions.put("transactionType", TableInfo.Column("transactionType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerTransactions.put("referenceId", TableInfo.Column("referenceId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerTransactions.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerTransactions.put("description", TableInfo.Column("description", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerTransactions.put("timestampMillis", TableInfo.Column("timestampMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLedgerTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLedgerTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLedgerTransactions: TableInfo = TableInfo("ledger_transactions",
            _columnsLedgerTransactions, _foreignKeysLedgerTransactions, _indicesLedgerTransactions)
        val _existingLedgerTransactions: TableInfo = read(connection, "ledger_transactions")
        if (!_infoLedgerTransactions.equals(_existingLedgerTransactions)) {
          return ValidationResult(false,
              """
              |ledger_transactions(com.example.data.local.LedgerTransactionEntity).
              | Expected:
              |${_infoLedgerTransactions}
              | Found:
              |${_existingLedgerTransactions}
              """.trimMargin())
        }
        val _columnsLedgerEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // As in funding_events, an AUTOINCREMENT id is checked only as an INTEGER key at position
        // 1.
        _columnsLedgerEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("transactionId", TableInfo.Column("transactionId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("debitAccountCode", TableInfo.Column("debitAccountCode", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("creditAccountCode", TableInfo.Column("creditAccountCode", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("description", TableInfo.Column("description", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("timestampMillis", TableInfo.Column("timestampMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLedgerEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLedgerEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLedgerEntries: TableInfo = TableInfo("ledger_entries", _columnsLedgerEntries,
            _foreignKeysLedgerEntries, _indicesLedgerEntries)
        val _existingLedgerEntries: TableInfo = read(connection, "ledger_entries")
        if (!_infoLedgerEntries.equals(_existingLedgerEntries)) {
          return ValidationResult(false,
              """
              |ledger_entries(com.example.data.local.LedgerEntryEntity).
              | Expected:
              |${_infoLedgerEntries}
              | Found:
              |${_existingLedgerEntries}
              """.trimMargin())
        }
        val _columnsRecipients: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecipients.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("mobileNumber", TableInfo.Column("mobileNumber", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("relationship", TableInfo.Column("relationship", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("payoutMethod", TableInfo.Column("payoutMethod", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("accountDetails", TableInfo.Column("accountDetails", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // bankName, branchName and accountType are the three nullable recipient columns. A
        // migration that made any of them NOT NULL would fail validation.
        _columnsRecipients.put("bankName", TableInfo.Column("bankName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("branchName", TableInfo.Column("branchName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("accountType", TableInfo.Column("accountType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("totalTransfersCount", TableInfo.Column("totalTransfersCount",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipients.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecipients: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecipients: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecipients: TableInfo = TableInfo("recipients", _columnsRecipients,
            _foreignKeysRecipients, _indicesRecipients)
        val _existingRecipients: TableInfo = read(connection, "recipients")
        if (!_infoRecipients.equals(_existingRecipients)) {
          return ValidationResult(false,
              """
              |recipients(com.example.data.local.RecipientEntity).
              | Expected:
              |${_infoRecipients}
              | Found:
              |${_existingRecipients}
              """.trimMargin())
        }
        // transfers is the widest table, with 23 columns and no indices. Every column except
        // failureReason must be present and NOT NULL in the live file.
        val _columnsTransfers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransfers.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("corridorId", TableInfo.Column("corridorId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("sourceCurrency", TableInfo.Column("sourceCurrency", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("sendAmount", TableInfo.Column("sendAmount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("targetCurrency", TableInfo.Column("targetCurrency", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("recipientAmount", TableInfo.Column("recipientAmount", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("exchangeRate", TableInfo.Column("exchangeRate", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("serviceFee", TableInfo.Column("serviceFee", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("discount", TableInfo.Column("discount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("recipientId", TableInfo.Column("recipientId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("recipientName", TableInfo.Column("recipientName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("recipientPhone", TableInfo.Column("recipientPhone", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("payoutMethod", TableInfo.Column("payoutMethod", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("quoteId", TableInfo.Column("quoteId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("providerReference", TableInfo.Column("providerReference", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("payoutReference", TableInfo.Column("payoutReference", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("failureReason", TableInfo.Column("failureReason", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // isDemo is checked as a required INTEGER, the same storage as the other 0 or 1 flags.
        _columnsTransfers.put("isDemo", TableInfo.Column("isDemo", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransfers.put("updatedAtMillis", TableInfo.Column("updatedAtMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransfers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransfers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTransfers: TableInfo = TableInfo("transfers", _columnsTransfers,
            _foreignKeysTransfers, _indicesTransfers)
        val _existingTransfers: TableInfo = read(connection, "transfers")
        if (!_infoTransfers.equals(_existingTransfers)) {
          return ValidationResult(false,
              """
              |transfers(com.example.data.local.TransferEntity).
              | Expected:
              |${_infoTransfers}
              | Found:
              |${_existingTransfers}
              """.trimMargin())
        }
        // transfer_events is expected to have no index, unlike funding_events, which has one on
        // its parent id.
        val _columnsTransferEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransferEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferEvents.put("transferId", TableInfo.Column("transferId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferEvents.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferEvents.put("description", TableInfo.Column("description", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferEvents.put("timestampMillis", TableInfo.Column("timestampMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransferEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransferEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTransferEvents: TableInfo = TableInfo("transfer_events", _columnsTransferEvents,
            _foreignKeysTransferEvents, _indicesTransferEvents)
        val _existingTransferEvents: TableInfo = read(connection, "transfer_events")
        if (!_infoTransferEvents.equals(_existingTransferEvents)) {
          return ValidationResult(false,
              """
              |transfer_events(com.example.data.local.TransferEventEntity).
              | Expected:
              |${_infoTransferEvents}
              | Found:
              |${_existingTransferEvents}
              """.trimMargin())
        }
        val _columnsComplianceCases: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsComplianceCases.put("caseId", TableInfo.Column("caseId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComplianceCases.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComplianceCases.put("transactionId", TableInfo.Column("transactionId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComplianceCases.put("riskScore", TableInfo.Column("riskScore", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComplianceCases.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComplianceCases.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComplianceCases.put("assignedOfficer", TableInfo.Column("assignedOfficer", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComplianceCases.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComplianceCases.put("resolution", TableInfo.Column("resolution", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysComplianceCases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesComplianceCases: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoComplianceCases: TableInfo = TableInfo("compliance_cases", _columnsComplianceCases,
            _foreignKeysComplianceCases, _indicesComplianceCases)
        val _existingComplianceCases: TableInfo = read(connection, "compliance_cases")
        if (!_infoComplianceCases.equals(_existingComplianceCases)) {
          return ValidationResult(false,
              """
              |compliance_cases(com.example.data.local.ComplianceCaseEntity).
              | Expected:
              |${_infoComplianceCases}
              | Found:
              |${_existingComplianceCases}
              """.trimMargin())
        }
        val _columnsSupportTickets: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSupportTickets.put("ticketId", TableInfo.Column("ticketId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportTickets.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // transactionId is nullable for support tickets but required for compliance cases, and
        // validation enforces each table's own rule.
        _columnsSupportTickets.put("transactionId", TableInfo.Column("transactionId", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportTickets.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportTickets.put("priority", TableInfo.Column("priority", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportTickets.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportTickets.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportTickets.put("reply", TableInfo.Column("reply", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSupportTickets.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSupportTickets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSupportTickets: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSupportTickets: TableInfo = TableInfo("support_tickets", _columnsSupportTickets,
            _foreignKeysSupportTickets, _indicesSupportTickets)
        val _existingSupportTickets: TableInfo = read(connection, "support_tickets")
        if (!_infoSupportTickets.equals(_existingSupportTickets)) {
          return ValidationResult(false,
              """
              |support_tickets(com.example.data.local.SupportTicketEntity).
              | Expected:
              |${_infoSupportTickets}
              | Found:
              |${_existingSupportTickets}
              """.trimMargin())
        }
        val _columnsNotifications: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNotifications.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("channel", TableInfo.Column("channel", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("timestampMillis", TableInfo.Column("timestampMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotifications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotifications: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotifications: TableInfo = TableInfo("notifications", _columnsNotifications,
            _foreignKeysNotifications, _indicesNotifications)
        val _existingNotifications: TableInfo = read(connection, "notifications")
        if (!_infoNotifications.equals(_existingNotifications)) {
          return ValidationResult(false,
              """
              |notifications(com.example.data.local.NotificationEntity).
              | Expected:
              |${_infoNotifications}
              | Found:
              |${_existingNotifications}
              """.trimMargin())
        }
        val _columnsAuditLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAuditLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLogs.put("actorId", TableInfo.Column("actorId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLogs.put("actorType", TableInfo.Column("actorType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLogs.put("action", TableInfo.Column("action", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLogs.put("resourceType", TableInfo.Column("resourceType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLogs.put("resourceId", TableInfo.Column("resourceId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLogs.put("ipAddress", TableInfo.Column("ipAddress", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLogs.put("deviceId", TableInfo.Column("deviceId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // metadata is the only optional column in audit_logs.
        _columnsAuditLogs.put("metadata", TableInfo.Column("metadata", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLogs.put("timestampMillis", TableInfo.Column("timestampMillis", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAuditLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAuditLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAuditLogs: TableInfo = TableInfo("audit_logs", _columnsAuditLogs,
            _foreignKeysAuditLogs, _indicesAuditLogs)
        val _existingAuditLogs: TableInfo = read(connection, "audit_logs")
        if (!_infoAuditLogs.equals(_existingAuditLogs)) {
          return ValidationResult(false,
              """
              |audit_logs(com.example.data.local.AuditLogEntity).
              | Expected:
              |${_infoAuditLogs}
              | Found:
              |${_existingAuditLogs}
              """.trimMargin())
        }
        // Reached only when all 19 tables matched. The null message signals that there is nothing
        // to report.
        return ValidationResult(true, null)
      }
    }
    // A new delegate object is returned on each call. It holds no state of its own beyond the
    // version and hashes it was built with.
    return _openDelegate
  }

  /**
   * The tracker watches the tables named below for writes so that observing queries can refresh. A
   * table left out of this list would still work for reads and writes, but changes to it would not
   * reach observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty: no full-text shadow tables and no views are declared, so each tracked
    // name refers directly to a real table.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The 19 names passed here must match the CREATE TABLE names exactly. They also match the list
    // in clearAllTables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_profiles",
        "balance_accounts", "funding_requests", "payment_instructions", "collection_payments",
        "funding_events", "provider_transactions", "reconciliation_cases", "refunds",
        "ledger_accounts", "ledger_transactions", "ledger_entries", "recipients", "transfers",
        "transfer_events", "compliance_cases", "support_tickets", "notifications", "audit_logs")
  }

  /**
   * Deletes the rows of all 19 tables but keeps the tables, indices and room_master_table. The
   * false argument tells Room that no foreign keys are declared, so no foreign-key handling is
   * needed around the deletes.
   */
  public override fun clearAllTables() {
    super.performClear(false, "user_profiles", "balance_accounts", "funding_requests",
        "payment_instructions", "collection_payments", "funding_events", "provider_transactions",
        "reconciliation_cases", "refunds", "ledger_accounts", "ledger_transactions", "ledger_entries",
        "recipients", "transfers", "transfer_events", "compliance_cases", "support_tickets",
        "notifications", "audit_logs")
  }

  /**
   * Room uses this map to check, at build time, that every type converter a DAO depends on has
   * been supplied. Here only RemittanceDao is listed.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The converter list comes from RemittanceDao_Impl, so adding a converter to the DAO's queries
    // updates this entry without any edit here.
    _typeConvertersMap.put(RemittanceDao::class, RemittanceDao_Impl.requiredConverters)
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so no auto-migration specs have to be supplied when the database is
   * built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Contributes no migrations of its own. Any step from an older version to 4 has to come from
       * migrations or fallback settings given when the database is built.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the single lazily built DAO from _remittanceDao, so callers all share one
   * instance.
   */
  public override fun remittanceDao(): RemittanceDao = _remittanceDao.value
}
