package app.data.dao;

import b8.f_2;
import t4.m_2;
import z4.i_2;

import java.util.concurrent.Callable;

/**
 * Runs one of the DAO's write statements, chosen by kind at construction: 0 clearSessions, 1
 * markRevoked, 2 markUnrevoked, 3 updateStatus, 4 updateExpiry, 5 updateNote. Any other value,
 * including negatives, runs deleteExpired.
 */
public final class StatementExecutor implements Callable {
    // kotlin.Unit under the short name the returns below use.
    private static final class b0_2 {
        static final kotlin.Unit a = kotlin.Unit.INSTANCE;
    }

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
                m_2 roomDatabase = vpnDao.database;
                // The statement is taken from the shared holder and handed back in the outer
                // finally, so it is returned even if c(), d(), p() or k() throws.
                i_2 stmt = sharedStatement.a();
                try {
                    roomDatabase.c();
                    // k() sits in its own finally, so it runs whether or not d() succeeds. p() is
                    // reached only when d() returns normally, so a failed d() never gets p().
                    try {
                        stmt.d();
                        roomDatabase.p();
                    } finally {
                        roomDatabase.k();
                    }
                } finally {
                    sharedStatement.k(stmt);
                }
                // Every kind returns the same b0_2.a object, so callers get no row count or other
                // result from here.
                return b0_2.a;
            case 1:
                VpnDao vpnDao2 = this.dao;
                f_2 sharedStatement2 = vpnDao2.markRevokedStatement;
                m_2 roomDatabase2 = vpnDao2.database;
                i_2 stmt2 = sharedStatement2.a();
                try {
                    roomDatabase2.c();
                    try {
                        stmt2.d();
                        roomDatabase2.p();
                    } finally {
                        roomDatabase2.k();
                    }
                } finally {
                    sharedStatement2.k(stmt2);
                }
                return b0_2.a;
            case 2:
                VpnDao vpnDao3 = this.dao;
                f_2 sharedStatement3 = vpnDao3.markUnrevokedStatement;
                m_2 roomDatabase3 = vpnDao3.database;
                i_2 stmt3 = sharedStatement3.a();
                try {
                    roomDatabase3.c();
                    try {
                        stmt3.d();
                        roomDatabase3.p();
                    } finally {
                        roomDatabase3.k();
                    }
                } finally {
                    sharedStatement3.k(stmt3);
                }
                return b0_2.a;
            case 3:
                VpnDao vpnDao4 = this.dao;
                f_2 sharedStatement4 = vpnDao4.updateStatusStatement;
                m_2 roomDatabase4 = vpnDao4.database;
                i_2 stmt4 = sharedStatement4.a();
                try {
                    roomDatabase4.c();
                    try {
                        stmt4.d();
                        roomDatabase4.p();
                    } finally {
                        roomDatabase4.k();
                    }
                } finally {
                    sharedStatement4.k(stmt4);
                }
                return b0_2.a;
            case 4:
                VpnDao vpnDao5 = this.dao;
                f_2 sharedStatement5 = vpnDao5.updateExpiryStatement;
                m_2 roomDatabase5 = vpnDao5.database;
                i_2 stmt5 = sharedStatement5.a();
                try {
                    roomDatabase5.c();
                    try {
                        stmt5.d();
                        roomDatabase5.p();
                    } finally {
                        roomDatabase5.k();
                    }
                } finally {
                    sharedStatement5.k(stmt5);
                }
                return b0_2.a;
            case 5:
                VpnDao vpnDao6 = this.dao;
                f_2 sharedStatement6 = vpnDao6.updateNoteStatement;
                m_2 roomDatabase6 = vpnDao6.database;
                i_2 stmt6 = sharedStatement6.a();
                try {
                    roomDatabase6.c();
                    try {
                        stmt6.d();
                        roomDatabase6.p();
                    } finally {
                        roomDatabase6.k();
                    }
                } finally {
                    sharedStatement6.k(stmt6);
                }
                return b0_2.a;
            // This is the same sequence as the cases above. It also catches every kind value
            // outside 0 to 5.
            default:
                VpnDao vpnDao7 = this.dao;
                f_2 sharedStatement7 = vpnDao7.deleteExpiredStatement;
                m_2 roomDatabase7 = vpnDao7.database;
                i_2 stmt7 = sharedStatement7.a();
                try {
                    roomDatabase7.c();
                    try {
                        stmt7.d();
                        roomDatabase7.p();
                    } finally {
                        roomDatabase7.k();
                    }
                } finally {
                    sharedStatement7.k(stmt7);
                }
                return b0_2.a;
        }
    }
}
