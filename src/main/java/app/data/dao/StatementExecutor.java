/*
 * Runs one prepared write on a VpnDao's database inside a transaction and returns kotlin.Unit,
 * with the statement chosen by the kind given at construction. call() takes a statement object
 * from one of the dao's shared statement holders, runs it between beginTransaction and
 * endTransaction, and hands it back to the same holder in an outer finally. Kinds 0 to 5 each pick
 * one named holder, and any other kind uses deleteExpiredStatement.
 */
package app.data.dao;

import b8.f_2;
import androidx.room.RoomDatabase;
import z4.i_2;

import java.util.concurrent.Callable;

public final class StatementExecutor implements Callable {
    // kotlin.Unit under the short name the returns below use.
    private static final class b0_2 {
        static final kotlin.Unit a = kotlin.Unit.INSTANCE;
    }

    /**
     * Selects the holder: 0 clearSessions, 1 markRevoked, 2 markUnrevoked, 3 updateStatus, 4
     * updateExpiry, 5 updateNote, and any other value deleteExpired.
     */
    public final int kind;
    public final VpnDao dao;

    public StatementExecutor(VpnDao vpnDao, int i) {
        this.kind = i;
        this.dao = vpnDao;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                VpnDao vpnDao = this.dao;
                f_2 sharedStatement = vpnDao.clearSessionsStatement;
                RoomDatabase roomDatabase = vpnDao.database;
                // The statement is obtained before the transaction opens and handed back after it
                // ends. The holder therefore gets it back even if beginTransaction, d() or
                // endTransaction throws.
                i_2 stmt = sharedStatement.a();
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // If d() throws, setTransactionSuccessful is skipped and endTransaction
                        // rolls the transaction back. A normal run commits.
                        stmt.d();
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedStatement.k(stmt);
                }
                // Every branch returns this same Unit instance, so no row count and no result of
                // d() reaches the caller.
                return b0_2.a;
            case 1:
                VpnDao vpnDao2 = this.dao;
                f_2 sharedStatement2 = vpnDao2.markRevokedStatement;
                RoomDatabase roomDatabase2 = vpnDao2.database;
                i_2 stmt2 = sharedStatement2.a();
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        stmt2.d();
                        roomDatabase2.setTransactionSuccessful();
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    sharedStatement2.k(stmt2);
                }
                return b0_2.a;
            case 2:
                VpnDao vpnDao3 = this.dao;
                f_2 sharedStatement3 = vpnDao3.markUnrevokedStatement;
                RoomDatabase roomDatabase3 = vpnDao3.database;
                i_2 stmt3 = sharedStatement3.a();
                try {
                    roomDatabase3.beginTransaction();
                    try {
                        stmt3.d();
                        roomDatabase3.setTransactionSuccessful();
                    } finally {
                        roomDatabase3.endTransaction();
                    }
                } finally {
                    sharedStatement3.k(stmt3);
                }
                return b0_2.a;
            case 3:
                VpnDao vpnDao4 = this.dao;
                f_2 sharedStatement4 = vpnDao4.updateStatusStatement;
                RoomDatabase roomDatabase4 = vpnDao4.database;
                i_2 stmt4 = sharedStatement4.a();
                try {
                    roomDatabase4.beginTransaction();
                    try {
                        stmt4.d();
                        roomDatabase4.setTransactionSuccessful();
                    } finally {
                        roomDatabase4.endTransaction();
                    }
                } finally {
                    sharedStatement4.k(stmt4);
                }
                return b0_2.a;
            case 4:
                VpnDao vpnDao5 = this.dao;
                f_2 sharedStatement5 = vpnDao5.updateExpiryStatement;
                RoomDatabase roomDatabase5 = vpnDao5.database;
                i_2 stmt5 = sharedStatement5.a();
                try {
                    roomDatabase5.beginTransaction();
                    try {
                        stmt5.d();
                        roomDatabase5.setTransactionSuccessful();
                    } finally {
                        roomDatabase5.endTransaction();
                    }
                } finally {
                    sharedStatement5.k(stmt5);
                }
                return b0_2.a;
            case 5:
                VpnDao vpnDao6 = this.dao;
                f_2 sharedStatement6 = vpnDao6.updateNoteStatement;
                RoomDatabase roomDatabase6 = vpnDao6.database;
                i_2 stmt6 = sharedStatement6.a();
                try {
                    roomDatabase6.beginTransaction();
                    try {
                        stmt6.d();
                        roomDatabase6.setTransactionSuccessful();
                    } finally {
                        roomDatabase6.endTransaction();
                    }
                } finally {
                    sharedStatement6.k(stmt6);
                }
                return b0_2.a;
            // Reached for any kind outside 0 to 5. For example, kind 6 and kind -1 both run
            // deleteExpiredStatement.
            default:
                VpnDao vpnDao7 = this.dao;
                f_2 sharedStatement7 = vpnDao7.deleteExpiredStatement;
                RoomDatabase roomDatabase7 = vpnDao7.database;
                i_2 stmt7 = sharedStatement7.a();
                try {
                    roomDatabase7.beginTransaction();
                    try {
                        stmt7.d();
                        roomDatabase7.setTransactionSuccessful();
                    } finally {
                        roomDatabase7.endTransaction();
                    }
                } finally {
                    sharedStatement7.k(stmt7);
                }
                return b0_2.a;
        }
    }
}
