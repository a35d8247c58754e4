package b8

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import z4.i_2

/**
 * Room's `SharedSQLiteStatement` under the short name the decompiled files use: `a()` acquires the
 * shared statement and `k(statement)` gives it back.
 */
abstract class f_2(database: RoomDatabase) : SharedSQLiteStatement(database) {
    fun a(): i_2 = i_2(acquire())

    fun k(statement: i_2) = release(statement.statement)
}
