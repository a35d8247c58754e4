package app.data.dao

import androidx.room.RoomDatabase

/**
 * A DAO's hold on its database. `ProfileQueryTask` reads the field directly from Java, so it stays
 * a plain field.
 */
open class DatabaseHolder(@JvmField val database: RoomDatabase)
