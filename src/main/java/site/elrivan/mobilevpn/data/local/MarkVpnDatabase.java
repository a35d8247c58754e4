/*
 * Room database exposing three DAO getters and three migrations covering schema versions 5 through
 * 8 in single steps. Each SchemaMigration gets its start version, its end version and a third
 * value of 0, 1 or 2. getServerDao and getProfileDao both return ProfileDao.
 */
package site.elrivan.mobilevpn.data.local;

import app.data.dao.SchemaMigration;
import app.data.dao.ProfileDao;
import app.data.dao.VpnDao;

import androidx.room.RoomDatabase;

public abstract class MarkVpnDatabase extends RoomDatabase {
    public static final SchemaMigration MIGRATION_5_6 = new SchemaMigration(5, 6, 0);
    public static final SchemaMigration MIGRATION_6_7 = new SchemaMigration(6, 7, 1);
    public static final SchemaMigration MIGRATION_7_8 = new SchemaMigration(7, 8, 2);

    public abstract ProfileDao getServerDao();

    public abstract VpnDao getVpnDao();

    public abstract ProfileDao getProfileDao();
}
