/*
 * Holds the database along with the entity adapters and statement holders built from it, all
 * created once in the constructor and never reassigned. CursorQuery reads database, and
 * StatementExecutor reads database together with the clear, revoke, status, expiry, note and
 * delete statement holders.
 */
package app.data.dao;

import site.elrivan.mobilevpn.data.local.MarkVpnDatabase;
import androidx.room.RoomDatabase;

public final class VpnDao implements VpnDaoQueries {
    public final RoomDatabase database;
    public final EntityAdapter insertionAdapterOfUserEntity;
    public final EntityAdapter deletionAdapterOfUserEntity;
    public final EntityAdapter updateAdapter;
    public final EntityAdapter upsertAdapter;
    public final EntityAdapter replaceAdapter;
    public final QueryStatements clearSessionsStatement;
    public final QueryStatements resetStatement;
    public final QueryStatements markRevokedStatement;
    public final QueryStatements markUnrevokedStatement;
    public final QueryStatements updateStatusStatement;
    public final QueryStatements updateExpiryStatement;
    public final QueryStatements updateNoteStatement;
    public final QueryStatements deleteExpiredStatement;

    /**
     * database is assigned first, and every adapter and statement holder receives the same
     * database instance. The integer passed to each holder is the only thing that tells them apart
     * here.
     */
    public VpnDao(MarkVpnDatabase markVpnDatabase) {
        this.database = markVpnDatabase;
        this.insertionAdapterOfUserEntity = new EntityAdapter(markVpnDatabase, 2);
        this.deletionAdapterOfUserEntity = new EntityAdapter(markVpnDatabase, 3, false);
        this.updateAdapter = new EntityAdapter(markVpnDatabase, 4, false);
        this.upsertAdapter = new EntityAdapter(markVpnDatabase, 5, false);
        this.replaceAdapter = new EntityAdapter(markVpnDatabase, 6, false);
        this.clearSessionsStatement = new QueryStatements(markVpnDatabase, 15);
        this.resetStatement = new QueryStatements(markVpnDatabase, 16);
        this.markRevokedStatement = new QueryStatements(markVpnDatabase, 17);
        this.markUnrevokedStatement = new QueryStatements(markVpnDatabase, 18);
        this.updateStatusStatement = new QueryStatements(markVpnDatabase, 10);
        this.updateExpiryStatement = new QueryStatements(markVpnDatabase, 11);
        this.updateNoteStatement = new QueryStatements(markVpnDatabase, 12);
        // Created but not kept in a field.
        new QueryStatements(markVpnDatabase, 13);
        this.deleteExpiredStatement = new QueryStatements(markVpnDatabase, 14);
    }
}
