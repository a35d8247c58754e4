package site.elrivan.mobilevpn.quickcontrols

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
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

    @After
    fun reset() {
        MarkVpnService.desiredConnected.value = false
        MarkVpnService.mutableServiceState.value = ServiceState.IDLE
        MarkVpnService.mutableStatus.value = TunnelStatus()
    }

    private fun running() {
        MarkVpnService.desiredConnected.value = true
        MarkVpnService.mutableServiceState.value = ServiceState.RUNNING
        MarkVpnService.mutableStatus.value =
            TunnelStatus(phase = TunnelPhase.RUNNING, serviceState = ServiceState.RUNNING, serverName = "Frankfurt")
    }

    private fun nextServiceAction(): String? = shadowOf(app).nextStartedService?.action

    @Test
    fun widgetShowsConnectedAndDisconnectedStates() {
        val manager = AppWidgetManager.getInstance(app)
        val widgetId = shadowOf(manager).createWidget(MarkVpnToggleWidgetProvider::class.java, R.layout.markvpn_toggle_widget)
        fun label(id: Int) = shadowOf(manager).getViewFor(widgetId).findViewById<TextView>(id)!!.text.toString()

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
        val sync = QuickControlsSync.start(app, CoroutineScope(Dispatchers.Unconfined))
        running()
        val action = shadowOf(manager).getViewFor(widgetId).findViewById<TextView>(R.id.widget_action)!!.text.toString()
        sync.cancel()
        assertEquals(app.getString(R.string.common_disconnect), action)
    }

    @Test
    fun widgetToggleStopsARunningTunnelAndOpensTheAppToConnect() {
        running()
        MarkVpnToggleWidgetProvider().onReceive(app, Intent(MarkVpnToggleWidgetProvider.ACTION_TOGGLE))
        assertEquals(VpnIntents.ACTION_STOP, nextServiceAction())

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
        receiver.onReceive(app, Intent(VpnIntents.ACTION_NOTIFICATION_DISCONNECT))
        assertEquals(VpnIntents.ACTION_STOP, nextServiceAction())
        receiver.onReceive(app, Intent(VpnIntents.ACTION_NOTIFICATION_RECONNECT))
        assertEquals(VpnIntents.ACTION_RECONNECT, nextServiceAction())
    }
}
