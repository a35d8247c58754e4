/*
 * Reads rows from the database held by a VpnDao and turns them into entity objects, with the
 * result shape chosen by the kind given at construction. call() gets a cursor from dao.database
 * and roomQuery, resolves every needed column by name, copies each value into UserEntity,
 * SubscriptionEntity, VpnProfileEntity, ServerNodeEntity, NewsItemEntity or an Integer, and closes
 * the cursor in a finally block before returning. Kinds 0 and 1 yield one object or null, kinds 2
 * to 4 yield a list, and every other kind yields a single Integer. finalize() calls roomQuery.o()
 * when the instance is reclaimed, whatever the kind.
 */
package app.data.dao;

import android.database.Cursor;

import t4.p_2;
import app.data.a_2;
import app.crashreport.c_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * One instance binds one query to one result shape: kind, dao and roomQuery are final, so a
 * different query or shape needs a new instance.
 */
public final class CursorQuery implements Callable {
    /**
     * Selects the branch in both call() and finalize(): 0 user, 1 subscription, 2 profile list, 3
     * server node list, 4 news list, and any other value, negatives included, the single Integer
     * read.
     */
    public final int kind;
    public final VpnDao dao;
    /**
     * Passed unchanged to c_2.G on every call(), so repeated calls on one instance always use the
     * same query.
     */
    public final p_2 roomQuery;

    public CursorQuery(VpnDao vpnDao, p_2 roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = vpnDao;
        this.roomQuery = roomSQLiteQuery;
    }

