/*
 * Tests NewsViewModel and the news repository from the app container against a BackendStandIn set
 * through markvpn.backend.url. setUp starts the backend and signs in as demo over plain HTTP,
 * writing the returned tokens straight into tokenStore's preferences without using the app's own
 * sign-in. signIn can be called again during a test to switch to another user. A Main-dispatcher
 * scope collects newsState so the flow has a collector while the test runs, and awaitState idles
 * the main looper in a loop until a condition holds or ten seconds pass.
 */
package news

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import site.elrivan.mobilevpn.MarkVpnApplication
import stubs.backend.BackendStandIn
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class NewsViewModelTest {
    private val backend = BackendStandIn()
    private lateinit var app: MarkVpnApplication
    /**
     * Coroutines launched here run on the main looper, so they move forward only when awaitState
     * idles it. tearDown cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private lateinit var base: String

    @Before
    fun setUp() {
        // start returns the base URL, and request paths such as mobile/auth/login are appended to
        // it directly.
        base = backend.start()
        System.setProperty("markvpn.backend.url", base)
        app = ApplicationProvider.getApplicationContext()
        // Signed in as the stand-in's demo user, who has read nothing yet.
        signIn("demo", "demo-password")
    }

    private fun signIn(user: String, password: String) {
        val login = URL(base + "mobile/auth/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        login.outputStream.use {
            // The login posts JSON with the user, the password, a device id and an app version.
            it.write("""{"login":"$user","password":"$password","device_id":"d1","app_version":"1"}""".toByteArray())
        }
        // The response must contain both tokens, and `!!` fails the test if either is missing.
        val session = Json.parseToJsonElement(login.inputStream.use { it.readBytes().decodeToString() }).jsonObject
        // commit writes synchronously, unlike apply, so the tokens are stored before any following
        // request reads them.
        app.container.tokenStore.prefs.edit()
            .putString("access_token", session["access_token"]!!.jsonPrimitive.content)
            .putString("refresh_token", session["refresh_token"]!!.jsonPrimitive.content)
            .commit()
    }

    @After
    fun tearDown() {
        // The collectors are cancelled before the backend stops, so no collection keeps running
        // against a stopped server.
        scope.cancel()
        backend.stop()
        System.clearProperty("markvpn.backend.url")
    }

    private fun NewsViewModel.awaitState(condition: (NewsUiState) -> Boolean): NewsUiState {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling the main looper runs the launched coroutines and any posted work before the
            // state is read.
            shadowOf(Looper.getMainLooper()).idle()
            val state = newsState.value as NewsUiState
            if (condition(state)) return state
            // Once the deadline passes, this assertion fails with the last state and the user
            // message of the current error.
            assertTrue("news state never matched: $state, error: ${error.value?.userMessage(app)}", System.currentTimeMillis() < deadline)
            // The short sleep gives background network and database work time to finish between
            // polls.
            Thread.sleep(20)
        }
    }

    @Test
    fun markAllReadClearsTheUnreadCount() {
        val viewModel = app.container.newNewsViewModel()
        // The empty collector keeps newsState collected, so the view model's state updates while
        // the test waits.
        scope.launch { viewModel.newsState.collect {} }

        viewModel.refresh()
        // Two posts with two unread match the demo user, who has read nothing yet.
        viewModel.awaitState { it.items.size == 2 && it.unreadCount == 2 }

        viewModel.markAllRead()
        // The feed is reloaded after the backend marks it, so the same two posts come back read.
        // The rows and the unread count are two queries, so the count can arrive first.
        val state = viewModel.awaitState { s -> s.unreadCount == 0 && s.items.size == 2 && s.items.all { (it as app.vpn2.NewsItem).isRead } }
        assertEquals(0, state.unreadCount)
        // A null error confirms that marking everything read did not fail on the backend.
        assertEquals(null, viewModel.error.value)
    }

    @Test
    fun refreshingTheUserStoresTheFetchedAccount() = runBlocking {
        // refreshUser has to store the fetched account, which observeUser then reads back from the
        // database as "demo".
        app.container.newsRepository.refreshUser()
        assertEquals("demo", app.container.database.getVpnDao().observeUser().first()?.login)
    }

    @Test
    fun onlyAnAdminsPostIsPublished() {
        val viewModel = app.container.newNewsViewModel()
        scope.launch { viewModel.newsState.collect {} }
        // This local helper runs the full composer sequence of open, fill and submit for a given
        // title.
        fun compose(title: String) {
            viewModel.openComposer()
            viewModel.updateTitle(title)
            viewModel.updateBody("Maintenance tonight.")
            viewModel.submitNews()
        }

        // The demo user is refused by the backend: the message shows and the composer keeps the text.
        compose("Not mine")
        // The condition ignores the state and waits only for an error, since the refusal shows
        // there.
        viewModel.awaitState { viewModel.error.value != null }
        assertEquals("Not mine", viewModel.composerFlow.value.title)

        // Signing in again rewrites the stored tokens, so the next submit is sent with the admin's
        // session.
        signIn("admin", "admin-password")
        // The refused attempt's error and composer are cleared before the second attempt starts.
        viewModel.dismissError()
        viewModel.cancelComposer()
        compose("Planned maintenance")
        // Three items means the two posts already there plus the newly published one.
        val state = viewModel.awaitState { it.items.size == 3 }
        // The new post is expected first in the list.
        assertEquals("Planned maintenance", (state.items.first() as app.vpn2.NewsItem).title)
        // After a successful publish the composer returns to its default state.
        assertEquals(NewsComposerState(), state.composer)
    }
}
