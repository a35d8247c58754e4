/*
 * Runs one Room query against the holder's database and maps the resulting Cursor rows into
 * ConnectionProfileEntity or DiagnosticEventEntity objects, chosen by the integer kind fixed at
 * construction. call() switches on that kind: kinds 0 and 4 return a list of profiles, kinds 1, 2
 * and 3 return the first matching profile or null, and every other kind returns a list of
 * diagnostic events. Kinds 2, 3 and 4 run through private helpers that release the query in their
 * finally block. Kind 0, kind 1 and the event branch only close their cursor, and finalize
 * releases the query for kinds 0, 1 and 5.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.data.a_2;
import app.crashreport.c_2;

/**
 * One instance serves exactly one query kind, and all three fields are final, so the kind, holder
 * and query cannot change after construction. It implements the raw Callable type and call()
 * returns Object, so a caller must cast the result to match the kind: an ArrayList for kinds 0 and
 * 4 and for the event branch, a ConnectionProfileEntity or null for kinds 1, 2 and 3.
 */
public final class ProfileQueryTask implements Callable {
    /**
     * Selects both the branch taken in call() and whether finalize releases the query. Values 0 to
     * 4 pick the profile paths, and any other value, including 5 or a negative number, reaches the
     * diagnostic event branch.
     */
    public final int queryKind;
    /**
     * Only its database field is used.
     */
    public final DatabaseHolder holder;
    /**
     * The statement this task executes. Kinds 2, 3 and 4 release it at the end of their helper
     * method. Kinds 0, 1 and 5 keep it across calls and release it only in finalize.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores the three arguments as given, with no checks. The int lands in queryKind, so an
     * out-of-range value such as 9 is accepted here and is later routed to the event branch of
     * call().
     */
    public ProfileQueryTask(DatabaseHolder holder, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.queryKind = i;
        this.holder = holder;
        this.query = roomSQLiteQuery;
    }

