/*
 * Declares the Room database for nineteen tables covering profiles, transfers, compliance,
 * funding, ledger, support and notifications, and hands out one shared instance per process.
 * Callers get data through remittanceDao on the instance returned by getDatabase.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * At version 12 with destructive fallback, opening an on-disk version that has no migration drops
 * and recreates every table, so stored rows are lost.
 */
@Database(
    entities = [
        UserProfileEntity::class,
        RecipientEntity::class,
        TransferEntity::class,
        ComplianceCaseEntity::class,
        AuditLogEntity::class,
        ProviderTransactionEntity::class,
        TransferEventEntity::class,
        BalanceAccountEntity::class,
        FundingRequestEntity::class,
        CollectionPaymentEntity::class,
        PaymentInstructionEntity::class,
        FundingEventEntity::class,
        ReconciliationCaseEntity::class,
        RefundEntity::class,
        LedgerAccountEntity::class,
        LedgerTransactionEntity::class,
        LedgerEntryEntity::class,
        SupportTicketEntity::class,
        NotificationEntity::class
    ],
    version = 12,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun remittanceDao(): RemittanceDao

    companion object {
        /**
         * Volatile so a write by one thread is visible to the unlocked fast-path read in other
         * threads.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Passes the application context to the builder, so the singleton never holds an Activity.
         */
        fun getDatabase(context: Context, scope: CoroutineScope): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Re-check inside the lock so only one instance is ever built
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "remitbd_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                // Publishing the instance before returning lets every later call skip the lock.
                INSTANCE = instance
                instance
            }
        }
    }
}
