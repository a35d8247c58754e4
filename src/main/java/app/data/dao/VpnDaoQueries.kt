/*
 * Gives VpnDao its reads and writes as default methods, reaching the concrete DAO through the dao
 * cast and its database through db. Reads build a CursorQuery with a kind number and pass it along
 * with the one table it watches. Writes hand TransactionTask, StatementExecutor or an inline
 * Callable to b_2.d together with the database.
 */
package app.data.dao

import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import t4.b_2
import t4.p_2

/**
 * The `VpnDao`'s methods, in the shape Room generates: reads are `CursorQuery` tasks (flows re-run
 * when their table changes), writes go through the DAO's shared statements and adapters in a
 * transaction on Room's executor. `VpnDao` (Java) implements this, so callers see suspend functions.
 */
interface VpnDaoQueries {
    /**
     * This cast holds only while the implementing object is a VpnDao; any other implementor fails
     * with ClassCastException on first use.
     */
    private val dao: VpnDao
        get() = this as VpnDao

    val db: RoomDatabase
        get() = dao.database

    fun observeUser(): Flow<UserEntity?> = observe("SELECT * FROM users LIMIT 1", "users", 0)

    fun observeSubscription(): Flow<SubscriptionEntity?> =
        observe("SELECT * FROM subscriptions LIMIT 1", "subscriptions", 1)

    fun observeProfiles(): Flow<List<VpnProfileEntity>> =
        observe("SELECT * FROM vpn_profiles ORDER BY seatIndex ASC", "vpn_profiles", 2)

    fun observeServers(): Flow<List<ServerNodeEntity>> =
        observe("SELECT * FROM server_nodes", "server_nodes", 3)

    /**
     * Kind 5 makes TransactionTask write through the DAO's updateAdapter inside its own
     * transaction, after filtering out null list elements.
     */
    suspend fun upsertServers(servers: List<ServerNodeEntity>) {
        b_2.d(db, TransactionTask(5, dao, servers))
    }

    suspend fun upsertProfiles(profiles: List<VpnProfileEntity>) {
        b_2.d(db, TransactionTask(6, dao, profiles))
    }

    /**
     * Kind 7 falls to TransactionTask's else branch and the replaceAdapter. Existing posts that
     * are not in the list are not removed here.
     */
    suspend fun replacePosts(posts: List<NewsItemEntity>) {
        b_2.d(db, TransactionTask(7, dao, posts))
    }

    suspend fun clearServerSelection() {
        b_2.d(db, StatementExecutor(dao, 6))
    }

    suspend fun deleteAllProfiles() {
        b_2.d(db, StatementExecutor(dao, 3))
    }

    suspend fun deleteAllServers() {
        b_2.d(db, StatementExecutor(dao, 4))
    }

    suspend fun clearPosts() {
        b_2.d(db, StatementExecutor(dao, 5))
    }

    suspend fun replaceProfile() {
        b_2.d(db, StatementExecutor(dao, 0))
    }

    /**
     * Uses the DAO's shared statement rather than compiling a fresh one, and binds the id at
     * position 1 before the transaction opens. The outer finally hands the statement to shared.k
     * whether or not the write or the transaction throws.
     */
    suspend fun selectServer(id: String) {
        val shared = dao.resetStatement
        b_2.d(db, Callable {
            val statement = shared.a()
            try {
                statement.bindString(1, id)
                db.beginTransaction()
                try {
                    statement.d()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                shared.k(statement)
            }
        })
    }

    suspend fun deleteNotProfileIds(keepIds: List<String>) = deleteNotIn("vpn_profiles", keepIds)

    suspend fun deleteNotServerIds(keepIds: List<String>) = deleteNotIn("server_nodes", keepIds)

    /**
     * The table name is interpolated only from the two callers above, while the ids are bound as
     * parameters. The statement is compiled on every call because its placeholder count depends on
     * keepIds, and an empty list deletes every row of the table.
     */
    private suspend fun deleteNotIn(table: String, keepIds: List<String>) {
        b_2.d(db, Callable {
            val statement = db.compileStatement(
                "DELETE FROM $table WHERE id NOT IN (" + placeholders(keepIds.size) + ")"
            )
            keepIds.forEachIndexed { i, id -> statement.bindString(i + 1, id) }
            db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                statement.close()
                db.endTransaction()
            }
        })
    }

    private fun <T> observe(sql: String, table: String, kind: Int): Flow<T> {
        @Suppress("UNCHECKED_CAST")
        return b_2.a(db as RoomDatabase, arrayOf(table), CursorQuery(dao, p_2.k(0, sql), kind) as Callable<T>)
    }
}
