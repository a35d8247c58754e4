/*
 * Runs MainActivity under a compose rule to check three things. The notification prompt shows once
 * per version code, tracked by a shared-preferences int. The home Connect button raises the
 * diagnostics question through vpnDisclosureCoordinator, and the answer is stored under a fixed
 * preference name. A question whose requester is cancelled does not block the next requestConsent
 * call.
 */
package site.elrivan.mobilevpn

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.model.profile.SyncState
import app.subscription.TunnelImporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import privacy.ConsentState

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    /**
     * Kotlin runs init blocks and property initializers in textual order, so this runs before the
     * compose rule below is built.
     */
    init { testing.welcomeSeen() }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsWithTheContainerAndAsksForNotificationsOncePerVersion() {
        val app = ApplicationProvider.getApplicationContext<MarkVpnApplication>()
        assertTrue(app.container.started)
        compose.onNodeWithText("Allow notifications").assertExists()

        // Once the prompt is recorded for this version code, a new activity does not show it.
        app.getSharedPreferences("notification_permission", Context.MODE_PRIVATE).edit()
            .putInt("last_prompt_version", BuildConfig.VERSION_CODE).commit()
        // The recreated activity reads "last_prompt_version" again, and it now equals
        // BuildConfig.VERSION_CODE.
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Allow notifications").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun homeConnectAsksForTheDiagnosticsAnswerAndStoresIt() {
        val app = ApplicationProvider.getApplicationContext<MarkVpnApplication>()
        runBlocking {
            app.container.profileRepository.saveProfiles(
                TunnelImporter().parseImportText("trojan://pw@b.example.net:443#Berlin", SyncState.IMPORTED_UNKNOWN, null, false),
                0,
            )
        }
        // With a profile saved, Connect has something to connect, and it first asks the consent
        // question.
        compose.onNodeWithText("Connect").performClick()
        compose.waitUntil(10_000) { app.container.vpnDisclosureCoordinator.pendingRequest.value != null }
        // Lets the dialog compose before its "Enable diagnostics" button is clicked.
        compose.waitForIdle()
        compose.onNodeWithText("Enable diagnostics").performClick()
        compose.waitForIdle()
        // Stored by name where MarkVpnApplication reads it for Crashlytics at the next start.
        assertEquals(
            "ENABLED",
            app.getSharedPreferences("vpn_privacy", Context.MODE_PRIVATE).getString("diagnostics_consent", null),
        )
    }

    @Test
    fun aDiagnosticsQuestionLeftUnansweredDoesNotHoldTheNextOne() {
        val consent = ApplicationProvider.getApplicationContext<MarkVpnApplication>().container.vpnDisclosureCoordinator
        // The child coroutines run on the Default pool rather than on the test thread blocked by
        // runBlocking.
        runBlocking(Dispatchers.Default) {
            // The first connect goes away while its question waits.
            val first = launch { consent.requestConsent(interactive = true) }
            withTimeout(10_000) { consent.pendingRequest.first { it != null } }
            // cancelAndJoin returns only after the first request has finished cancelling, so the
            // second request starts once the first has gone.
            first.cancelAndJoin()

            // The next connect asks again and gets the answer.
            val next = async { consent.requestConsent(interactive = true) }
            withTimeout(10_000) { consent.pendingRequest.first { it != null } }
            consent.setConsent(ConsentState.ENABLED)
            // Every wait is bounded at 10 seconds, so a request that never resumes fails the test
            // instead of hanging it.
            assertTrue(withTimeout(10_000) { next.await() })
        }
    }
}
