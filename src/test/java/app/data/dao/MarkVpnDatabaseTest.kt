/*
 * Builds the database through MarkVpnDatabaseFactory under Robolectric and checks three things:
 * rows written through its DAOs read back; the server sync and clearing statements leave the
 * expected rows; and a file left at schema version 5 opens at version 8 with its data kept. Each
 * test stores the database it builds in db, so the @After hook closes it even when an assertion
 * fails. Each test also uses its own file name, so no test sees another's rows.
 */
package app.data.dao

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import site.elrivan.mobilevpn.data.local.MarkVpnDatabase
import site.elrivan.mobilevpn.data.local.MarkVpnDatabaseFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarkVpnDatabaseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Nullable so that close can skip a test that failed before it built a database.
     */
    private var db: MarkVpnDatabase? = null

    @After
    fun close() {
        db?.close()
    }

    /**
     * Fills every column and varies only the id and the active flag, so two calls with the same
     * arguments are equal and can be compared with what the DAO returns; the id is also spliced
     * into the created and updated strings.
     */
    private fun profile(id: String, active: Boolean) = ConnectionProfileEntity(
        id = id, name = "Profile $id", sourceType = "MANUAL", sourceLabel = null, isActive = active,
        isFavorite = false, isEmbeddedReady = true, protocolType = "VLESS", serverAddress = "127.0.0.1",
        serverPort = 443, transportSummary = null, tlsSummary = null, sourceUri = null, localFileName = null,
        remoteProfileId = null, remoteVersion = null, syncStatus = null, rawImportType = "URI", rawImportText = null,
        configText = "{}", outboundTag = "proxy", createdAt = "2024-01-0$id", updatedAt = "2024-01-0$id",
        lastUsedAt = null, lastValidatedAt = null, lastError = null, profileSource = "MANUAL_USER",
        entitlementPolicy = "NOT_REQUIRED", importedConfig = null, externalSubscriptionUrl = null,
        lastVerifiedAt = null, isActiveLocal = false, region = "nl",
    )

    @Test
    fun profilesAndNewsWrittenThroughTheDaosReadBack() = runBlocking {
        val database = MarkVpnDatabaseFactory.build(context, "dao-test.db").also { db = it }
        val profiles = database.getProfileDao()
        profiles.upsertProfiles(listOf(profile("1", active = true), profile("2", active = false)))
        // setActive is expected to clear the flag on the other rows too: afterwards profile 1
        // reads back equal to a copy built with active = false.
        profiles.setActive("2")

        assertEquals("2", profiles.getActiveProfile()?.id)
        assertEquals(profile("1", active = false), profiles.getProfileById("1"))
        // Only the first emission of the flow is read, and it already holds both upserted rows.
        assertEquals(listOf("1", "2"), profiles.observeAllProfiles().first().map { it.id })

        val news = database.getVpnDao()
        // Positional arguments follow the news_items columns; data class equality lets the whole
        // row be compared, including the null summary and publishedAt.
        news.replacePosts(listOf(NewsItemEntity(7, "Title", null, "Body", false, null, "2024-02-01")))
        assertEquals(listOf(NewsItemEntity(7, "Title", null, "Body", false, null, "2024-02-01")),
            newsRows(news))
        news.clearPosts()
        // After clearPosts the same query gives an empty list rather than null.
        assertEquals(emptyList<NewsItemEntity>(), newsRows(news))
    }

    /**
     * Positional arguments follow the server_nodes column order; every row shares profile p1 and
     * the same metrics, and only the id differs.
     */
    private fun server(id: String) = ServerNodeEntity(
        id, "p1", "Node $id", null, null, null, null, null, null, null, 40, 1.0, 1.0,
        isRecommended = false, isFallback = false, isSelected = false, runtimeSupported = true, runtimeSupportNote = null,
    )

    @Test
    fun serverSyncKeepsOnlyTheListedRowsAndSessionClearEmptiesTheCache() = runBlocking {
        val database = MarkVpnDatabaseFactory.build(context, "cache-test.db").also { db = it }
        val dao = database.getVpnDao()
        dao.upsertServers(listOf(server("a"), server("b"), server("c")))
        // Every server whose id is not in the list is deleted, so b goes while a and c stay.
        dao.deleteNotServerIds(listOf("a", "c"))
        // Clearing first means that after selectServer only c carries isSelected, which is what
        // the next assertions check.
        dao.clearServerSelection()
        dao.selectServer("c")

        val servers = dao.observeServers().first()
        assertEquals(listOf("a", "c"), servers.map { it.id })
        // The flags line up with the ids a and c: false, then true.
        assertEquals(listOf(false, true), servers.map { it.isSelected })

        // A profile row is added so the clearing below can be seen emptying vpn_profiles as well
        // as server_nodes.
        dao.upsertProfiles(listOf(VpnProfileEntity("v1", "Seat", 1, "active", "Active", "Pro", null, null, null,
            null, null, null, null, null, null, null, null, "backend", "REQUIRED", null, null, null, false, null)))
        // The statements SessionManager.clearSession runs, in its order.
        for (kind in 5 downTo 1) t4.b_2.d(dao.db, StatementExecutor(dao, kind))
        assertEquals(emptyList<ServerNodeEntity>(), dao.observeServers().first())
        assertEquals(emptyList<VpnProfileEntity>(), dao.observeProfiles().first())
    }

    @Test
    fun versionFiveFileIsMigratedToEightKeepingItsRows() = runBlocking {
        // This is the path the factory opens for v5.db; the parent directory is created in case it
        // is missing.
        val file = context.getDatabasePath("v5.db").apply { parentFile?.mkdirs() }
        // The old schema is written with plain SQLite, bypassing the factory, and use closes the
        // file before the factory opens it.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v5 ->
            V5_SCHEMA.forEach { v5.execSQL(it) }
            // The insert gives no column names, so its values must match the v5
            // connection_profiles columns one for one and in order; it breaks if that column list
            // in V5_SCHEMA changes.
            v5.execSQL(
                "INSERT INTO connection_profiles VALUES ('a', 'Old', 'MANUAL', NULL, 1, 0, 1, 'VLESS', NULL, NULL, " +
                    "NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'URI', NULL, '{}', 'proxy', 'c', 'u', NULL, NULL, NULL, " +
                    "'MANUAL_USER', 'NOT_REQUIRED', NULL, NULL, NULL, 0)"
            )
            // The factory's helper reads this version number to decide which upgrade steps to run;
            // without it the file would not be treated as version 5.
            v5.version = 5
        }

        val database = MarkVpnDatabaseFactory.build(context, "v5.db").also { db = it }
        val migrated = database.getProfileDao().getProfileById("a")!!
        assertEquals("Old", migrated.name)
        // isRevoked and region did not exist at version 5, so these values come from the
        // migration: false and null for the old row.
        assertFalse(migrated.isRevoked)
        assertNull(migrated.region)
        // Read through the open helper, this confirms that the file itself now reports version 8.
        assertEquals(8, database.openHelper.readableDatabase.version)
    }

    // The news list query as the news screen builds it.
    private suspend fun newsRows(dao: VpnDao): List<*> {
        // Newest first by publishedAt, falling back to createdAt when it is null, with the higher
        // id first on ties.
        val query = t4.p_2.k(0, "SELECT * FROM news_items ORDER BY COALESCE(publishedAt, createdAt) DESC, id DESC")
        return t4.b_2.a(dao.database, arrayOf("news_items"), CursorQuery(dao, query, 4)).first() as List<*>
    }

    private companion object {
        // The tables as they stood at version 5, before the owner columns, isRevoked and region.
        val V5_SCHEMA = listOf(
            "CREATE TABLE `users` (`userId` INTEGER NOT NULL, `login` TEXT NOT NULL, `telegramId` INTEGER, `telegramLinked` INTEGER NOT NULL, `isAdmin` INTEGER NOT NULL, `username` TEXT, `fullName` TEXT, `mustChangePassword` INTEGER NOT NULL, PRIMARY KEY(`userId`))",
            "CREATE TABLE `subscriptions` (`userId` INTEGER NOT NULL, `status` TEXT NOT NULL, `planName` TEXT NOT NULL, `expiresAt` TEXT, `expiresAtLabel` TEXT, `daysLeft` INTEGER, `supportLink` TEXT, PRIMARY KEY(`userId`))",
            "CREATE TABLE `vpn_profiles` (`id` TEXT NOT NULL, `profileName` TEXT NOT NULL, `seatIndex` INTEGER NOT NULL, `status` TEXT NOT NULL, `statusLabel` TEXT NOT NULL, `planName` TEXT NOT NULL, `expiresAt` TEXT, `expiresAtLabel` TEXT, `daysLeft` INTEGER, `subscriptionUrl` TEXT, `profileUrl` TEXT, `importUrl` TEXT, `shortSlug` TEXT, `shortUrl` TEXT, `portalUrl` TEXT, `hiddifyUuid` TEXT, `note` TEXT, `source` TEXT NOT NULL, `entitlementPolicy` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `server_nodes` (`id` TEXT NOT NULL, `profileId` TEXT NOT NULL, `name` TEXT NOT NULL, `domain` TEXT, `protocol` TEXT, `security` TEXT, `transport` TEXT, `configType` TEXT, `importUrl` TEXT, `profileUrl` TEXT, `latencyMs` INTEGER, `successRate` REAL NOT NULL, `stabilityScore` REAL NOT NULL, `isRecommended` INTEGER NOT NULL, `isFallback` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `runtimeSupported` INTEGER NOT NULL, `runtimeSupportNote` TEXT, PRIMARY KEY(`id`))",
            "CREATE INDEX `index_server_nodes_profileId` ON `server_nodes` (`profileId`)",
            "CREATE TABLE `news_items` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `summary` TEXT, `body` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `publishedAt` TEXT, `createdAt` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `connection_profiles` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `sourceType` TEXT NOT NULL, `sourceLabel` TEXT, `isActive` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isEmbeddedReady` INTEGER NOT NULL, `protocolType` TEXT NOT NULL, `serverAddress` TEXT, `serverPort` INTEGER, `transportSummary` TEXT, `tlsSummary` TEXT, `sourceUri` TEXT, `localFileName` TEXT, `remoteProfileId` TEXT, `remoteVersion` TEXT, `syncStatus` TEXT, `rawImportType` TEXT NOT NULL, `rawImportText` TEXT, `configText` TEXT NOT NULL, `outboundTag` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `lastUsedAt` TEXT, `lastValidatedAt` TEXT, `lastError` TEXT, `profileSource` TEXT NOT NULL, `entitlementPolicy` TEXT NOT NULL, `importedConfig` TEXT, `externalSubscriptionUrl` TEXT, `lastVerifiedAt` TEXT, `isActiveLocal` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE INDEX `index_connection_profiles_remoteProfileId` ON `connection_profiles` (`remoteProfileId`)",
            "CREATE TABLE `diagnostic_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` TEXT NOT NULL, `level` TEXT NOT NULL, `stage` TEXT NOT NULL, `message` TEXT NOT NULL, `details` TEXT)",
        )
    }
}
