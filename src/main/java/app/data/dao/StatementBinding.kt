package app.data.dao

import androidx.sqlite.db.SupportSQLiteProgram

// Binds a possibly-null value at a 1-based position, the way Room's generated adapters do.
internal fun SupportSQLiteProgram.bindText(index: Int, value: String?) {
    if (value == null) bindNull(index) else bindString(index, value)
}

internal fun SupportSQLiteProgram.bindInteger(index: Int, value: Long?) {
    if (value == null) bindNull(index) else bindLong(index, value)
}

internal fun SupportSQLiteProgram.bindFlag(index: Int, value: Boolean) = bindLong(index, if (value) 1L else 0L)

/** Room's `IN (?,?,...)` list for a collection parameter. */
internal fun placeholders(count: Int): String = List(count) { "?" }.joinToString(",")
