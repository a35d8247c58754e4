package z4

import androidx.sqlite.db.SupportSQLiteStatement

/**
 * A `SupportSQLiteStatement` under the short name the decompiled files use; `d()` is
 * `executeUpdateDelete()`. It wraps the statement that Room's shared statement handed out, which
 * must be the one given back on release.
 */
class i_2(val statement: SupportSQLiteStatement) : SupportSQLiteStatement by statement {
    fun d(): Int = statement.executeUpdateDelete()
}