    @Override
    public final void finalize() {
        // All six branches make the same call, so kind has no effect here. finalize runs when the
        // garbage collector reclaims the object, not when call() returns, so roomQuery.o() may run
        // long after the cursor has been closed.
        switch (this.kind) {
            case 0:
                this.roomQuery.o();
                return;
            case 1:
                this.roomQuery.o();
                return;
            case 2:
                this.roomQuery.o();
                return;
            case 3:
                this.roomQuery.o();
                return;
            case 4:
                this.roomQuery.o();
                return;
            default:
                this.roomQuery.o();
                return;
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // These locals are declared outside the switch and reassigned for every row in the list
        // branches. Each is set on both paths of its if before it is read, so no value carries
        // over from one row to the next.
        String str2;
        Object obj;
        String str3;
        String str4;
        String str7;
        String str8;
        String str9;
        String str10;
        String str11;
        String str12;
        String str13;
        String str14;
        String str17;
        String str18;
        String str19;
        String str20;
        String str21;
        String str22;
        String str23;
        String str24;
        String str27;
        switch (this.kind) {
            case 0:
                // The ints returned by a_2.G are used as the column positions for the getters
                // below. Resolving them once before the rows are read means no name lookup happens
                // per row.
                Cursor query = c_2.G(this.dao.database, this.roomQuery);
                try {
                    int columnIndexOrThrow = a_2.G(query, "userId");
                    int columnIndexOrThrow2 = a_2.G(query, "login");
                    int columnIndexOrThrow3 = a_2.G(query, "telegramId");
                    int columnIndexOrThrow4 = a_2.G(query, "telegramLinked");
                    int columnIndexOrThrow5 = a_2.G(query, "isAdmin");
                    int columnIndexOrThrow6 = a_2.G(query, "username");
                    int columnIndexOrThrow7 = a_2.G(query, "fullName");
                    int columnIndexOrThrow8 = a_2.G(query, "mustChangePassword");
                    // Only the first row is read. An empty result gives null, and any extra rows
                    // are ignored.
                    if (query.moveToFirst()) {
                        int i = query.getInt(columnIndexOrThrow);
                        String string = query.getString(columnIndexOrThrow2);
                        // telegramId is checked with isNull because getLong returns a primitive
                        // and cannot express a missing value. A NULL becomes a null Long instead
                        // of 0.
                        Long valueOf = query.isNull(columnIndexOrThrow3) ? null : Long.valueOf(query.getLong(columnIndexOrThrow3));
                        // Flags are stored as integers, and any nonzero value counts as true. For
                        // example, 1 or 2 gives true and 0 gives false. The same rule applies to
                        // isAdmin and mustChangePassword.
                        boolean z2 = query.getInt(columnIndexOrThrow4) != 0;
                        boolean z3 = query.getInt(columnIndexOrThrow5) != 0;
                        String string2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                        String string3 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        obj = new UserEntity(i, string, valueOf, z2, z3, string2, string3, query.getInt(columnIndexOrThrow8) != 0);
                    } else {
                        obj = null;
                    }
                    return obj;
                } finally {
                    // Runs after obj has been computed, so the value returned above is already
                    // built when the cursor closes.
                    query.close();
                }
            case 1:
                Cursor query2 = c_2.G(this.dao.database, this.roomQuery);
                try {
                    int columnIndexOrThrow9 = a_2.G(query2, "userId");
                    int columnIndexOrThrow10 = a_2.G(query2, "status");
                    int columnIndexOrThrow11 = a_2.G(query2, "planName");
                    int columnIndexOrThrow12 = a_2.G(query2, "expiresAt");
                    int columnIndexOrThrow13 = a_2.G(query2, "expiresAtLabel");
                    int columnIndexOrThrow14 = a_2.G(query2, "daysLeft");
                    int columnIndexOrThrow15 = a_2.G(query2, "supportLink");
                    // Follows the same first-row rule as kind 0: no rows gives null, and rows
                    // after the first are never read.
                    if (query2.moveToFirst()) {
                        int i2 = query2.getInt(columnIndexOrThrow9);
                        // status and planName are read with no isNull check, unlike the columns
                        // after them.
                        String string4 = query2.getString(columnIndexOrThrow10);
                        String string5 = query2.getString(columnIndexOrThrow11);
                        String string6 = query2.isNull(columnIndexOrThrow12) ? null : query2.getString(columnIndexOrThrow12);
                        String string7 = query2.isNull(columnIndexOrThrow13) ? null : query2.getString(columnIndexOrThrow13);
                        // A NULL daysLeft stays a null Integer, so an absent value can be told
                        // apart from a stored 0.
                        Integer valueOf2 = query2.isNull(columnIndexOrThrow14) ? null : Integer.valueOf(query2.getInt(columnIndexOrThrow14));
                        String string8 = query2.isNull(columnIndexOrThrow15) ? null : query2.getString(columnIndexOrThrow15);
                        obj = new SubscriptionEntity(i2, string4, string5, string6, string7, valueOf2, string8);
                    } else {
                        obj = null;
                    }
                    return obj;
                } finally {
                    query2.close();
                }
            case 2:
                Cursor query3 = c_2.G(this.dao.database, this.roomQuery);
                try {
                    int columnIndexOrThrow16 = a_2.G(query3, "id");
                    int columnIndexOrThrow17 = a_2.G(query3, "profileName");
                    int columnIndexOrThrow18 = a_2.G(query3, "seatIndex");
                    int columnIndexOrThrow19 = a_2.G(query3, "status");
                    int columnIndexOrThrow20 = a_2.G(query3, "statusLabel");
                    int columnIndexOrThrow21 = a_2.G(query3, "planName");
                    int columnIndexOrThrow22 = a_2.G(query3, "expiresAt");
                    int columnIndexOrThrow23 = a_2.G(query3, "expiresAtLabel");
                    int columnIndexOrThrow24 = a_2.G(query3, "daysLeft");
                    int columnIndexOrThrow25 = a_2.G(query3, "subscriptionUrl");
                    int columnIndexOrThrow26 = a_2.G(query3, "profileUrl");
                    int columnIndexOrThrow27 = a_2.G(query3, "importUrl");
                    int columnIndexOrThrow28 = a_2.G(query3, "shortSlug");
                    int columnIndexOrThrow29 = a_2.G(query3, "shortUrl");
                    int columnIndexOrThrow30 = a_2.G(query3, "portalUrl");
                    int columnIndexOrThrow31 = a_2.G(query3, "hiddifyUuid");
                    int columnIndexOrThrow32 = a_2.G(query3, "note");
                    int columnIndexOrThrow33 = a_2.G(query3, "source");
                    int columnIndexOrThrow34 = a_2.G(query3, "entitlementPolicy");
                    int columnIndexOrThrow35 = a_2.G(query3, "ownerBackendUserId");
                    int columnIndexOrThrow36 = a_2.G(query3, "ownerTelegramId");
                    int columnIndexOrThrow37 = a_2.G(query3, "backendAccessProfileId");
                    int columnIndexOrThrow38 = a_2.G(query3, "isRevoked");
                    int columnIndexOrThrow39 = a_2.G(query3, "region");
                    // Presized to the row count so adding each row needs no regrowth. With no
                    // rows, an empty list is returned, never null.
                    ArrayList arrayList = new ArrayList(query3.getCount());
                    // moveToNext from the cursor's starting position visits each row once,
                    // beginning with the first. The loop ends when the call returns false after
                    // the last row.
                    while (query3.moveToNext()) {
                        // id, profileName, status, statusLabel and planName, and later source and
                        // entitlementPolicy, are read with no isNull check and passed on as read.
                        String string9 = query3.getString(columnIndexOrThrow16);
                        String string10 = query3.getString(columnIndexOrThrow17);
                        int i3 = query3.getInt(columnIndexOrThrow18);
                        String string11 = query3.getString(columnIndexOrThrow19);
                        String string12 = query3.getString(columnIndexOrThrow20);
                        String string13 = query3.getString(columnIndexOrThrow21);
                        if (query3.isNull(columnIndexOrThrow22)) {
                            str17 = null;
                        } else {
                            str17 = query3.getString(columnIndexOrThrow22);
                        }
                        if (query3.isNull(columnIndexOrThrow23)) {
                            str18 = null;
                        } else {
                            str18 = query3.getString(columnIndexOrThrow23);
                        }
                        Integer valueOf3 = query3.isNull(columnIndexOrThrow24) ? null : Integer.valueOf(query3.getInt(columnIndexOrThrow24));
                        if (query3.isNull(columnIndexOrThrow25)) {
                            str19 = null;
                        } else {
                            str19 = query3.getString(columnIndexOrThrow25);
                        }
                        if (query3.isNull(columnIndexOrThrow26)) {
                            str20 = null;
                        } else {
                            str20 = query3.getString(columnIndexOrThrow26);
                        }
                        if (query3.isNull(columnIndexOrThrow27)) {
                            str21 = null;
                        } else {
                            str21 = query3.getString(columnIndexOrThrow27);
                        }
                        if (query3.isNull(columnIndexOrThrow28)) {
                            str22 = null;
                        } else {
                            str22 = query3.getString(columnIndexOrThrow28);
                        }
                        if (query3.isNull(columnIndexOrThrow29)) {
                            str27 = null;
                        } else {
                            str27 = query3.getString(columnIndexOrThrow29);
                        }
                        if (query3.isNull(columnIndexOrThrow30)) {
                            str23 = null;
                        } else {
                            str23 = query3.getString(columnIndexOrThrow30);
                        }
                        if (query3.isNull(columnIndexOrThrow31)) {
                            str2 = null;
                        } else {
                            str2 = query3.getString(columnIndexOrThrow31);
                        }
                        if (query3.isNull(columnIndexOrThrow32)) {
                            str24 = null;
                        } else {
                            str24 = query3.getString(columnIndexOrThrow32);
                        }
                        String string14 = query3.getString(columnIndexOrThrow33);
                        String string15 = query3.getString(columnIndexOrThrow34);
                        // Both owner ids are boxed only when present, so a NULL owner stays null
                        // rather than becoming 0.
                        Integer ownerBackendUserId = query3.isNull(columnIndexOrThrow35) ? null : Integer.valueOf(query3.getInt(columnIndexOrThrow35));
                        Long ownerTelegramId = query3.isNull(columnIndexOrThrow36) ? null : Long.valueOf(query3.getLong(columnIndexOrThrow36));
                        String backendAccessProfileId = query3.isNull(columnIndexOrThrow37) ? null : query3.getString(columnIndexOrThrow37);
                        // A nonzero isRevoked gives true. For example, 1 means revoked and 0 means
                        // not revoked.
                        boolean z4 = query3.getInt(columnIndexOrThrow38) != 0;
                        String region = query3.isNull(columnIndexOrThrow39) ? null : query3.getString(columnIndexOrThrow39);
                        // Local numbering does not follow column order. str27 holds shortUrl,
                        // str23 holds portalUrl and str2 holds hiddifyUuid, so match arguments to
                        // their columns, not to their suffixes.
                        arrayList.add(new VpnProfileEntity(string9, string10, i3, string11, string12, string13, str17, str18, valueOf3, str19, str20, str21, str22, str27, str23, str2, str24, string14, string15, ownerBackendUserId, ownerTelegramId, backendAccessProfileId, z4, region));
                    }
                    return arrayList;
                } finally {
                    query3.close();
                }
            case 3:
                Cursor query4 = c_2.G(this.dao.database, this.roomQuery);
                try {
                    int columnIndexOrThrow40 = a_2.G(query4, "id");
                    int columnIndexOrThrow41 = a_2.G(query4, "profileId");
                    int columnIndexOrThrow42 = a_2.G(query4, "name");
                    int columnIndexOrThrow43 = a_2.G(query4, "domain");
                    int columnIndexOrThrow44 = a_2.G(query4, "protocol");
                    int columnIndexOrThrow45 = a_2.G(query4, "security");
                    int columnIndexOrThrow46 = a_2.G(query4, "transport");
                    int columnIndexOrThrow47 = a_2.G(query4, "configType");
                    int columnIndexOrThrow48 = a_2.G(query4, "importUrl");
                    int columnIndexOrThrow49 = a_2.G(query4, "profileUrl");
                    int columnIndexOrThrow50 = a_2.G(query4, "latencyMs");
                    int columnIndexOrThrow51 = a_2.G(query4, "successRate");
                    int columnIndexOrThrow52 = a_2.G(query4, "stabilityScore");
                    int columnIndexOrThrow53 = a_2.G(query4, "isRecommended");
                    int columnIndexOrThrow54 = a_2.G(query4, "isFallback");
                    int columnIndexOrThrow55 = a_2.G(query4, "isSelected");
                    int columnIndexOrThrow56 = a_2.G(query4, "runtimeSupported");
                    int columnIndexOrThrow57 = a_2.G(query4, "runtimeSupportNote");
                    // Presized in the same way as the profile list. An empty result gives an empty
                    // list.
                    ArrayList arrayList2 = new ArrayList(query4.getCount());
                    while (query4.moveToNext()) {
                        String string16 = query4.getString(columnIndexOrThrow40);
                        String string17 = query4.getString(columnIndexOrThrow41);
                        String string18 = query4.getString(columnIndexOrThrow42);
                        // The seven text columns from domain to profileUrl are all nullable and
                        // keep NULL as null.
                        if (query4.isNull(columnIndexOrThrow43)) {
                            str7 = null;
                        } else {
                            str7 = query4.getString(columnIndexOrThrow43);
                        }
                        if (query4.isNull(columnIndexOrThrow44)) {
                            str8 = null;
                        } else {
                            str8 = query4.getString(columnIndexOrThrow44);
                        }
                        if (query4.isNull(columnIndexOrThrow45)) {
                            str9 = null;
                        } else {
                            str9 = query4.getString(columnIndexOrThrow45);
                        }
                        if (query4.isNull(columnIndexOrThrow46)) {
                            str10 = null;
                        } else {
                            str10 = query4.getString(columnIndexOrThrow46);
                        }
                        if (query4.isNull(columnIndexOrThrow47)) {
                            str11 = null;
                        } else {
                            str11 = query4.getString(columnIndexOrThrow47);
                        }
                        if (query4.isNull(columnIndexOrThrow48)) {
                            str12 = null;
                        } else {
                            str12 = query4.getString(columnIndexOrThrow48);
                        }
                        if (query4.isNull(columnIndexOrThrow49)) {
                            str13 = null;
                        } else {
                            str13 = query4.getString(columnIndexOrThrow49);
                        }
                        // latencyMs stays null when absent instead of reading as 0 ms.
                        Integer valueOf4 = query4.isNull(columnIndexOrThrow50) ? null : Integer.valueOf(query4.getInt(columnIndexOrThrow50));
                        // successRate and stabilityScore are read as doubles with no isNull check.
                        double d = query4.getDouble(columnIndexOrThrow51);
                        double d2 = query4.getDouble(columnIndexOrThrow52);
                        int i5 = query4.getInt(columnIndexOrThrow53);
                        // z5 starts as true and is cleared only when runtimeSupported is 0. This
                        // gives the same nonzero-is-true rule as the three flags above it: a
                        // stored 3 stays true and 0 becomes false.
                        boolean z5 = true;
                        boolean z6 = i5 != 0;
                        int i6 = query4.getInt(columnIndexOrThrow54);
                        boolean z7 = i6 != 0;
                        int i7 = query4.getInt(columnIndexOrThrow55);
                        boolean z8 = i7 != 0;
                        int i9 = query4.getInt(columnIndexOrThrow56);
                        if (i9 == 0) {
                            z5 = false;
                        }
                        if (query4.isNull(columnIndexOrThrow57)) {
                            str14 = null;
                        } else {
                            str14 = query4.getString(columnIndexOrThrow57);
                        }
                        // Arguments follow column order, from id through runtimeSupportNote.
                        arrayList2.add(new ServerNodeEntity(string16, string17, string18, str7, str8, str9, str10, str11, str12, str13, valueOf4, d, d2, z6, z7, z8, z5, str14));
                    }
                    return arrayList2;
                } finally {
                    query4.close();
                }
            case 4:
                Cursor query5 = c_2.G(this.dao.database, this.roomQuery);
                try {
                    int columnIndexOrThrow58 = a_2.G(query5, "id");
                    int columnIndexOrThrow59 = a_2.G(query5, "title");
                    int columnIndexOrThrow60 = a_2.G(query5, "summary");
                    int columnIndexOrThrow61 = a_2.G(query5, "body");
                    int columnIndexOrThrow62 = a_2.G(query5, "isRead");
                    int columnIndexOrThrow63 = a_2.G(query5, "publishedAt");
                    int columnIndexOrThrow64 = a_2.G(query5, "createdAt");
                    // Presized to the row count, and an empty result gives an empty list.
                    ArrayList arrayList3 = new ArrayList(query5.getCount());
                    while (query5.moveToNext()) {
                        int i10 = query5.getInt(columnIndexOrThrow58);
                        String string19 = query5.getString(columnIndexOrThrow59);
                        // summary and publishedAt are the only nullable columns here. title, body
                        // and createdAt are read directly.
                        if (query5.isNull(columnIndexOrThrow60)) {
                            str3 = null;
                        } else {
                            str3 = query5.getString(columnIndexOrThrow60);
                        }
                        String string20 = query5.getString(columnIndexOrThrow61);
                        // A nonzero isRead gives true.
                        boolean z9 = query5.getInt(columnIndexOrThrow62) != 0;
                        if (query5.isNull(columnIndexOrThrow63)) {
                            str4 = null;
                        } else {
                            str4 = query5.getString(columnIndexOrThrow63);
                        }
                        String string21 = query5.getString(columnIndexOrThrow64);
                        arrayList3.add(new NewsItemEntity(i10, string19, str3, string20, z9, str4, string21));
                    }
                    return arrayList3;
                } finally {
                    query5.close();
                }
            default:
                Cursor query6 = c_2.G(this.dao.database, this.roomQuery);
                try {
                    // Reads column 0 of the first row by position, with no name lookup. An empty
                    // result gives 0, so it cannot be told apart from a stored 0. For example, a
                    // single row holding 7 returns 7.
                    return Integer.valueOf(query6.moveToFirst() ? query6.getInt(0) : 0);
                } finally {
                    query6.close();
                }
        }
    }
}
