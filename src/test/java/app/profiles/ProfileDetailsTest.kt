/*
 * Runs TunnelProfilesViewModel and ShareConfigAction against a real database file and a
 * ProfileRepository, seeded as the test is built with two trojan links parsed by TunnelImporter.
 * The view model is bound to the second saved profile, and its callback ignores both of its
 * arguments. The view model's actions finish later, so waitFor polls the repository, running the
 * main looper between checks, until the expected state appears or ten seconds pass.
 */
package app.profiles

import testing.closeAfterOpen
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.mapping.ProfileRepository
import app.model.profile.SyncState
import app.subscription.TunnelImporter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import site.elrivan.mobilevpn.data.local.MarkVpnDatabaseFactory

/** The connection details screen: make a profile active, share its link, delete it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileDetailsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val database = MarkVpnDatabaseFactory.build(context, "details-test.db")
    private val repository = ProfileRepository(database.profileDao)
    private val links = listOf("trojan://pw@a.example.net:443#A", "trojan://pw@b.example.net:443#B")
    /**
     * Property initializers run in order, so the rows exist before the view model is created;
     * saved keeps the order of links, which the share test relies on.
     */
    private val saved = runBlocking {
        repository.saveProfiles(TunnelImporter().parseImportText(links.joinToString("\n"), SyncState.IMPORTED_UNKNOWN, null, false), 0)
    }
    private val viewModel = TunnelProfilesViewModel(saved[1].id, repository) { _, _ -> }

    @After
    fun close() = database.closeAfterOpen()

    private fun profiles() = runBlocking { repository.observeProfiles().first() }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // check throws an IllegalStateException once the ten seconds are up, which fails the
            // test.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the work posted to the main looper, which Robolectric leaves queued until it is
            // idled.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun makeActiveThenDelete() {
        viewModel.makeActive()
        waitFor { profiles().single { it.isActive }.id == saved[1].id }

        viewModel.delete()
        // The active profile went, so the remaining one takes its place.
        waitFor { profiles().let { it.size == 1 && it[0].isActive } }
        assertEquals(saved[0].id, profiles().single().id)
    }

    @Test
    fun shareSendsTheImportedLink() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShareConfigAction(saved[1], activity, 0).invoke()
        // The chooser holds the share intent in EXTRA_INTENT, and that intent's text must be the
        // link the profile was imported from.
        val chooser = shadowOf(activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(links[1], send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
