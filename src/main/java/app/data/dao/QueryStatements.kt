package app.data.dao

import androidx.room.RoomDatabase
import b8.f_2

/**
 * The `VpnDao`'s shared write statements, one class for all (the DAO builds one per kind). Each
 * is compiled once and reused. `StatementExecutor` runs the ones without arguments; only
 * kind 16 takes one (the server id).
 */
class QueryStatements(database: RoomDatabase, val kind: Int) : f_2(database) {
    override fun createQuery(): String = when (kind) {
        10 -> "DELETE FROM vpn_profiles"
        11 -> "DELETE FROM server_nodes"
        12 -> "DELETE FROM news_items"
        14 -> "UPDATE server_nodes SET isSelected = 0"
        // Rewrites the cached user rows unchanged, so observers of the users table read them again.
        15 -> "INSERT OR REPLACE INTO users SELECT * FROM users"
        16 -> "UPDATE server_nodes SET isSelected = 1 WHERE id = ?"
        17 -> "DELETE FROM users"
        18 -> "DELETE FROM subscriptions"
        else -> throw IllegalStateException("No statement for kind $kind")
    }
}
