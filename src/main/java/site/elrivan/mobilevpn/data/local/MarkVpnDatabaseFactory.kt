package site.elrivan.mobilevpn.data.local

import android.content.Context
import androidx.room.Room

/**
 * Builds the app's Room database with its schema steps 5 to 6, 6 to 7 and 7 to 8. The app
 * container calls this once and hands the DAOs to the repositories.
 */
object MarkVpnDatabaseFactory {
    const val DATABASE_NAME = "markvpn.db"

    @JvmStatic
    @JvmOverloads
    fun build(context: Context, name: String = DATABASE_NAME): MarkVpnDatabase =
        Room.databaseBuilder(context.applicationContext, MarkVpnDatabase::class.java, name)
            .addMigrations(MarkVpnDatabase.MIGRATION_5_6, MarkVpnDatabase.MIGRATION_6_7, MarkVpnDatabase.MIGRATION_7_8)
            .build()
}
