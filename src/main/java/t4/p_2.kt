package t4

import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Room's `RoomSQLiteQuery` under the short name the decompiled files use. `RoomSQLiteQuery` is
 * final, so this holds a pooled one and passes it on as a `SupportSQLiteQuery`:
 * `p_2.k(argCount, sql)` acquires, `h(i, s)` binds text, `l(i)` binds NULL, `o()` gives the query
 * back to the pool.
 */
class p_2 private constructor(val query: RoomSQLiteQuery) : SupportSQLiteQuery {
    override val sql: String
        get() = query.sql

    override val argCount: Int
        get() = query.argCount

    override fun bindTo(statement: SupportSQLiteProgram) = query.bindTo(statement)

    fun h(index: Int, value: String) = query.bindString(index, value)

    fun l(index: Int) = query.bindNull(index)

    fun o() = query.release()

    companion object {
        @JvmStatic
        fun k(argumentCount: Int, sql: String): p_2 = p_2(RoomSQLiteQuery.acquire(sql, argumentCount))
    }
}
