/*
 * Tests the home-screen widget providers, the quick settings tile and the notification action
 * receiver. All of them read MarkVpnService's shared state flows: desiredConnected,
 * mutableServiceState and mutableStatus. running() sets these to a connected tunnel, and reset()
 * puts them back. In the running state, a toggle or tile click sends ACTION_STOP to the service.
 * While idle, it opens MainActivity with QuickToggle.ACTION_SHORTCUT_TOGGLE instead;
 * bringUpThroughMainActivity then passes each service start to a hand-built MarkVpnService until
 * the supervisor reports CONNECTED.
 */
package site.elrivan.mobilevpn.quickcontrols

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import app.model.profile.ConnectionStage
import app.model.profile.SyncState
import app.subscription.TunnelImporter
import kotlinx.coroutines.runBlocking
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import privacy.ConsentState
import stubs.backend.BackendStandIn
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.MarkVpnApplication
import site.elrivan.mobilevpn.vpn.EstablishedVpnBuilder
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService
import site.elrivan.mobilevpn.vpn.VpnIntents
import tunnel.ServiceState
import tunnel.TunnelPhase
import tunnel.TunnelStatus

@RunWith(RobolectricTestRunner::class)
class QuickControlsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Created on demand by bringUpThroughMainActivity and reused for every start intent there;
     * reset destroys it.
     */
    private var service: ServiceController<MarkVpnService>? = null

    /**
     * Set only by savedProfileWithPermission; the other tests run without a backend.
     */
    private var backend: BackendStandIn? = null

    @After
    fun reset() {
        backend?.stop()
        backend = null
        System.clearProperty("markvpn.backend.url")
        // runCatching keeps a failure while destroying the service from skipping the state resets
        // below.
        runCatching { service?.destroy() }
        service = null
        MarkVpnService.desiredConnected.value = false
        MarkVpnService.mutableServiceState.value = ServiceState.IDLE
        MarkVpnService.mutableStatus.value = TunnelStatus()
    }

    /**
     * Puts the shared state where a connected tunnel would leave it, without starting any service.
     * "Frankfurt" is the text the widget subtitle is expected to show.
     */
    private fun running() {
        MarkVpnService.desiredConnected.value = true
        MarkVpnService.mutableServiceState.value = ServiceState.RUNNING
        MarkVpnService.mutableStatus.value =
            TunnelStatus(phase = TunnelPhase.RUNNING, serviceState = ServiceState.RUNNING, serverName = "Frankfurt")
    }

    /**
     * Consumes the head of the shadow's started-service queue, so consecutive calls return
     * consecutive starts; null when the queue is empty.
     */
    private fun nextServiceAction(): String? = shadowOf(app).nextStartedService?.action

    @Test
    fun widgetShowsConnectedAndDisconnectedStates() {
        val manager = AppWidgetManager.getInstance(app)
        val widgetId = shadowOf(manager).createWidget(MarkVpnToggleWidgetProvider::class.java, R.layout.markvpn_toggle_widget)
        // Reads a TextView from the widget's current views by id, failing with an NPE if it is
        // absent.
        fun label(id: Int) = shadowOf(manager).getViewFor(widgetId).findViewById<TextView>(id)!!.text.toString()

        // Called explicitly each time, because nothing else redraws the widget after the state
        // changes in this test.
        MarkVpnToggleWidgetProvider.updateAll(app)
        assertEquals(app.getString(R.string.common_connect), label(R.id.widget_action))

        running()
        MarkVpnToggleWidgetProvider.updateAll(app)
        assertEquals(app.getString(R.string.common_disconnect), label(R.id.widget_action))
        assertEquals("Frankfurt", label(R.id.widget_subtitle))
    }

    @Test
    fun widgetsFollowTheTunnelStatus() {
        val manager = AppWidgetManager.getInstance(app)
        val widgetId = shadowOf(manager).createWidget(MarkVpnToggleWidgetProviderTwoByTwo::class.java, R.layout.markvpn_toggle_widget)
        // Unconfined runs the collector inline, so the state set by running() reaches the widget
        // before the next line reads it, without any updateAll call.
        val sync = QuickControlsSync.start(app, CoroutineScope(Dispatchers.Unconfined))
        running()
        val action = shadowOf(manager).getViewFor(widgetId).findViewById<TextView>(R.id.widget_action)!!.text.toString()
        // Stops the sync's collection, so it cannot touch widgets after this test.
        sync.cancel()
        assertEquals(app.getString(R.string.common_disconnect), action)
    }

    @Test
    fun widgetToggleStopsARunningTunnelAndOpensTheAppToConnect() {
        running()
        MarkVpnToggleWidgetProvider().onReceive(app, Intent(MarkVpnToggleWidgetProvider.ACTION_TOGGLE))
        assertEquals(VpnIntents.ACTION_STOP, nextServiceAction())

        // Back to idle, the same toggle opens an activity rather than sending the service an
        // action.
        reset()
        MarkVpnToggleWidgetProvider().onReceive(app, Intent(MarkVpnToggleWidgetProvider.ACTION_TOGGLE))
        assertEquals(QuickToggle.ACTION_SHORTCUT_TOGGLE, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun tileClickStopsARunningTunnel() {
        running()
        Robolectric.buildService(MarkVpnQuickSettingsTileService::class.java).create().get().onClick()
        assertEquals(VpnIntents.ACTION_STOP, nextServiceAction())
    }

    @Test
    fun notificationActionsReachTheService() {
        val receiver = VpnNotificationActionReceiver()
        // Each assertion consumes one queued start, so the second one reads the reconnect intent.
        receiver.onReceive(app, Intent(VpnIntents.ACTION_NOTIFICATION_DISCONNECT))
        assertEquals(VpnIntents.ACTION_STOP, nextServiceAction())
        receiver.onReceive(app, Intent(VpnIntents.ACTION_NOTIFICATION_RECONNECT))
        assertEquals(VpnIntents.ACTION_RECONNECT, nextServiceAction())
    }

    @Test
    @Config(shadows = [EstablishedVpnBuilder::class, TileCollapseStart::class])
    fun tileClickWhileIdleBringsTheTunnelUp() {
        val container = (app as MarkVpnApplication).container
        savedProfileWithPermission(container)
        // Idle, so the click is expected to open MainActivity's shortcut, which the helper checks.
        Robolectric.buildService(MarkVpnQuickSettingsTileService::class.java).create().get().onClick()
        bringUpThroughMainActivity(container)
    }

    @Test
    @Config(shadows = [EstablishedVpnBuilder::class])
    fun widgetToggleWhileIdleBringsTheTunnelUp() {
        val container = (app as MarkVpnApplication).container
        savedProfileWithPermission(container)
        // The widget's toggle, broadcast to the manifest's receiver as the launcher sends it.
        app.sendBroadcast(Intent(MarkVpnToggleWidgetProvider.ACTION_TOGGLE).setClass(app, MarkVpnToggleWidgetProvider::class.java))
        // Running the main looper delivers the broadcast before the helper reads the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle()
        bringUpThroughMainActivity(container)
    }

    private fun savedProfileWithPermission(container: app.di.AppContainer) {
        // MainActivity's home asks the backend: the stand-in answers.
        backend = BackendStandIn().also { System.setProperty("markvpn.backend.url", it.start()) }
        runBlocking {
            container.privacyStore.saveConsent(ConsentState.ENABLED)
            container.profileRepository.saveProfiles(
                TunnelImporter().parseImportText("trojan://pw@b.example.net:443#Berlin", SyncState.IMPORTED_UNKNOWN, null, false),
                0,
            )
        }
        // The app already holds the VPN permission.
        ShadowVpnService.setPrepareResult(null)
    }

    /** The toggle opened MainActivity's shortcut; Android starts it, and it connects through the connector. */
    private fun bringUpThroughMainActivity(container: app.di.AppContainer) {
        // nextStartedActivity consumes the activity start that the tile or widget made.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(QuickToggle.ACTION_SHORTCUT_TOGGLE, opened.action)

        // Android opens MainActivity with the toggle's intent; each start it sends the service is
        // handed over as Android would.
        // Created only: the shortcut is handled in onCreate, and no screen needs drawing.
        val activity = Robolectric.buildActivity(MainActivity::class.java, opened).create()
        // Polls for up to 20 seconds. If the deadline passes first, the assertions below fail and
        // show which stage was reached.
        val deadline = System.currentTimeMillis() + 20_000
        while (container.tunnelConnectionSupervisor.connectionState.value.stage != ConnectionStage.CONNECTED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each pass takes one queued start. Only starts aimed at MarkVpnService are forwarded,
            // and any others are dropped.
            val intent = shadowOf(app).nextStartedService
            if (intent != null && intent.component?.className == MarkVpnService::class.java.name) {
                // One service instance receives every start, so a later intent reaches the same
                // instance as the first.
                val svc = service ?: Robolectric.buildService(MarkVpnService::class.java).create().also { service = it }
                svc.get().onStartCommand(intent, 0, 1)
            }
            // Sleeps 20 ms between polls so that work on other threads can move on.
            Thread.sleep(20)
        }
        // The activity is destroyed before the assertions, so it is torn down whether they pass or
        // fail.
        activity.destroy()
        assertEquals(TunnelPhase.RUNNING, MarkVpnService.status.value.phase)
        assertEquals(
            ConnectionStage.CONNECTED,
            container.tunnelConnectionSupervisor.connectionState.value.stage,
        )
    }
}
