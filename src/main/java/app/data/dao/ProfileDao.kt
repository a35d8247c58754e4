/*
 * Stores and queries saved connection profiles and the diagnostic event log. Each read acquires a
 * RoomSQLiteQuery sized to its argument count, binds any value at position 1, and hands it to
 * ProfileQueryTask with a kind number. The observe methods wrap that task in
 * CoroutinesRoom.createFlow keyed on one table, while the get methods run it once through read.
 * Writes use either one of the two insertion adapters or execute, which compiles a single
 * statement and binds its values in order.
 */
package app.data.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the connection profiles and the diagnostic log, written in the shape Room
 * generates. Reads run through `ProfileQueryTask`; writes run in a transaction on Room's executor.
 */
class ProfileDao(database: RoomDatabase) : DatabaseHolder(database) {

    /**
     * Upserts profiles by primary key: a row with the same id is replaced in full, so every one of
     * the 40 columns must be set on the entity, not only the changed ones. placeholders(40) must
     * keep matching this column list and positions 1 to 40 in bind.
     */
    private val insertionAdapterOfProfile = object : EntityInsertionAdapter<ConnectionProfileEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `connection_profiles` (`id`,`name`,`sourceType`,`sourceLabel`,`isActive`,`isFavorite`," +
                "`isEmbeddedReady`,`protocolType`,`serverAddress`,`serverPort`,`transportSummary`,`tlsSummary`,`sourceUri`," +
                "`localFileName`,`remoteProfileId`,`remoteVersion`,`syncStatus`,`rawImportType`,`rawImportText`,`configText`," +
                "`outboundTag`,`createdAt`,`updatedAt`,`lastUsedAt`,`lastValidatedAt`,`lastError`,`profileSource`," +
                "`entitlementPolicy`,`ownerBackendUserId`,`ownerTelegramId`,`backendAccessProfileId`,`backendServerId`," +
                "`hiddifyUuid`,`subscriptionUrl`,`importedConfig`,`externalSubscriptionUrl`,`lastVerifiedAt`,`isActiveLocal`," +
                "`isRevoked`,`region`) VALUES (" + placeholders(40) + ")"

        // Non-null fields use bindString, while nullable ones use bindText or bindInteger so that
        // an absent value is stored as SQL NULL. serverPort and ownerBackendUserId are Ints and
        // are widened to Long.
        override fun bind(statement: SupportSQLiteStatement, entity: ConnectionProfileEntity) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.sourceType)
            statement.bindText(4, entity.sourceLabel)
            statement.bindFlag(5, entity.isActive)
            statement.bindFlag(6, entity.isFavorite)
            statement.bindFlag(7, entity.isEmbeddedReady)
            statement.bindString(8, entity.protocolType)
            statement.bindText(9, entity.serverAddress)
            statement.bindInteger(10, entity.serverPort?.toLong())
            statement.bindText(11, entity.transportSummary)
            statement.bindText(12, entity.tlsSummary)
            statement.bindText(13, entity.sourceUri)
            statement.bindText(14, entity.localFileName)
            statement.bindText(15, entity.remoteProfileId)
            statement.bindText(16, entity.remoteVersion)
            statement.bindText(17, entity.syncStatus)
            statement.bindString(18, entity.rawImportType)
            statement.bindText(19, entity.rawImportText)
            statement.bindString(20, entity.configText)
            statement.bindString(21, entity.outboundTag)
            statement.bindString(22, entity.createdAt)
            statement.bindString(23, entity.updatedAt)
            statement.bindText(24, entity.lastUsedAt)
            statement.bindText(25, entity.lastValidatedAt)
            statement.bindText(26, entity.lastError)
            statement.bindString(27, entity.profileSource)
            statement.bindString(28, entity.entitlementPolicy)
            statement.bindInteger(29, entity.ownerBackendUserId?.toLong())
            statement.bindInteger(30, entity.ownerTelegramId)
            statement.bindText(31, entity.backendAccessProfileId)
            statement.bindText(32, entity.backendServerId)
            statement.bindText(33, entity.hiddifyUuid)
            statement.bindText(34, entity.subscriptionUrl)
            statement.bindText(35, entity.importedConfig)
            statement.bindText(36, entity.externalSubscriptionUrl)
            statement.bindText(37, entity.lastVerifiedAt)
            statement.bindFlag(38, entity.isActiveLocal)
            statement.bindFlag(39, entity.isRevoked)
            statement.bindText(40, entity.region)
        }
    }

    /**
     * Unlike the profile adapter, a conflicting id aborts the insert and throws instead of
     * replacing the row.
     */
    private val insertionAdapterOfDiagnosticEvent = object : EntityInsertionAdapter<DiagnosticEventEntity>(database) {
        // An id of 0 is bound as NULL, so SQLite assigns the next row id (autoGenerate).
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `diagnostic_events` (`id`,`timestamp`,`level`,`stage`,`message`,`details`) " +
                "VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DiagnosticEventEntity) {
            // A nonzero id is inserted as given; if that id is already present, the insert fails.
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.timestamp)
            statement.bindString(3, entity.level)
            statement.bindString(4, entity.stage)
            statement.bindString(5, entity.message)
            statement.bindText(6, entity.details)
        }
    }

    /**
     * createFlow runs the task when the flow is collected and again whenever Room reports a change
     * to connection_profiles, emitting the full ordered list each time. The false argument means
     * the read runs without a transaction.
     */
    fun observeAllProfiles(): Flow<List<ConnectionProfileEntity>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_profiles ORDER BY createdAt ASC", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(
            database, false, arrayOf("connection_profiles"),
            ProfileQueryTask(this, query, 0) as Callable<List<ConnectionProfileEntity>>,
        )
    }

    /**
     * Emits null while no row has isActive = 1. LIMIT 1 means only one row is read even if several
     * were active.
     */
    fun observeActiveProfile(): Flow<ConnectionProfileEntity?> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_profiles WHERE isActive = 1 LIMIT 1", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(
            database, false, arrayOf("connection_profiles"),
            ProfileQueryTask(this, query, 1) as Callable<ConnectionProfileEntity?>,
        )
    }

    /**
     * Highest ids come first, the same ordering pruneDiagnostics uses to choose which events to
     * keep.
     */
    fun observeDiagnostics(): Flow<List<DiagnosticEventEntity>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM diagnostic_events ORDER BY id DESC", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(
            database, false, arrayOf("diagnostic_events"),
            ProfileQueryTask(this, query, 5) as Callable<List<DiagnosticEventEntity>>,
        )
    }

    /**
     * A one-shot read of the same query observeActiveProfile uses, run through read. It returns
     * null when no profile is active.
     */
    suspend fun getActiveProfile(): ConnectionProfileEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_profiles WHERE isActive = 1 LIMIT 1", 0)
        return read(ProfileQueryTask(this, query, 2)) as ConnectionProfileEntity?
    }

    /**
     * The id is bound at position 1, matching the argument count of 1 given to acquire. A missing
     * id gives null.
     */
    suspend fun getProfileById(id: String): ConnectionProfileEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_profiles WHERE id = ? LIMIT 1", 1)
        query.bindString(1, id)
        return read(ProfileQueryTask(this, query, 3)) as ConnectionProfileEntity?
    }

    suspend fun getProfilesBySourceType(sourceType: String): List<ConnectionProfileEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_profiles WHERE sourceType = ? ORDER BY createdAt ASC", 1)
        query.bindString(1, sourceType)
        @Suppress("UNCHECKED_CAST")
        return read(ProfileQueryTask(this, query, 4)) as List<ConnectionProfileEntity>
    }

    /**
     * The whole list is written in one transaction: if any row throws, endTransaction runs without
     * setTransactionSuccessful and every row is rolled back.
     */
    suspend fun upsertProfiles(profiles: List<ConnectionProfileEntity>) =
        write { insertionAdapterOfProfile.insert(profiles) }

    suspend fun insertDiagnosticEvent(event: DiagnosticEventEntity) =
        write { insertionAdapterOfDiagnosticEvent.insert(event) }

    /**
     * Leaves no profile active, so observeActiveProfile then emits null.
     */
    suspend fun deactivateAll() = execute("UPDATE connection_profiles SET isActive = 0")

    /** Only one profile is active: every other row is switched off in the same statement. */
    suspend fun setActive(id: String) =
        execute("UPDATE connection_profiles SET isActive = CASE WHEN id = ? THEN 1 ELSE 0 END", id)

    suspend fun deleteById(id: String) = execute("DELETE FROM connection_profiles WHERE id = ?", id)

    suspend fun deleteAllBySourceType(sourceType: String) =
        execute("DELETE FROM connection_profiles WHERE sourceType = ?", sourceType)

    suspend fun deleteAllManaged(profileSource: String) =
        execute("DELETE FROM connection_profiles WHERE profileSource = ?", profileSource)

    /**
     * Keeps only the listed ids within one sourceType. sourceType is bound at position 1 and the
     * ids from position 2 onward, so keepIds [a, b] gives NOT IN (?,?) with arguments sourceType,
     * a, b. An empty list yields NOT IN (), which SQLite treats as true, so every row of that
     * source type is deleted.
     */
    suspend fun deleteSyncedNotInList(keepIds: List<String>, sourceType: String) =
        execute(
            "DELETE FROM connection_profiles WHERE sourceType = ? AND id NOT IN (" + placeholders(keepIds.size) + ")",
            sourceType, *keepIds.toTypedArray(),
        )

    /**
     * Same as deleteSyncedNotInList, but scoped by profileSource instead of sourceType.
     */
    suspend fun deleteManagedNotInList(keepIds: List<String>, profileSource: String) =
        execute(
            "DELETE FROM connection_profiles WHERE profileSource = ? AND id NOT IN (" + placeholders(keepIds.size) + ")",
            profileSource, *keepIds.toTypedArray(),
        )

    suspend fun clearDiagnostics() = execute("DELETE FROM diagnostic_events")

    /** A connect succeeded: when the profile was last used, and the row's update time. */
    suspend fun markConnected(id: String, lastUsedAt: String, updatedAt: String) =
        execute("UPDATE connection_profiles SET lastUsedAt = ?, updatedAt = ? WHERE id = ?", lastUsedAt, updatedAt, id)

    /** The last connect error shown for the profile; null clears it. */
    suspend fun updateLastError(id: String, lastError: String?, updatedAt: String) =
        if (lastError == null) {
            // execute accepts only non-null values, so clearing the error writes a literal NULL
            // into the SQL instead of binding one.
            execute("UPDATE connection_profiles SET lastError = NULL, updatedAt = ? WHERE id = ?", updatedAt, id)
        } else {
            execute("UPDATE connection_profiles SET lastError = ?, updatedAt = ? WHERE id = ?", lastError, updatedAt, id)
        }

    /** Keeps the newest [DIAGNOSTICS_KEPT] events. */
    suspend fun pruneDiagnostics() =
        execute(
            "DELETE FROM diagnostic_events WHERE id NOT IN (SELECT id FROM diagnostic_events ORDER BY id DESC LIMIT ?)",
            DIAGNOSTICS_KEPT,
        )

    /**
     * Runs the task through Room without a transaction and suspends until it returns. Each caller
     * casts the untyped result to the type its task kind yields.
     */
    private suspend fun read(task: ProfileQueryTask): Any? =
        CoroutinesRoom.execute(database, false, Callable { task.call() })

    /**
     * Passing true sends the block to Room's transaction executor. The explicit begin and end
     * around the block still decide the outcome: changes are committed only when the block returns
     * without throwing.
     */
    private suspend fun write(block: () -> Unit) =
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                block()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })

    /** Runs one write statement with its values bound in order (text or integer). */
    private suspend fun execute(sql: String, vararg args: Any) = write {
        // The statement is compiled anew on every call and closed by use. Arguments are bound from
        // position 1 in the order given: Strings as text, and any Number, such as the Int limit,
        // as a Long.
        database.compileStatement(sql).use { statement ->
            args.forEachIndexed { i, value ->
                when (value) {
                    is String -> statement.bindString(i + 1, value)
                    is Number -> statement.bindLong(i + 1, value.toLong())
                }
            }
            // The changed-row count is discarded, so updating or deleting an id that is not
            // present simply changes nothing.
            statement.executeUpdateDelete()
        }
    }

    companion object {
        /**
         * This is the LIMIT in pruneDiagnostics. With 520 events, the subquery selects the 500
         * highest ids and the 20 lowest are deleted; with 500 or fewer events, nothing is removed.
         */
        const val DIAGNOSTICS_KEPT = 500
    }
}
