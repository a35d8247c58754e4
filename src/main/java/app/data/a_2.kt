package app.data

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow

/**
 * Room's `CursorUtil.getColumnIndexOrThrow` under the short name the decompiled DAO tasks use.
 */
object a_2 {
    @JvmStatic
    fun G(cursor: Cursor, name: String): Int = getColumnIndexOrThrow(cursor, name)
}