    /**
     * Used by kind 2. Produces at most one profile: it reads the first row of the cursor into a
     * ConnectionProfileEntity, returns null when the cursor has no rows, and in every case closes
     * the cursor and releases the query before returning.
     */
    private final Object findProfile() {
        RoomDatabase roomDatabase = this.holder.database;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // The cursor is obtained before the try block. If c_2.G throws, the finally block is never
        // entered, so neither close nor release runs from this method.
        Cursor cursor = c_2.G(roomDatabase, roomSQLiteQuery);
        try {
            // Every one of the 40 column indexes is taken from a_2.G once, before any row is read,
            // and is then passed to the Cursor getters below. A new column therefore needs both an
            // index line here and a read inside the row block.
            int idIndex = a_2.G(cursor, "id");
            int nameIndex = a_2.G(cursor, "name");
            int sourceTypeIndex = a_2.G(cursor, "sourceType");
            int sourceLabelIndex = a_2.G(cursor, "sourceLabel");
            int isActiveIndex = a_2.G(cursor, "isActive");
            int isFavoriteIndex = a_2.G(cursor, "isFavorite");
            int isEmbeddedReadyIndex = a_2.G(cursor, "isEmbeddedReady");
            int protocolTypeIndex = a_2.G(cursor, "protocolType");
            int serverAddressIndex = a_2.G(cursor, "serverAddress");
            int serverPortIndex = a_2.G(cursor, "serverPort");
            int transportSummaryIndex = a_2.G(cursor, "transportSummary");
            int tlsSummaryIndex = a_2.G(cursor, "tlsSummary");
            int sourceUriIndex = a_2.G(cursor, "sourceUri");
            int localFileNameIndex = a_2.G(cursor, "localFileName");
            int remoteProfileIdIndex = a_2.G(cursor, "remoteProfileId");
            int remoteVersionIndex = a_2.G(cursor, "remoteVersion");
            int syncStatusIndex = a_2.G(cursor, "syncStatus");
            int rawImportTypeIndex = a_2.G(cursor, "rawImportType");
            int rawImportTextIndex = a_2.G(cursor, "rawImportText");
            int configTextIndex = a_2.G(cursor, "configText");
            int outboundTagIndex = a_2.G(cursor, "outboundTag");
            int createdAtIndex = a_2.G(cursor, "createdAt");
            int updatedAtIndex = a_2.G(cursor, "updatedAt");
            int lastUsedAtIndex = a_2.G(cursor, "lastUsedAt");
            int lastValidatedAtIndex = a_2.G(cursor, "lastValidatedAt");
            int lastErrorIndex = a_2.G(cursor, "lastError");
            int profileSourceIndex = a_2.G(cursor, "profileSource");
            int entitlementPolicyIndex = a_2.G(cursor, "entitlementPolicy");
            int ownerBackendUserIdIndex = a_2.G(cursor, "ownerBackendUserId");
            int ownerTelegramIdIndex = a_2.G(cursor, "ownerTelegramId");
            int backendAccessProfileIdIndex = a_2.G(cursor, "backendAccessProfileId");
            int backendServerIdIndex = a_2.G(cursor, "backendServerId");
            int hiddifyUuidIndex = a_2.G(cursor, "hiddifyUuid");
            int subscriptionUrlIndex = a_2.G(cursor, "subscriptionUrl");
            int importedConfigIndex = a_2.G(cursor, "importedConfig");
            int externalSubscriptionUrlIndex = a_2.G(cursor, "externalSubscriptionUrl");
            int lastVerifiedAtIndex = a_2.G(cursor, "lastVerifiedAt");
            int isActiveLocalIndex = a_2.G(cursor, "isActiveLocal");
            int isRevokedIndex = a_2.G(cursor, "isRevoked");
            int regionIndex = a_2.G(cursor, "region");
            // Stays null when the cursor is empty, and that null is what the caller receives for
            // "no matching profile".
            ConnectionProfileEntity result = null;
            // moveToFirst returns false for an empty cursor, so no entity is built. When several
            // rows match, only the first is read and the rest are ignored.
            if (cursor.moveToFirst()) {
                // The 11 string columns read with plain getString (id, name, sourceType,
                // protocolType, rawImportType, configText, outboundTag, createdAt, updatedAt,
                // profileSource, entitlementPolicy) have no isNull guard. The other string and
                // number columns are guarded.
                String id = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);
                String sourceType = cursor.getString(sourceTypeIndex);
                // Guarded pattern: an SQL NULL in sourceLabel becomes Java null. A stored value
                // such as "Work" is returned as that string.
                String sourceLabel = cursor.isNull(sourceLabelIndex) ? null : cursor.getString(sourceLabelIndex);
                // Flags are stored as integers and turned into booleans with != 0. A stored 1
                // gives true and 0 gives false, and any other nonzero value such as 2 also gives
                // true.
                boolean isActive = cursor.getInt(isActiveIndex) != 0;
                boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                boolean isEmbeddedReady = cursor.getInt(isEmbeddedReadyIndex) != 0;
                String protocolType = cursor.getString(protocolTypeIndex);
                String serverAddress = cursor.isNull(serverAddressIndex) ? null : cursor.getString(serverAddressIndex);
                // Checked before the read so that a missing port becomes a null Integer rather
                // than being confused with a real port of 0.
                boolean serverPortIsNull = cursor.isNull(serverPortIndex);
                Integer serverPort = serverPortIsNull ? null : Integer.valueOf(cursor.getInt(serverPortIndex));
                String transportSummary = cursor.isNull(transportSummaryIndex) ? null : cursor.getString(transportSummaryIndex);
                String tlsSummary = cursor.isNull(tlsSummaryIndex) ? null : cursor.getString(tlsSummaryIndex);
                String sourceUri = cursor.isNull(sourceUriIndex) ? null : cursor.getString(sourceUriIndex);
                String localFileName = cursor.isNull(localFileNameIndex) ? null : cursor.getString(localFileNameIndex);
                String remoteProfileId = cursor.isNull(remoteProfileIdIndex) ? null : cursor.getString(remoteProfileIdIndex);
                String remoteVersion = cursor.isNull(remoteVersionIndex) ? null : cursor.getString(remoteVersionIndex);
                String syncStatus = cursor.isNull(syncStatusIndex) ? null : cursor.getString(syncStatusIndex);
                String rawImportType = cursor.getString(rawImportTypeIndex);
                String rawImportText = cursor.isNull(rawImportTextIndex) ? null : cursor.getString(rawImportTextIndex);
                String configText = cursor.getString(configTextIndex);
                String outboundTag = cursor.getString(outboundTagIndex);
                String createdAt = cursor.getString(createdAtIndex);
                String updatedAt = cursor.getString(updatedAtIndex);
                String lastUsedAt = cursor.isNull(lastUsedAtIndex) ? null : cursor.getString(lastUsedAtIndex);
                String lastValidatedAt = cursor.isNull(lastValidatedAtIndex) ? null : cursor.getString(lastValidatedAtIndex);
                String lastError = cursor.isNull(lastErrorIndex) ? null : cursor.getString(lastErrorIndex);
                String profileSource = cursor.getString(profileSourceIndex);
                String entitlementPolicy = cursor.getString(entitlementPolicyIndex);
                // Read as a boxed Integer so that NULL maps to null. The owner id on the next line
                // uses getLong and a Long instead, because a value such as 5000000000 exceeds
                // Integer.MAX_VALUE (2147483647) and would not fit in an int.
                Integer ownerBackendUserId = cursor.isNull(ownerBackendUserIdIndex) ? null : Integer.valueOf(cursor.getInt(ownerBackendUserIdIndex));
                Long ownerTelegramId = cursor.isNull(ownerTelegramIdIndex) ? null : Long.valueOf(cursor.getLong(ownerTelegramIdIndex));
                String backendAccessProfileId = cursor.isNull(backendAccessProfileIdIndex) ? null : cursor.getString(backendAccessProfileIdIndex);
                String backendServerId = cursor.isNull(backendServerIdIndex) ? null : cursor.getString(backendServerIdIndex);
                String hiddifyUuid = cursor.isNull(hiddifyUuidIndex) ? null : cursor.getString(hiddifyUuidIndex);
                String subscriptionUrl = cursor.isNull(subscriptionUrlIndex) ? null : cursor.getString(subscriptionUrlIndex);
                String importedConfig = cursor.isNull(importedConfigIndex) ? null : cursor.getString(importedConfigIndex);
                String externalSubscriptionUrl = cursor.isNull(externalSubscriptionUrlIndex) ? null : cursor.getString(externalSubscriptionUrlIndex);
                String lastVerifiedAt = cursor.isNull(lastVerifiedAtIndex) ? null : cursor.getString(lastVerifiedAtIndex);
                boolean isActiveLocal = cursor.getInt(isActiveLocalIndex) != 0;
                boolean isRevoked = cursor.getInt(isRevokedIndex) != 0;
                // The 40 constructor arguments are positional and follow the order of the index
                // lookups. region is read inline as the last argument, with the same NULL guard.
                // Swapping two same-typed arguments, for example createdAt and updatedAt, would
                // compile but store the values in the wrong fields.
                ConnectionProfileEntity entity = new ConnectionProfileEntity(id, name, sourceType, sourceLabel, isActive, isFavorite, isEmbeddedReady, protocolType, serverAddress, serverPort, transportSummary, tlsSummary, sourceUri, localFileName, remoteProfileId, remoteVersion, syncStatus, rawImportType, rawImportText, configText, outboundTag, createdAt, updatedAt, lastUsedAt, lastValidatedAt, lastError, profileSource, entitlementPolicy, ownerBackendUserId, ownerTelegramId, backendAccessProfileId, backendServerId, hiddifyUuid, subscriptionUrl, importedConfig, externalSubscriptionUrl, lastVerifiedAt, isActiveLocal, isRevoked, cursor.isNull(regionIndex) ? null : cursor.getString(regionIndex));
                result = entity;
            }
            // Either the entity built from the first row or null. No exception is thrown for an
            // empty result.
            return result;
        } finally {
            // The cursor is closed before the query is released, and both steps run on a normal
            // return and on an exception. Because the query is released here, finalize does not
            // release it again for kind 2.
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Used by kind 3. It reads the same 40 columns, region included, and applies the same
     * first-row-or-null rule as findProfile. It also closes the cursor and releases the query in
     * its finally block.
     */
    private final Object findProfileWithRegion() {
        RoomDatabase roomDatabase = this.holder.database;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // Same acquisition as in findProfile: the cursor comes from c_2.G with the holder's
        // database and this task's query, outside the try block.
        Cursor cursor = c_2.G(roomDatabase, roomSQLiteQuery);
        try {
            // These index lookups match findProfile name for name. A column added to one helper
            // must be added to every profile path in this class for the entity arguments to stay
            // aligned.
            int idIndex = a_2.G(cursor, "id");
            int nameIndex = a_2.G(cursor, "name");
            int sourceTypeIndex = a_2.G(cursor, "sourceType");
            int sourceLabelIndex = a_2.G(cursor, "sourceLabel");
            int isActiveIndex = a_2.G(cursor, "isActive");
            int isFavoriteIndex = a_2.G(cursor, "isFavorite");
            int isEmbeddedReadyIndex = a_2.G(cursor, "isEmbeddedReady");
            int protocolTypeIndex = a_2.G(cursor, "protocolType");
            int serverAddressIndex = a_2.G(cursor, "serverAddress");
            int serverPortIndex = a_2.G(cursor, "serverPort");
            int transportSummaryIndex = a_2.G(cursor, "transportSummary");
            int tlsSummaryIndex = a_2.G(cursor, "tlsSummary");
            int sourceUriIndex = a_2.G(cursor, "sourceUri");
            int localFileNameIndex = a_2.G(cursor, "localFileName");
            int remoteProfileIdIndex = a_2.G(cursor, "remoteProfileId");
            int remoteVersionIndex = a_2.G(cursor, "remoteVersion");
            int syncStatusIndex = a_2.G(cursor, "syncStatus");
            int rawImportTypeIndex = a_2.G(cursor, "rawImportType");
            int rawImportTextIndex = a_2.G(cursor, "rawImportText");
            int configTextIndex = a_2.G(cursor, "configText");
            int outboundTagIndex = a_2.G(cursor, "outboundTag");
            int createdAtIndex = a_2.G(cursor, "createdAt");
            int updatedAtIndex = a_2.G(cursor, "updatedAt");
            int lastUsedAtIndex = a_2.G(cursor, "lastUsedAt");
            int lastValidatedAtIndex = a_2.G(cursor, "lastValidatedAt");
            int lastErrorIndex = a_2.G(cursor, "lastError");
            int profileSourceIndex = a_2.G(cursor, "profileSource");
            int entitlementPolicyIndex = a_2.G(cursor, "entitlementPolicy");
            int ownerBackendUserIdIndex = a_2.G(cursor, "ownerBackendUserId");
            int ownerTelegramIdIndex = a_2.G(cursor, "ownerTelegramId");
            int backendAccessProfileIdIndex = a_2.G(cursor, "backendAccessProfileId");
            int backendServerIdIndex = a_2.G(cursor, "backendServerId");
            int hiddifyUuidIndex = a_2.G(cursor, "hiddifyUuid");
            int subscriptionUrlIndex = a_2.G(cursor, "subscriptionUrl");
            int importedConfigIndex = a_2.G(cursor, "importedConfig");
            int externalSubscriptionUrlIndex = a_2.G(cursor, "externalSubscriptionUrl");
            int lastVerifiedAtIndex = a_2.G(cursor, "lastVerifiedAt");
            int isActiveLocalIndex = a_2.G(cursor, "isActiveLocal");
            int isRevokedIndex = a_2.G(cursor, "isRevoked");
            int regionIndex = a_2.G(cursor, "region");
            // Null is the answer for a query that matched no rows.
            ConnectionProfileEntity result = null;
            // Only the first row is read. For an empty result, moveToFirst returns false and
            // result stays null.
            if (cursor.moveToFirst()) {
                String id = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);
                String sourceType = cursor.getString(sourceTypeIndex);
                String sourceLabel = cursor.isNull(sourceLabelIndex) ? null : cursor.getString(sourceLabelIndex);
                boolean isActive = cursor.getInt(isActiveIndex) != 0;
                boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                boolean isEmbeddedReady = cursor.getInt(isEmbeddedReadyIndex) != 0;
                String protocolType = cursor.getString(protocolTypeIndex);
                String serverAddress = cursor.isNull(serverAddressIndex) ? null : cursor.getString(serverAddressIndex);
                // Checked separately so the port is returned as a null Integer when the column is
                // NULL, rather than as 0.
                boolean serverPortIsNull = cursor.isNull(serverPortIndex);
                Integer serverPort = serverPortIsNull ? null : Integer.valueOf(cursor.getInt(serverPortIndex));
                String transportSummary = cursor.isNull(transportSummaryIndex) ? null : cursor.getString(transportSummaryIndex);
                String tlsSummary = cursor.isNull(tlsSummaryIndex) ? null : cursor.getString(tlsSummaryIndex);
                String sourceUri = cursor.isNull(sourceUriIndex) ? null : cursor.getString(sourceUriIndex);
                String localFileName = cursor.isNull(localFileNameIndex) ? null : cursor.getString(localFileNameIndex);
                String remoteProfileId = cursor.isNull(remoteProfileIdIndex) ? null : cursor.getString(remoteProfileIdIndex);
                String remoteVersion = cursor.isNull(remoteVersionIndex) ? null : cursor.getString(remoteVersionIndex);
                String syncStatus = cursor.isNull(syncStatusIndex) ? null : cursor.getString(syncStatusIndex);
                String rawImportType = cursor.getString(rawImportTypeIndex);
                String rawImportText = cursor.isNull(rawImportTextIndex) ? null : cursor.getString(rawImportTextIndex);
                String configText = cursor.getString(configTextIndex);
                String outboundTag = cursor.getString(outboundTagIndex);
                String createdAt = cursor.getString(createdAtIndex);
                String updatedAt = cursor.getString(updatedAtIndex);
                String lastUsedAt = cursor.isNull(lastUsedAtIndex) ? null : cursor.getString(lastUsedAtIndex);
                String lastValidatedAt = cursor.isNull(lastValidatedAtIndex) ? null : cursor.getString(lastValidatedAtIndex);
                String lastError = cursor.isNull(lastErrorIndex) ? null : cursor.getString(lastErrorIndex);
                String profileSource = cursor.getString(profileSourceIndex);
                String entitlementPolicy = cursor.getString(entitlementPolicyIndex);
                Integer ownerBackendUserId = cursor.isNull(ownerBackendUserIdIndex) ? null : Integer.valueOf(cursor.getInt(ownerBackendUserIdIndex));
                // This owner id is read with getLong, while ownerBackendUserId on the line above
                // is read with getInt. Each type has to match the corresponding entity constructor
                // parameter.
                Long ownerTelegramId = cursor.isNull(ownerTelegramIdIndex) ? null : Long.valueOf(cursor.getLong(ownerTelegramIdIndex));
                String backendAccessProfileId = cursor.isNull(backendAccessProfileIdIndex) ? null : cursor.getString(backendAccessProfileIdIndex);
                String backendServerId = cursor.isNull(backendServerIdIndex) ? null : cursor.getString(backendServerIdIndex);
                String hiddifyUuid = cursor.isNull(hiddifyUuidIndex) ? null : cursor.getString(hiddifyUuidIndex);
                String subscriptionUrl = cursor.isNull(subscriptionUrlIndex) ? null : cursor.getString(subscriptionUrlIndex);
                String importedConfig = cursor.isNull(importedConfigIndex) ? null : cursor.getString(importedConfigIndex);
                String externalSubscriptionUrl = cursor.isNull(externalSubscriptionUrlIndex) ? null : cursor.getString(externalSubscriptionUrlIndex);
                String lastVerifiedAt = cursor.isNull(lastVerifiedAtIndex) ? null : cursor.getString(lastVerifiedAtIndex);
                // Same flag rule as the earlier booleans: 0 maps to false and any nonzero value
                // maps to true.
                boolean isActiveLocal = cursor.getInt(isActiveLocalIndex) != 0;
                boolean isRevoked = cursor.getInt(isRevokedIndex) != 0;
                // Same positional argument list as in findProfile, ending with the nullable region
                // read inline.
                ConnectionProfileEntity entity = new ConnectionProfileEntity(id, name, sourceType, sourceLabel, isActive, isFavorite, isEmbeddedReady, protocolType, serverAddress, serverPort, transportSummary, tlsSummary, sourceUri, localFileName, remoteProfileId, remoteVersion, syncStatus, rawImportType, rawImportText, configText, outboundTag, createdAt, updatedAt, lastUsedAt, lastValidatedAt, lastError, profileSource, entitlementPolicy, ownerBackendUserId, ownerTelegramId, backendAccessProfileId, backendServerId, hiddifyUuid, subscriptionUrl, importedConfig, externalSubscriptionUrl, lastVerifiedAt, isActiveLocal, isRevoked, cursor.isNull(regionIndex) ? null : cursor.getString(regionIndex));
                result = entity;
            }
            // Returns the single entity or null. The caller cannot tell from this value whether
            // more rows matched.
            return result;
        } finally {
            // Closes the cursor, then releases the query on every exit path. After this, kind 3
            // leaves nothing for finalize to release.
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Used by kind 4. Builds one ConnectionProfileEntity per cursor row, in cursor order. Returns
     * an empty list rather than null when no rows match, and releases the query in its finally
     * block.
     */
    private final Object listProfiles() {
        RoomDatabase roomDatabase = this.holder.database;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // The cursor is obtained outside the try block, as in the single-row helpers, so a failure
        // here skips both close and release.
        Cursor cursor = c_2.G(roomDatabase, roomSQLiteQuery);
        try {
            // Indexes are resolved once before the loop, so each row costs only the getter calls,
            // not a fresh lookup per column.
            int idIndex = a_2.G(cursor, "id");
            int nameIndex = a_2.G(cursor, "name");
            int sourceTypeIndex = a_2.G(cursor, "sourceType");
            int sourceLabelIndex = a_2.G(cursor, "sourceLabel");
            int isActiveIndex = a_2.G(cursor, "isActive");
            int isFavoriteIndex = a_2.G(cursor, "isFavorite");
            int isEmbeddedReadyIndex = a_2.G(cursor, "isEmbeddedReady");
            int protocolTypeIndex = a_2.G(cursor, "protocolType");
            int serverAddressIndex = a_2.G(cursor, "serverAddress");
            int serverPortIndex = a_2.G(cursor, "serverPort");
            int transportSummaryIndex = a_2.G(cursor, "transportSummary");
            int tlsSummaryIndex = a_2.G(cursor, "tlsSummary");
            int sourceUriIndex = a_2.G(cursor, "sourceUri");
            int localFileNameIndex = a_2.G(cursor, "localFileName");
            int remoteProfileIdIndex = a_2.G(cursor, "remoteProfileId");
            int remoteVersionIndex = a_2.G(cursor, "remoteVersion");
            int syncStatusIndex = a_2.G(cursor, "syncStatus");
            int rawImportTypeIndex = a_2.G(cursor, "rawImportType");
            int rawImportTextIndex = a_2.G(cursor, "rawImportText");
            int configTextIndex = a_2.G(cursor, "configText");
            int outboundTagIndex = a_2.G(cursor, "outboundTag");
            int createdAtIndex = a_2.G(cursor, "createdAt");
            int updatedAtIndex = a_2.G(cursor, "updatedAt");
            int lastUsedAtIndex = a_2.G(cursor, "lastUsedAt");
            int lastValidatedAtIndex = a_2.G(cursor, "lastValidatedAt");
            int lastErrorIndex = a_2.G(cursor, "lastError");
            int profileSourceIndex = a_2.G(cursor, "profileSource");
            int entitlementPolicyIndex = a_2.G(cursor, "entitlementPolicy");
            int ownerBackendUserIdIndex = a_2.G(cursor, "ownerBackendUserId");
            int ownerTelegramIdIndex = a_2.G(cursor, "ownerTelegramId");
            int backendAccessProfileIdIndex = a_2.G(cursor, "backendAccessProfileId");
            int backendServerIdIndex = a_2.G(cursor, "backendServerId");
            int hiddifyUuidIndex = a_2.G(cursor, "hiddifyUuid");
            int subscriptionUrlIndex = a_2.G(cursor, "subscriptionUrl");
            int importedConfigIndex = a_2.G(cursor, "importedConfig");
            int externalSubscriptionUrlIndex = a_2.G(cursor, "externalSubscriptionUrl");
            int lastVerifiedAtIndex = a_2.G(cursor, "lastVerifiedAt");
            int isActiveLocalIndex = a_2.G(cursor, "isActiveLocal");
            int isRevokedIndex = a_2.G(cursor, "isRevoked");
            int regionIndex = a_2.G(cursor, "region");
            // Presized to the row count so the list does not grow while rows are added. A count of
            // 0 gives an empty list that is still returned.
            ArrayList profiles = new ArrayList(cursor.getCount());
            // A fresh cursor sits before its first row, so the first moveToNext lands on row 0.
            // The loop ends when moveToNext returns false after the last row.
            while (cursor.moveToNext()) {
                String id = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);
                String sourceType = cursor.getString(sourceTypeIndex);
                String sourceLabel = cursor.isNull(sourceLabelIndex) ? null : cursor.getString(sourceLabelIndex);
                boolean isActive = cursor.getInt(isActiveIndex) != 0;
                boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                boolean isEmbeddedReady = cursor.getInt(isEmbeddedReadyIndex) != 0;
                String protocolType = cursor.getString(protocolTypeIndex);
                String serverAddress = cursor.isNull(serverAddressIndex) ? null : cursor.getString(serverAddressIndex);
                boolean serverPortIsNull = cursor.isNull(serverPortIndex);
                // Null when the column is NULL, otherwise the stored port boxed as an Integer,
                // such as 443.
                Integer serverPort = serverPortIsNull ? null : Integer.valueOf(cursor.getInt(serverPortIndex));
                String transportSummary = cursor.isNull(transportSummaryIndex) ? null : cursor.getString(transportSummaryIndex);
                String tlsSummary = cursor.isNull(tlsSummaryIndex) ? null : cursor.getString(tlsSummaryIndex);
                String sourceUri = cursor.isNull(sourceUriIndex) ? null : cursor.getString(sourceUriIndex);
                String localFileName = cursor.isNull(localFileNameIndex) ? null : cursor.getString(localFileNameIndex);
                String remoteProfileId = cursor.isNull(remoteProfileIdIndex) ? null : cursor.getString(remoteProfileIdIndex);
                String remoteVersion = cursor.isNull(remoteVersionIndex) ? null : cursor.getString(remoteVersionIndex);
                String syncStatus = cursor.isNull(syncStatusIndex) ? null : cursor.getString(syncStatusIndex);
                String rawImportType = cursor.getString(rawImportTypeIndex);
                String rawImportText = cursor.isNull(rawImportTextIndex) ? null : cursor.getString(rawImportTextIndex);
                String configText = cursor.getString(configTextIndex);
                String outboundTag = cursor.getString(outboundTagIndex);
                String createdAt = cursor.getString(createdAtIndex);
                String updatedAt = cursor.getString(updatedAtIndex);
                String lastUsedAt = cursor.isNull(lastUsedAtIndex) ? null : cursor.getString(lastUsedAtIndex);
                String lastValidatedAt = cursor.isNull(lastValidatedAtIndex) ? null : cursor.getString(lastValidatedAtIndex);
                String lastError = cursor.isNull(lastErrorIndex) ? null : cursor.getString(lastErrorIndex);
                String profileSource = cursor.getString(profileSourceIndex);
                String entitlementPolicy = cursor.getString(entitlementPolicyIndex);
                Integer ownerBackendUserId = cursor.isNull(ownerBackendUserIdIndex) ? null : Integer.valueOf(cursor.getInt(ownerBackendUserIdIndex));
                Long ownerTelegramId = cursor.isNull(ownerTelegramIdIndex) ? null : Long.valueOf(cursor.getLong(ownerTelegramIdIndex));
                String backendAccessProfileId = cursor.isNull(backendAccessProfileIdIndex) ? null : cursor.getString(backendAccessProfileIdIndex);
                String backendServerId = cursor.isNull(backendServerIdIndex) ? null : cursor.getString(backendServerIdIndex);
                String hiddifyUuid = cursor.isNull(hiddifyUuidIndex) ? null : cursor.getString(hiddifyUuidIndex);
                String subscriptionUrl = cursor.isNull(subscriptionUrlIndex) ? null : cursor.getString(subscriptionUrlIndex);
                String importedConfig = cursor.isNull(importedConfigIndex) ? null : cursor.getString(importedConfigIndex);
                String externalSubscriptionUrl = cursor.isNull(externalSubscriptionUrlIndex) ? null : cursor.getString(externalSubscriptionUrlIndex);
                String lastVerifiedAt = cursor.isNull(lastVerifiedAtIndex) ? null : cursor.getString(lastVerifiedAtIndex);
                boolean isActiveLocal = cursor.getInt(isActiveLocalIndex) != 0;
                boolean isRevoked = cursor.getInt(isRevokedIndex) != 0;
                // A new entity is built for each row, so the list holds as many entries as the
                // cursor had rows, for example three entries for three matching profiles.
                profiles.add(new ConnectionProfileEntity(id, name, sourceType, sourceLabel, isActive, isFavorite, isEmbeddedReady, protocolType, serverAddress, serverPort, transportSummary, tlsSummary, sourceUri, localFileName, remoteProfileId, remoteVersion, syncStatus, rawImportType, rawImportText, configText, outboundTag, createdAt, updatedAt, lastUsedAt, lastValidatedAt, lastError, profileSource, entitlementPolicy, ownerBackendUserId, ownerTelegramId, backendAccessProfileId, backendServerId, hiddifyUuid, subscriptionUrl, importedConfig, externalSubscriptionUrl, lastVerifiedAt, isActiveLocal, isRevoked, cursor.isNull(regionIndex) ? null : cursor.getString(regionIndex)));
            }
            // Never null; an empty cursor yields an empty ArrayList.
            return profiles;
        } finally {
            // Closes the cursor and releases the query whether the loop finished or threw. Kind 4
            // therefore has nothing left for finalize to release.
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Dispatches on queryKind. Kinds 0 and 1 are handled inline and keep the query alive, kinds 2
     * to 4 delegate to the helpers that release it, and any other value reads diagnostic events
     * and keeps the query alive. Calling call() again on a kind 0, 1 or 5 task executes the same
     * unreleased query again.
     */
    @Override
    public final Object call() {
        // Each case returns from inside its block, so no case falls through into the next.
        switch (this.queryKind) {
            // List of profiles, mapped the same way as listProfiles, except that its finally block
            // only closes the cursor and leaves the query for finalize to release.
            case 0: {
                // Reads holder.database and query directly instead of copying them into locals
                // first. The cursor is obtained outside the try, so a failure here closes nothing.
                Cursor cursor = c_2.G(this.holder.database, this.query);
                try {
                    // The same 40 column lookups as in listProfiles. Every profile path must list
                    // the same names for the entity arguments to line up.
                    int idIndex = a_2.G(cursor, "id");
                    int nameIndex = a_2.G(cursor, "name");
                    int sourceTypeIndex = a_2.G(cursor, "sourceType");
                    int sourceLabelIndex = a_2.G(cursor, "sourceLabel");
                    int isActiveIndex = a_2.G(cursor, "isActive");
                    int isFavoriteIndex = a_2.G(cursor, "isFavorite");
                    int isEmbeddedReadyIndex = a_2.G(cursor, "isEmbeddedReady");
                    int protocolTypeIndex = a_2.G(cursor, "protocolType");
                    int serverAddressIndex = a_2.G(cursor, "serverAddress");
                    int serverPortIndex = a_2.G(cursor, "serverPort");
                    int transportSummaryIndex = a_2.G(cursor, "transportSummary");
                    int tlsSummaryIndex = a_2.G(cursor, "tlsSummary");
                    int sourceUriIndex = a_2.G(cursor, "sourceUri");
                    int localFileNameIndex = a_2.G(cursor, "localFileName");
                    int remoteProfileIdIndex = a_2.G(cursor, "remoteProfileId");
                    int remoteVersionIndex = a_2.G(cursor, "remoteVersion");
                    int syncStatusIndex = a_2.G(cursor, "syncStatus");
                    int rawImportTypeIndex = a_2.G(cursor, "rawImportType");
                    int rawImportTextIndex = a_2.G(cursor, "rawImportText");
                    int configTextIndex = a_2.G(cursor, "configText");
                    int outboundTagIndex = a_2.G(cursor, "outboundTag");
                    int createdAtIndex = a_2.G(cursor, "createdAt");
                    int updatedAtIndex = a_2.G(cursor, "updatedAt");
                    int lastUsedAtIndex = a_2.G(cursor, "lastUsedAt");
                    int lastValidatedAtIndex = a_2.G(cursor, "lastValidatedAt");
                    int lastErrorIndex = a_2.G(cursor, "lastError");
                    int profileSourceIndex = a_2.G(cursor, "profileSource");
                    int entitlementPolicyIndex = a_2.G(cursor, "entitlementPolicy");
                    int ownerBackendUserIdIndex = a_2.G(cursor, "ownerBackendUserId");
                    int ownerTelegramIdIndex = a_2.G(cursor, "ownerTelegramId");
                    int backendAccessProfileIdIndex = a_2.G(cursor, "backendAccessProfileId");
                    int backendServerIdIndex = a_2.G(cursor, "backendServerId");
                    int hiddifyUuidIndex = a_2.G(cursor, "hiddifyUuid");
                    int subscriptionUrlIndex = a_2.G(cursor, "subscriptionUrl");
                    int importedConfigIndex = a_2.G(cursor, "importedConfig");
                    int externalSubscriptionUrlIndex = a_2.G(cursor, "externalSubscriptionUrl");
                    int lastVerifiedAtIndex = a_2.G(cursor, "lastVerifiedAt");
                    int isActiveLocalIndex = a_2.G(cursor, "isActiveLocal");
                    int isRevokedIndex = a_2.G(cursor, "isRevoked");
                    int regionIndex = a_2.G(cursor, "region");
                    // Sized from getCount. An empty cursor produces an empty list, not null.
                    ArrayList profiles = new ArrayList(cursor.getCount());
                    // Starts before the first row, so every row, including row 0, is visited
                    // exactly once.
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        String sourceType = cursor.getString(sourceTypeIndex);
                        String sourceLabel = cursor.isNull(sourceLabelIndex) ? null : cursor.getString(sourceLabelIndex);
                        boolean isActive = cursor.getInt(isActiveIndex) != 0;
                        boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                        boolean isEmbeddedReady = cursor.getInt(isEmbeddedReadyIndex) != 0;
                        String protocolType = cursor.getString(protocolTypeIndex);
                        String serverAddress = cursor.isNull(serverAddressIndex) ? null : cursor.getString(serverAddressIndex);
                        boolean serverPortIsNull = cursor.isNull(serverPortIndex);
                        // NULL gives a null Integer; otherwise the stored port number is boxed.
                        Integer serverPort = serverPortIsNull ? null : Integer.valueOf(cursor.getInt(serverPortIndex));
                        String transportSummary = cursor.isNull(transportSummaryIndex) ? null : cursor.getString(transportSummaryIndex);
                        String tlsSummary = cursor.isNull(tlsSummaryIndex) ? null : cursor.getString(tlsSummaryIndex);
                        String sourceUri = cursor.isNull(sourceUriIndex) ? null : cursor.getString(sourceUriIndex);
                        String localFileName = cursor.isNull(localFileNameIndex) ? null : cursor.getString(localFileNameIndex);
                        String remoteProfileId = cursor.isNull(remoteProfileIdIndex) ? null : cursor.getString(remoteProfileIdIndex);
                        String remoteVersion = cursor.isNull(remoteVersionIndex) ? null : cursor.getString(remoteVersionIndex);
                        String syncStatus = cursor.isNull(syncStatusIndex) ? null : cursor.getString(syncStatusIndex);
                        String rawImportType = cursor.getString(rawImportTypeIndex);
                        String rawImportText = cursor.isNull(rawImportTextIndex) ? null : cursor.getString(rawImportTextIndex);
                        String configText = cursor.getString(configTextIndex);
                        String outboundTag = cursor.getString(outboundTagIndex);
                        String createdAt = cursor.getString(createdAtIndex);
                        String updatedAt = cursor.getString(updatedAtIndex);
                        String lastUsedAt = cursor.isNull(lastUsedAtIndex) ? null : cursor.getString(lastUsedAtIndex);
                        String lastValidatedAt = cursor.isNull(lastValidatedAtIndex) ? null : cursor.getString(lastValidatedAtIndex);
                        String lastError = cursor.isNull(lastErrorIndex) ? null : cursor.getString(lastErrorIndex);
                        String profileSource = cursor.getString(profileSourceIndex);
                        String entitlementPolicy = cursor.getString(entitlementPolicyIndex);
                        Integer ownerBackendUserId = cursor.isNull(ownerBackendUserIdIndex) ? null : Integer.valueOf(cursor.getInt(ownerBackendUserIdIndex));
                        // Read as Long via getLong so that values beyond the int range survive the
                        // read. A NULL still maps to null through the isNull check.
                        Long ownerTelegramId = cursor.isNull(ownerTelegramIdIndex) ? null : Long.valueOf(cursor.getLong(ownerTelegramIdIndex));
                        String backendAccessProfileId = cursor.isNull(backendAccessProfileIdIndex) ? null : cursor.getString(backendAccessProfileIdIndex);
                        String backendServerId = cursor.isNull(backendServerIdIndex) ? null : cursor.getString(backendServerIdIndex);
                        String hiddifyUuid = cursor.isNull(hiddifyUuidIndex) ? null : cursor.getString(hiddifyUuidIndex);
                        String subscriptionUrl = cursor.isNull(subscriptionUrlIndex) ? null : cursor.getString(subscriptionUrlIndex);
                        String importedConfig = cursor.isNull(importedConfigIndex) ? null : cursor.getString(importedConfigIndex);
                        String externalSubscriptionUrl = cursor.isNull(externalSubscriptionUrlIndex) ? null : cursor.getString(externalSubscriptionUrlIndex);
                        String lastVerifiedAt = cursor.isNull(lastVerifiedAtIndex) ? null : cursor.getString(lastVerifiedAtIndex);
                        boolean isActiveLocal = cursor.getInt(isActiveLocalIndex) != 0;
                        boolean isRevoked = cursor.getInt(isRevokedIndex) != 0;
                        // One entity per row, with region as the last positional argument.
                        profiles.add(new ConnectionProfileEntity(id, name, sourceType, sourceLabel, isActive, isFavorite, isEmbeddedReady, protocolType, serverAddress, serverPort, transportSummary, tlsSummary, sourceUri, localFileName, remoteProfileId, remoteVersion, syncStatus, rawImportType, rawImportText, configText, outboundTag, createdAt, updatedAt, lastUsedAt, lastValidatedAt, lastError, profileSource, entitlementPolicy, ownerBackendUserId, ownerTelegramId, backendAccessProfileId, backendServerId, hiddifyUuid, subscriptionUrl, importedConfig, externalSubscriptionUrl, lastVerifiedAt, isActiveLocal, isRevoked, cursor.isNull(regionIndex) ? null : cursor.getString(regionIndex)));
                    }
                    // The list is returned even when it is empty.
                    return profiles;
                } finally {
                    // Only the cursor is closed here. The query stays unreleased so the same task
                    // can run again, and finalize releases it for kind 0.
                    cursor.close();
                }
            }
            // Single profile, mapped like findProfile: first row or null. Unlike the kind 2 and 3
            // helpers, it does not release the query here.
            case 1: {
                // Same cursor acquisition as case 0, outside the try block.
                Cursor cursor = c_2.G(this.holder.database, this.query);
                try {
                    // Identical column list to the other profile paths. The order of the later
                    // getter calls depends on these variables, not on the query's column order.
                    int idIndex = a_2.G(cursor, "id");
                    int nameIndex = a_2.G(cursor, "name");
                    int sourceTypeIndex = a_2.G(cursor, "sourceType");
                    int sourceLabelIndex = a_2.G(cursor, "sourceLabel");
                    int isActiveIndex = a_2.G(cursor, "isActive");
                    int isFavoriteIndex = a_2.G(cursor, "isFavorite");
                    int isEmbeddedReadyIndex = a_2.G(cursor, "isEmbeddedReady");
                    int protocolTypeIndex = a_2.G(cursor, "protocolType");
                    int serverAddressIndex = a_2.G(cursor, "serverAddress");
                    int serverPortIndex = a_2.G(cursor, "serverPort");
                    int transportSummaryIndex = a_2.G(cursor, "transportSummary");
                    int tlsSummaryIndex = a_2.G(cursor, "tlsSummary");
                    int sourceUriIndex = a_2.G(cursor, "sourceUri");
                    int localFileNameIndex = a_2.G(cursor, "localFileName");
                    int remoteProfileIdIndex = a_2.G(cursor, "remoteProfileId");
                    int remoteVersionIndex = a_2.G(cursor, "remoteVersion");
                    int syncStatusIndex = a_2.G(cursor, "syncStatus");
                    int rawImportTypeIndex = a_2.G(cursor, "rawImportType");
                    int rawImportTextIndex = a_2.G(cursor, "rawImportText");
                    int configTextIndex = a_2.G(cursor, "configText");
                    int outboundTagIndex = a_2.G(cursor, "outboundTag");
                    int createdAtIndex = a_2.G(cursor, "createdAt");
                    int updatedAtIndex = a_2.G(cursor, "updatedAt");
                    int lastUsedAtIndex = a_2.G(cursor, "lastUsedAt");
                    int lastValidatedAtIndex = a_2.G(cursor, "lastValidatedAt");
                    int lastErrorIndex = a_2.G(cursor, "lastError");
                    int profileSourceIndex = a_2.G(cursor, "profileSource");
                    int entitlementPolicyIndex = a_2.G(cursor, "entitlementPolicy");
                    int ownerBackendUserIdIndex = a_2.G(cursor, "ownerBackendUserId");
                    int ownerTelegramIdIndex = a_2.G(cursor, "ownerTelegramId");
                    int backendAccessProfileIdIndex = a_2.G(cursor, "backendAccessProfileId");
                    int backendServerIdIndex = a_2.G(cursor, "backendServerId");
                    int hiddifyUuidIndex = a_2.G(cursor, "hiddifyUuid");
                    int subscriptionUrlIndex = a_2.G(cursor, "subscriptionUrl");
                    int importedConfigIndex = a_2.G(cursor, "importedConfig");
                    int externalSubscriptionUrlIndex = a_2.G(cursor, "externalSubscriptionUrl");
                    int lastVerifiedAtIndex = a_2.G(cursor, "lastVerifiedAt");
                    int isActiveLocalIndex = a_2.G(cursor, "isActiveLocal");
                    int isRevokedIndex = a_2.G(cursor, "isRevoked");
                    int regionIndex = a_2.G(cursor, "region");
                    ConnectionProfileEntity result = null;
                    // Only the first row is used. An empty cursor leaves result as null.
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        String sourceType = cursor.getString(sourceTypeIndex);
                        String sourceLabel = cursor.isNull(sourceLabelIndex) ? null : cursor.getString(sourceLabelIndex);
                        boolean isActive = cursor.getInt(isActiveIndex) != 0;
                        boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                        boolean isEmbeddedReady = cursor.getInt(isEmbeddedReadyIndex) != 0;
                        String protocolType = cursor.getString(protocolTypeIndex);
                        String serverAddress = cursor.isNull(serverAddressIndex) ? null : cursor.getString(serverAddressIndex);
                        boolean serverPortIsNull = cursor.isNull(serverPortIndex);
                        // Null for a NULL port, otherwise the stored port boxed as an Integer.
                        Integer serverPort = serverPortIsNull ? null : Integer.valueOf(cursor.getInt(serverPortIndex));
                        String transportSummary = cursor.isNull(transportSummaryIndex) ? null : cursor.getString(transportSummaryIndex);
                        String tlsSummary = cursor.isNull(tlsSummaryIndex) ? null : cursor.getString(tlsSummaryIndex);
                        String sourceUri = cursor.isNull(sourceUriIndex) ? null : cursor.getString(sourceUriIndex);
                        String localFileName = cursor.isNull(localFileNameIndex) ? null : cursor.getString(localFileNameIndex);
                        String remoteProfileId = cursor.isNull(remoteProfileIdIndex) ? null : cursor.getString(remoteProfileIdIndex);
                        String remoteVersion = cursor.isNull(remoteVersionIndex) ? null : cursor.getString(remoteVersionIndex);
                        String syncStatus = cursor.isNull(syncStatusIndex) ? null : cursor.getString(syncStatusIndex);
                        String rawImportType = cursor.getString(rawImportTypeIndex);
                        String rawImportText = cursor.isNull(rawImportTextIndex) ? null : cursor.getString(rawImportTextIndex);
                        String configText = cursor.getString(configTextIndex);
                        String outboundTag = cursor.getString(outboundTagIndex);
                        String createdAt = cursor.getString(createdAtIndex);
                        String updatedAt = cursor.getString(updatedAtIndex);
                        String lastUsedAt = cursor.isNull(lastUsedAtIndex) ? null : cursor.getString(lastUsedAtIndex);
                        String lastValidatedAt = cursor.isNull(lastValidatedAtIndex) ? null : cursor.getString(lastValidatedAtIndex);
                        String lastError = cursor.isNull(lastErrorIndex) ? null : cursor.getString(lastErrorIndex);
                        String profileSource = cursor.getString(profileSourceIndex);
                        String entitlementPolicy = cursor.getString(entitlementPolicyIndex);
                        Integer ownerBackendUserId = cursor.isNull(ownerBackendUserIdIndex) ? null : Integer.valueOf(cursor.getInt(ownerBackendUserIdIndex));
                        Long ownerTelegramId = cursor.isNull(ownerTelegramIdIndex) ? null : Long.valueOf(cursor.getLong(ownerTelegramIdIndex));
                        String backendAccessProfileId = cursor.isNull(backendAccessProfileIdIndex) ? null : cursor.getString(backendAccessProfileIdIndex);
                        String backendServerId = cursor.isNull(backendServerIdIndex) ? null : cursor.getString(backendServerIdIndex);
                        String hiddifyUuid = cursor.isNull(hiddifyUuidIndex) ? null : cursor.getString(hiddifyUuidIndex);
                        String subscriptionUrl = cursor.isNull(subscriptionUrlIndex) ? null : cursor.getString(subscriptionUrlIndex);
                        String importedConfig = cursor.isNull(importedConfigIndex) ? null : cursor.getString(importedConfigIndex);
                        String externalSubscriptionUrl = cursor.isNull(externalSubscriptionUrlIndex) ? null : cursor.getString(externalSubscriptionUrlIndex);
                        String lastVerifiedAt = cursor.isNull(lastVerifiedAtIndex) ? null : cursor.getString(lastVerifiedAtIndex);
                        boolean isActiveLocal = cursor.getInt(isActiveLocalIndex) != 0;
                        boolean isRevoked = cursor.getInt(isRevokedIndex) != 0;
                        // Same 40 positional arguments as the other profile paths, with region
                        // read inline last.
                        ConnectionProfileEntity entity = new ConnectionProfileEntity(id, name, sourceType, sourceLabel, isActive, isFavorite, isEmbeddedReady, protocolType, serverAddress, serverPort, transportSummary, tlsSummary, sourceUri, localFileName, remoteProfileId, remoteVersion, syncStatus, rawImportType, rawImportText, configText, outboundTag, createdAt, updatedAt, lastUsedAt, lastValidatedAt, lastError, profileSource, entitlementPolicy, ownerBackendUserId, ownerTelegramId, backendAccessProfileId, backendServerId, hiddifyUuid, subscriptionUrl, importedConfig, externalSubscriptionUrl, lastVerifiedAt, isActiveLocal, isRevoked, cursor.isNull(regionIndex) ? null : cursor.getString(regionIndex));
                        result = entity;
                    }
                    // Returns the first row's entity, or null when nothing matched.
                    return result;
                } finally {
                    // Closes only the cursor. The query is kept for repeated runs and released by
                    // finalize for kind 1.
                    cursor.close();
                }
            }
            // Delegates to findProfile, which returns a single entity or null and releases the
            // query.
            case 2:
                return findProfile();
            // Delegates to findProfileWithRegion, whose mapping matches findProfile and which also
            // releases the query.
            case 3:
                return findProfileWithRegion();
            // Delegates to listProfiles, which returns a list, possibly empty, and releases the
            // query.
            case 4:
                return listProfiles();
            // Reached for every queryKind outside 0 to 4, such as 5 or -1. It maps rows to
            // DiagnosticEventEntity objects instead of profiles.
            default: {
                // Same acquisition pattern as the other branches, with the cursor obtained before
                // the try block.
                Cursor cursor = c_2.G(this.holder.database, this.query);
                try {
                    // Only six columns are looked up here, so this branch expects a result shape
                    // entirely different from the profile queries.
                    int idIndex = a_2.G(cursor, "id");
                    int timestampIndex = a_2.G(cursor, "timestamp");
                    int levelIndex = a_2.G(cursor, "level");
                    int stageIndex = a_2.G(cursor, "stage");
                    int messageIndex = a_2.G(cursor, "message");
                    int detailsIndex = a_2.G(cursor, "details");
                    // Presized from the row count. Zero rows give an empty list.
                    ArrayList events = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // id is read as a long. timestamp, level, stage and message are read with
                        // plain getString and no NULL check. details is the only guarded column,
                        // so a NULL there becomes Java null.
                        DiagnosticEventEntity event = new DiagnosticEventEntity(cursor.getLong(idIndex), cursor.getString(timestampIndex), cursor.getString(levelIndex), cursor.getString(stageIndex), cursor.getString(messageIndex), cursor.isNull(detailsIndex) ? null : cursor.getString(detailsIndex));
                        events.add(event);
                    }
                    // Returned even when empty. Events appear in the order the cursor delivers
                    // them.
                    return events;
                } finally {
                    // Only the cursor is closed. The query stays available for later calls and is
                    // released by finalize for kind 5.
                    cursor.close();
                }
            }
        }
    }

    // Queries run repeatedly by an observer keep their statement until this task is collected.
    @Override
    public void finalize() throws Throwable {
        // Releases the query only for kinds 0, 1 and 5, the kinds whose call() path keeps it open.
        // These three cases return without calling super.finalize. Kinds 2, 3 and 4 have already
        // released the query in their helper's finally block, so only super.finalize runs for
        // them.
        switch (this.queryKind) {
            case 0:
                // Kind 0 is the profile list branch, whose finally block closed only the cursor.
                this.query.release();
                return;
            case 1:
                // Kind 1 is the single-profile branch that also leaves its query open after each
                // call.
                this.query.release();
                return;
            case 5:
                // Kind 5 takes the diagnostic event branch of call(), which keeps the query
                // between runs.
                this.query.release();
                return;
            default:
                // Reached for every kind other than 0, 1 and 5. No release happens on this path.
                super.finalize();
                return;
        }
    }
}
