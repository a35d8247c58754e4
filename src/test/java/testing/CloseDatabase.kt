package testing

import androidx.room.RoomDatabase

/**
 * Closes the database once an open that Room's disk thread may have begun has finished: a close
 * during that open deadlocks (the close holds Room's close lock and waits for the open's process
 * lock; the open's invalidation tracker waits for the close lock).
 */
fun RoomDatabase.closeAfterOpen() {
    openHelper.writableDatabase
    close()
}
