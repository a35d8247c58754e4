package app.data.dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The database's schema steps, one class for the three (`MarkVpnDatabase` builds one per step, the
 * kind saying which). Each adds the columns its version brought, keeping every row:
 * - kind 0, 5 to 6: the owner and backend references of managed profiles;
 * - kind 1, 6 to 7: the revoked flag, 0 for the rows already there;
 * - kind 2, 7 to 8: the profile's region.
 */
class SchemaMigration(startVersion: Int, endVersion: Int, val kind: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (kind) {
            0 -> {
                db.execSQL("ALTER TABLE `connection_profiles` ADD COLUMN `ownerBackendUserId` INTEGER")
                db.execSQL("ALTER TABLE `connection_profiles` ADD COLUMN `ownerTelegramId` INTEGER")
                db.execSQL("ALTER TABLE `connection_profiles` ADD COLUMN `backendAccessProfileId` TEXT")
                db.execSQL("ALTER TABLE `connection_profiles` ADD COLUMN `backendServerId` TEXT")
                db.execSQL("ALTER TABLE `connection_profiles` ADD COLUMN `hiddifyUuid` TEXT")
                db.execSQL("ALTER TABLE `connection_profiles` ADD COLUMN `subscriptionUrl` TEXT")
                db.execSQL("ALTER TABLE `vpn_profiles` ADD COLUMN `ownerBackendUserId` INTEGER")
                db.execSQL("ALTER TABLE `vpn_profiles` ADD COLUMN `ownerTelegramId` INTEGER")
                db.execSQL("ALTER TABLE `vpn_profiles` ADD COLUMN `backendAccessProfileId` TEXT")
            }
            1 -> {
                db.execSQL("ALTER TABLE `connection_profiles` ADD COLUMN `isRevoked` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `vpn_profiles` ADD COLUMN `isRevoked` INTEGER NOT NULL DEFAULT 0")
            }
            else -> {
                db.execSQL("ALTER TABLE `connection_profiles` ADD COLUMN `region` TEXT")
                db.execSQL("ALTER TABLE `vpn_profiles` ADD COLUMN `region` TEXT")
            }
        }
    }
}
