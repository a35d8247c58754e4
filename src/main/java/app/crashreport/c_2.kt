package app.crashreport

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Room's `DBUtil.query` under the short name the decompiled DAO tasks use: runs the query on the
 * database and returns the cursor, not copied.
 */
object c_2 {
    @JvmStatic
    fun G(database: RoomDatabase, sqlQuery: SupportSQLiteQuery): Cursor = query(database, sqlQuery, false, null)
}
