/*
 * Implements the Room database at schema version 8 with seven tables, and supplies its DAOs.
 * createOpenHelper wraps a RoomOpenHelper delegate: Room calls createAllTables on a new file,
 * checks the live schema against the expected TableInfo after creation or migration, and on each
 * open records the database and starts invalidation tracking. The same identity hash is written
 * into room_master_table and passed to the helper, which lets Room notice a schema change that
 * came without a version bump. The invalidation tracker watches the same seven tables,
 * clearAllTables empties them in one transaction, and the DAOs are built lazily once per database
 * instance.
 */
package site.elrivan.mobilevpn.data.local

import app.data.dao.ProfileDao
import app.data.dao.VpnDao
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress("CAST_NEVER_SUCCEEDS")
class MarkVpnDatabase_Impl : MarkVpnDatabase() {
  /**
   * Each DAO is built on first request and then reused for the life of this database instance.
   * Kotlin's lazy is synchronized by default, so concurrent first calls still produce only one
   * instance.
   */
  private val vpnDao = lazy {
      VpnDao(this)
  }

  private val profileDao = lazy {
      ProfileDao(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper serves as the SQLite open callback, using 8 as the schema version. It routes
    // create, upgrade, downgrade and open through the delegate below, and checks the identity hash
    // stored in the file against the hashes passed at the end.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(8) {
      // Used for a brand-new database file, and by Room after dropAllTables when a destructive
      // fallback applies. IF NOT EXISTS leaves any table that already exists untouched.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Boolean fields are stored as INTEGER 0/1 NOT NULL. Only the nullable fields telegramId,
        // username and fullName are declared without NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`userId` INTEGER NOT NULL, `login` TEXT NOT NULL, `telegramId` INTEGER, `telegramLinked` INTEGER NOT NULL, `isAdmin` INTEGER NOT NULL, `username` TEXT, `fullName` TEXT, `mustChangePassword` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
        // Keyed by userId alone, so each user has at most one subscription row, and a second plain
        // insert for the same user fails on the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`userId` INTEGER NOT NULL, `status` TEXT NOT NULL, `planName` TEXT NOT NULL, `expiresAt` TEXT, `expiresAtLabel` TEXT, `daysLeft` INTEGER, `supportLink` TEXT, PRIMARY KEY(`userId`))")
        // Keyed by a text id and not by a row number, so callers must supply the id on every
        // insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vpn_profiles` (`id` TEXT NOT NULL, `profileName` TEXT NOT NULL, `seatIndex` INTEGER NOT NULL, `status` TEXT NOT NULL, `statusLabel` TEXT NOT NULL, `planName` TEXT NOT NULL, `expiresAt` TEXT, `expiresAtLabel` TEXT, `daysLeft` INTEGER, `subscriptionUrl` TEXT, `profileUrl` TEXT, `importUrl` TEXT, `shortSlug` TEXT, `shortUrl` TEXT, `portalUrl` TEXT, `hiddifyUuid` TEXT, `note` TEXT, `source` TEXT NOT NULL, `entitlementPolicy` TEXT NOT NULL, `ownerBackendUserId` INTEGER, `ownerTelegramId` INTEGER, `backendAccessProfileId` TEXT, `isRevoked` INTEGER NOT NULL, `region` TEXT, PRIMARY KEY(`id`))")
        // profileId links a node to a profile only by value. No foreign key is declared, so SQLite
        // neither cascades deletes nor blocks nodes left without a profile.
        db.execSQL("CREATE TABLE IF NOT EXISTS `server_nodes` (`id` TEXT NOT NULL, `profileId` TEXT NOT NULL, `name` TEXT NOT NULL, `domain` TEXT, `protocol` TEXT, `security` TEXT, `transport` TEXT, `configType` TEXT, `importUrl` TEXT, `profileUrl` TEXT, `latencyMs` INTEGER, `successRate` REAL NOT NULL, `stabilityScore` REAL NOT NULL, `isRecommended` INTEGER NOT NULL, `isFallback` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `runtimeSupported` INTEGER NOT NULL, `runtimeSupportNote` TEXT, PRIMARY KEY(`id`))")
        // The index name, column and order must match the index that onValidateSchema expects for
        // server_nodes, or validation fails.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_server_nodes_profileId` ON `server_nodes` (`profileId`)")
        // The INTEGER primary key has no AUTOINCREMENT, so the id is whatever the caller inserts,
        // or a rowid that SQLite picks when none is given.
        db.execSQL("CREATE TABLE IF NOT EXISTS `news_items` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `summary` TEXT, `body` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `publishedAt` TEXT, `createdAt` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Holds 40 columns. Timestamps such as createdAt and updatedAt are stored as TEXT, so any
        // ordering by them is string ordering.
        db.execSQL("CREATE TABLE IF NOT EXISTS `connection_profiles` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `sourceType` TEXT NOT NULL, `sourceLabel` TEXT, `isActive` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isEmbeddedReady` INTEGER NOT NULL, `protocolType` TEXT NOT NULL, `serverAddress` TEXT, `serverPort` INTEGER, `transportSummary` TEXT, `tlsSummary` TEXT, `sourceUri` TEXT, `localFileName` TEXT, `remoteProfileId` TEXT, `remoteVersion` TEXT, `syncStatus` TEXT, `rawImportType` TEXT NOT NULL, `rawImportText` TEXT, `configText` TEXT NOT NULL, `outboundTag` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `lastUsedAt` TEXT, `lastValidatedAt` TEXT, `lastError` TEXT, `profileSource` TEXT NOT NULL, `entitlementPolicy` TEXT NOT NULL, `ownerBackendUserId` INTEGER, `ownerTelegramId` INTEGER, `backendAccessProfileId` TEXT, `backendServerId` TEXT, `hiddifyUuid` TEXT, `subscriptionUrl` TEXT, `importedConfig` TEXT, `externalSubscriptionUrl` TEXT, `lastVerifiedAt` TEXT, `isActiveLocal` INTEGER NOT NULL, `isRevoked` INTEGER NOT NULL, `region` TEXT, PRIMARY KEY(`id`))")
        // The index is non-unique, so several local profiles may share one remoteProfileId.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_connection_profiles_remoteProfileId` ON `connection_profiles` (`remoteProfileId`)")
        // With AUTOINCREMENT, SQLite picks an id larger than any id used before in this table, so
        // ids of deleted events are never reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `diagnostic_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` TEXT NOT NULL, `level` TEXT NOT NULL, `stage` TEXT NOT NULL, `message` TEXT NOT NULL, `details` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash. INSERT OR REPLACE overwrites it when tables are
        // recreated, and the value must stay equal to the hash passed to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '926256e40f0779d29497e76911c57db0')")
      }

      // room_master_table is not dropped; the createAllTables call that follows replaces its row.
      // No foreign keys exist, so the drop order does not matter.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `users`")
        db.execSQL("DROP TABLE IF EXISTS `subscriptions`")
        db.execSQL("DROP TABLE IF EXISTS `vpn_profiles`")
        db.execSQL("DROP TABLE IF EXISTS `server_nodes`")
        db.execSQL("DROP TABLE IF EXISTS `news_items`")
        db.execSQL("DROP TABLE IF EXISTS `connection_profiles`")
        db.execSQL("DROP TABLE IF EXISTS `diagnostic_events`")
      }

      // Runs after createAllTables on a fresh file; the body is empty, so a new database holds
      // only the master-table row.
      public override fun onCreate(db: SupportSQLiteDatabase) {
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Room reads the open database through mDatabase (isOpen, the tracker's refresh), so it
        // is recorded before tracking starts.
        mDatabase = db
        // Sets up change tracking on this connection, so observers of the seven tables named in
        // createInvalidationTracker are notified after writes.
        internalInitInvalidationTracker(db)
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Runs before migration SQL, so Room's FTS content-sync triggers do not fire while tables
        // are altered. This schema declares no FTS tables.
        dropFtsSyncTriggers(db)
      }

      // Nothing runs after migrations; schema validation follows.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Each table's expected shape is built from its entity and compared with what SQLite
      // reports. The first mismatch returns an invalid result with an Expected/Found message, and
      // Room then refuses the migration or creation instead of opening a file whose columns differ
      // from the entities.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsUsers: MutableMap<String, TableInfo.Column> = HashMap(5)
        // The arguments are name, type affinity, notNull, primary-key position (1 for the first
        // key column, 0 for non-key columns), default value and origin.
        _columnsUsers.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("login", TableInfo.Column("login", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false here matches the nullable INTEGER column in the CREATE statement.
        // Declaring it NOT NULL in one place only would fail validation.
        _columnsUsers.put("telegramId", TableInfo.Column("telegramId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("telegramLinked", TableInfo.Column("telegramLinked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("isAdmin", TableInfo.Column("isAdmin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("username", TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("fullName", TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("mustChangePassword", TableInfo.Column("mustChangePassword", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUsers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers)
        // Reads the live table description from SQLite for the same table name; a missing table
        // yields an empty description that cannot equal the expected one.
        val _existingUsers: TableInfo = read(db, "users")
        // Equality covers the table name, columns, foreign keys and indices. The map is keyed by
        // column name, so column order does not matter.
        if (!_infoUsers.equals(_existingUsers)) {
          // The message names the table and entity class and prints both descriptions, so a
          // mismatch can be spotted by comparing Expected with Found.
          return RoomOpenHelper.ValidationResult(false, """
              |users(site.elrivan.mobilevpn.data.local.UserEntity).
              | Expected:
              |""".trimMargin() + _infoUsers + """
              |
              | Found:
              |""".trimMargin() + _existingUsers)
        }
        // subscriptions: userId is the only key column (position 1) and no index is expected,
        // matching the table definition.
        val _columnsSubscriptions: MutableMap<String, TableInfo.Column> = HashMap(6)
        _columnsSubscriptions.put("userId", TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriptions.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriptions.put("planName", TableInfo.Column("planName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriptions.put("expiresAt", TableInfo.Column("expiresAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriptions.put("expiresAtLabel", TableInfo.Column("expiresAtLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriptions.put("daysLeft", TableInfo.Column("daysLeft", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriptions.put("supportLink", TableInfo.Column("supportLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSubscriptions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSubscriptions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSubscriptions: TableInfo = TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions)
        val _existingSubscriptions: TableInfo = read(db, "subscriptions")
        if (!_infoSubscriptions.equals(_existingSubscriptions)) {
          return RoomOpenHelper.ValidationResult(false, """
              |subscriptions(site.elrivan.mobilevpn.data.local.SubscriptionEntity).
              | Expected:
              |""".trimMargin() + _infoSubscriptions + """
              |
              | Found:
              |""".trimMargin() + _existingSubscriptions)
        }
        // vpn_profiles: all 24 columns of the CREATE statement must appear here; a column added to
        // the table but not listed, or the other way round, fails validation.
        val _columnsVpnProfiles: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsVpnProfiles.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("profileName", TableInfo.Column("profileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("seatIndex", TableInfo.Column("seatIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("statusLabel", TableInfo.Column("statusLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("planName", TableInfo.Column("planName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("expiresAt", TableInfo.Column("expiresAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("expiresAtLabel", TableInfo.Column("expiresAtLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("daysLeft", TableInfo.Column("daysLeft", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("subscriptionUrl", TableInfo.Column("subscriptionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("profileUrl", TableInfo.Column("profileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("importUrl", TableInfo.Column("importUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("shortSlug", TableInfo.Column("shortSlug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("shortUrl", TableInfo.Column("shortUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("portalUrl", TableInfo.Column("portalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("hiddifyUuid", TableInfo.Column("hiddifyUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("note", TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("entitlementPolicy", TableInfo.Column("entitlementPolicy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("ownerBackendUserId", TableInfo.Column("ownerBackendUserId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("ownerTelegramId", TableInfo.Column("ownerTelegramId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("backendAccessProfileId", TableInfo.Column("backendAccessProfileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isRevoked is a NOT NULL INTEGER, the boolean encoding used throughout the schema.
        _columnsVpnProfiles.put("isRevoked", TableInfo.Column("isRevoked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnProfiles.put("region", TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVpnProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVpnProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVpnProfiles: TableInfo = TableInfo("vpn_profiles", _columnsVpnProfiles, _foreignKeysVpnProfiles, _indicesVpnProfiles)
        val _existingVpnProfiles: TableInfo = read(db, "vpn_profiles")
        if (!_infoVpnProfiles.equals(_existingVpnProfiles)) {
          return RoomOpenHelper.ValidationResult(false, """
              |vpn_profiles(site.elrivan.mobilevpn.data.local.VpnProfileEntity).
              | Expected:
              |""".trimMargin() + _infoVpnProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingVpnProfiles)
        }
        // server_nodes is the first table that also expects an index, so both the columns and the
        // index have to match.
        val _columnsServerNodes: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsServerNodes.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("profileId", TableInfo.Column("profileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("domain", TableInfo.Column("domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("protocol", TableInfo.Column("protocol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("security", TableInfo.Column("security", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("transport", TableInfo.Column("transport", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("configType", TableInfo.Column("configType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("importUrl", TableInfo.Column("importUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("profileUrl", TableInfo.Column("profileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("latencyMs", TableInfo.Column("latencyMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Floating-point fields use REAL affinity. If the table declared these columns INTEGER,
        // this comparison would fail even though SQLite would still store the values.
        _columnsServerNodes.put("successRate", TableInfo.Column("successRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("stabilityScore", TableInfo.Column("stabilityScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("isRecommended", TableInfo.Column("isRecommended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("isFallback", TableInfo.Column("isFallback", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("isSelected", TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("runtimeSupported", TableInfo.Column("runtimeSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsServerNodes.put("runtimeSupportNote", TableInfo.Column("runtimeSupportNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysServerNodes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesServerNodes: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expects a non-unique ascending index named exactly as created in createAllTables; a
        // renamed or dropped index fails validation even when all columns match.
        _indicesServerNodes.add(TableInfo.Index("index_server_nodes_profileId", false, listOf("profileId"), listOf("ASC")))
        val _infoServerNodes: TableInfo = TableInfo("server_nodes", _columnsServerNodes, _foreignKeysServerNodes, _indicesServerNodes)
        val _existingServerNodes: TableInfo = read(db, "server_nodes")
        if (!_infoServerNodes.equals(_existingServerNodes)) {
          return RoomOpenHelper.ValidationResult(false, """
              |server_nodes(site.elrivan.mobilevpn.data.local.ServerNodeEntity).
              | Expected:
              |""".trimMargin() + _infoServerNodes + """
              |
              | Found:
              |""".trimMargin() + _existingServerNodes)
        }
        // news_items: id is the key column and the only INTEGER fields are id and isRead; the
        // summary and publishedAt columns are nullable.
        val _columnsNewsItems: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsNewsItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsItems.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsItems.put("summary", TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsItems.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsItems.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsItems.put("publishedAt", TableInfo.Column("publishedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewsItems.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNewsItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNewsItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNewsItems: TableInfo = TableInfo("news_items", _columnsNewsItems, _foreignKeysNewsItems, _indicesNewsItems)
        val _existingNewsItems: TableInfo = read(db, "news_items")
        if (!_infoNewsItems.equals(_existingNewsItems)) {
          return RoomOpenHelper.ValidationResult(false, """
              |news_items(site.elrivan.mobilevpn.data.local.NewsEntity).
              | Expected:
              |""".trimMargin() + _infoNewsItems + """
              |
              | Found:
              |""".trimMargin() + _existingNewsItems)
        }
        // connection_profiles lists all 40 columns from its CREATE statement; keys into the map
        // must match column names exactly, including case.
        val _columnsConnectionProfiles: MutableMap<String, TableInfo.Column> = HashMap(6)
        _columnsConnectionProfiles.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("sourceType", TableInfo.Column("sourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("sourceLabel", TableInfo.Column("sourceLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("isEmbeddedReady", TableInfo.Column("isEmbeddedReady", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("protocolType", TableInfo.Column("protocolType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("serverAddress", TableInfo.Column("serverAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("serverPort", TableInfo.Column("serverPort", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("transportSummary", TableInfo.Column("transportSummary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("tlsSummary", TableInfo.Column("tlsSummary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("sourceUri", TableInfo.Column("sourceUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("localFileName", TableInfo.Column("localFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("remoteProfileId", TableInfo.Column("remoteProfileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("remoteVersion", TableInfo.Column("remoteVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("rawImportType", TableInfo.Column("rawImportType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("rawImportText", TableInfo.Column("rawImportText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("configText", TableInfo.Column("configText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("outboundTag", TableInfo.Column("outboundTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("lastUsedAt", TableInfo.Column("lastUsedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("lastValidatedAt", TableInfo.Column("lastValidatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("profileSource", TableInfo.Column("profileSource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("entitlementPolicy", TableInfo.Column("entitlementPolicy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("ownerBackendUserId", TableInfo.Column("ownerBackendUserId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("ownerTelegramId", TableInfo.Column("ownerTelegramId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("backendAccessProfileId", TableInfo.Column("backendAccessProfileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("backendServerId", TableInfo.Column("backendServerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("hiddifyUuid", TableInfo.Column("hiddifyUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("subscriptionUrl", TableInfo.Column("subscriptionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("importedConfig", TableInfo.Column("importedConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("externalSubscriptionUrl", TableInfo.Column("externalSubscriptionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("lastVerifiedAt", TableInfo.Column("lastVerifiedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("isActiveLocal", TableInfo.Column("isActiveLocal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("isRevoked", TableInfo.Column("isRevoked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConnectionProfiles.put("region", TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConnectionProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConnectionProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        // Matches the remoteProfileId index from createAllTables: non-unique and ascending.
        _indicesConnectionProfiles.add(TableInfo.Index("index_connection_profiles_remoteProfileId", false, listOf("remoteProfileId"), listOf("ASC")))
        val _infoConnectionProfiles: TableInfo = TableInfo("connection_profiles", _columnsConnectionProfiles, _foreignKeysConnectionProfiles, _indicesConnectionProfiles)
        val _existingConnectionProfiles: TableInfo = read(db, "connection_profiles")
        if (!_infoConnectionProfiles.equals(_existingConnectionProfiles)) {
          return RoomOpenHelper.ValidationResult(false, """
              |connection_profiles(site.elrivan.mobilevpn.data.local.ConnectionProfileEntity).
              | Expected:
              |""".trimMargin() + _infoConnectionProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingConnectionProfiles)
        }
        // diagnostic_events: id is the single key column; AUTOINCREMENT is part of the CREATE
        // statement, not of this column list.
        val _columnsDiagnosticEvents: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsDiagnosticEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiagnosticEvents.put("timestamp", TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiagnosticEvents.put("level", TableInfo.Column("level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiagnosticEvents.put("stage", TableInfo.Column("stage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiagnosticEvents.put("message", TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiagnosticEvents.put("details", TableInfo.Column("details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDiagnosticEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDiagnosticEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDiagnosticEvents: TableInfo = TableInfo("diagnostic_events", _columnsDiagnosticEvents, _foreignKeysDiagnosticEvents, _indicesDiagnosticEvents)
        val _existingDiagnosticEvents: TableInfo = read(db, "diagnostic_events")
        if (!_infoDiagnosticEvents.equals(_existingDiagnosticEvents)) {
          return RoomOpenHelper.ValidationResult(false, """
              |diagnostic_events(site.elrivan.mobilevpn.data.local.DiagnosticEventEntity).
              | Expected:
              |""".trimMargin() + _infoDiagnosticEvents + """
              |
              | Found:
              |""".trimMargin() + _existingDiagnosticEvents)
        }
        // Reached only when all seven tables match.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "926256e40f0779d29497e76911c57db0", "b48073e4af866aca1c95dcdec6179e00")
    // A null name from the builder configuration gives an in-memory database; the callback built
    // above is attached here.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory comes from the builder configuration, so whichever SQLite helper implementation
    // was configured receives the callback.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Empty maps because the schema has no FTS shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // Only the tables named here produce change notifications; a new table left out of this list
    // would never notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","subscriptions","vpn_profiles","server_nodes","news_items","connection_profiles","diagnostic_events")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All deletes share one transaction: if any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction rolls everything back.
      super.beginTransaction()
      // DELETE keeps tables and indices in place. The AUTOINCREMENT counter for diagnostic_events
      // is not reset, so new ids continue above the old maximum.
      _db.execSQL("DELETE FROM `users`")
      _db.execSQL("DELETE FROM `subscriptions`")
      _db.execSQL("DELETE FROM `vpn_profiles`")
      _db.execSQL("DELETE FROM `server_nodes`")
      _db.execSQL("DELETE FROM `news_items`")
      _db.execSQL("DELETE FROM `connection_profiles`")
      _db.execSQL("DELETE FROM `diagnostic_events`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
    }
  }

  /**
   * Each DAO maps to an empty list, so Room requires no type converters for either DAO.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(VpnDao::class.java,  emptyList())
    _typeConvertersMap.put(ProfileDao::class.java,  emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so Room has nothing to match against specs supplied
   * through the builder.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val __autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return __autoMigrationSpecsSet
  }

  /**
   * The empty list means upgrades to version 8 depend on migrations given to the builder, or on a
   * destructive fallback.
   */
  public override fun
      getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, @JvmSuppressWildcards AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * Returns the single lazily built VpnDao for this database instance.
   */
  public override fun getVpnDao(): VpnDao = vpnDao.value

  public override fun getProfileDao(): ProfileDao = profileDao.value

  /**
   * Returns the same ProfileDao instance that getProfileDao hands out.
   */
  public override fun getServerDao(): ProfileDao = profileDao.value
}
