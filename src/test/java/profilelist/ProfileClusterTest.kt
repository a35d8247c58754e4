/*
 * Checks that ProfileClusterBuilder.groupIntoClusters turns saved profiles into connection-list
 * rows. Each test builds a Robolectric database, imports link text through TunnelImporter, and
 * saves the result with ProfileRepository. It then reads the first list from observeProfiles,
 * groups it and closes the database before comparing the row names and titles.
 */
package profilelist

import testing.closeAfterOpen
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.mapping.ProfileRepository
import app.model.profile.SyncState
import app.subscription.TunnelImporter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import site.elrivan.mobilevpn.data.local.MarkVpnDatabaseFactory

/** The connections list groups the profiles of one imported subscription into one row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileClusterTest {
    @Test
    fun profilesOfOneSubscriptionShareARow() = runBlocking {
        // The two tests use different database file names, so the profiles one saves never appear
        // in the other's list.
        val database = MarkVpnDatabaseFactory.build(ApplicationProvider.getApplicationContext(), "clusters-test.db")
        val repository = ProfileRepository(database.profileDao)
        // Two links under the name "My Sub". Their fragments percent-decode to the titles "Node
        // #1" and "Node #2" that the last assertion expects.
        val imported = TunnelImporter().parseImportText(
            "vless://id-1@a.example.net:443#Node%20%231\ntrojan://pw@b.example.net:443#Node%20%232",
            SyncState.IMPORTED_UNKNOWN, "My Sub", false,
        )
        repository.saveProfiles(imported, null)
        // This profile is saved in a separate call under "Clipboard", but its expected row name is
        // its own title, "Other".
        repository.saveProfiles(TunnelImporter().parseImportText("vless://id-3@c.example.net:443#Other", SyncState.CLIPBOARD, "Clipboard", false), null)

        // first() takes the list the flow holds now; it is copied into the ArrayList that
        // groupIntoClusters is given.
        val rows = ProfileClusterBuilder.groupIntoClusters(ArrayList(repository.observeProfiles().first()))
        // Closing before the assertions means the database is closed whether or not they pass.
        database.closeAfterOpen()

        assertEquals(listOf("My Sub", "Other"), rows.map { it.displayName })
        assertEquals(listOf("Node #1", "Node #2"), rows[0].protocols.map { it.title })
    }

    @Test
    fun aNameEndingInAProtocolsLettersKeepsThem() = runBlocking {
        val database = MarkVpnDatabaseFactory.build(ApplicationProvider.getApplicationContext(), "cluster-names-test.db")
        val repository = ProfileRepository(database.profileDao)
        repository.saveProfiles(TunnelImporter().parseImportText(
            "vless://id-1@a.example.net:443#St%20Andrews\nvless://id-2@b.example.net:443#Node%20-%20WS",
            SyncState.CLIPBOARD, "Clipboard", false,
        ), null)

        val rows = ProfileClusterBuilder.groupIntoClusters(ArrayList(repository.observeProfiles().first()))
        database.closeAfterOpen()

        // "Node - WS" is expected as "Node", while "St Andrews" keeps its last letters even though
        // they match the dropped tail.
        assertEquals(listOf("Node", "St Andrews"), rows.map { it.displayName })
    }
}
