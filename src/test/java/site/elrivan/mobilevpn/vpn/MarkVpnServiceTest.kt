/*
 * Drives MarkVpnService directly under Robolectric. start grants the VPN permission, builds the
 * service and delivers a START intent carrying the config text; awaitStatus then pumps the main
 * looper until the service's shared status matches. The tests follow the service from start to
 * stop, through a reconnect, through a reload in the error state and into a rejected config. They
 * check the shared status and state flows, and the interface values recorded by
 * EstablishedVpnBuilder.
 */
package site.elrivan.mobilevpn.vpn

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import testing.wifiUnderTheTunnel
import tunnel.ServiceState
import tunnel.TunnelPhase
import tunnel.TunnelStatus

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EstablishedVpnBuilder::class])
class MarkVpnServiceTest {
    /**
     * The address and mtu 1400 are what the first test reads back from the builder; route.final
     * names the outbound this config defines.
     */
    private val config = """
        {"inbounds":[{"type":"tun","tag":"tun-in","address":["172.19.0.1/30"],"mtu":1400,"auto_route":true}],
         "outbounds":[{"type":"direct","tag":"direct"}],"route":{"final":"direct"}}
    """.trimIndent()

    private var controller: ServiceController<MarkVpnService>? = null

    @After
    fun tearDown() {
        runCatching { controller?.destroy() }
    }

    /**
     * Server name Frankfurt is what the tests expect to see in the status.
     */
    private fun startIntent(configText: String, requestId: Long) =
        Intent(ApplicationProvider.getApplicationContext(), MarkVpnService::class.java)
            .setAction(VpnIntents.ACTION_START)
            .putExtra(VpnIntents.EXTRA_REQUEST_ID, requestId)
            .putExtra(VpnIntents.EXTRA_SESSION_NAME, "Test session")
            .putExtra(VpnIntents.EXTRA_CONFIG_TEXT, configText)
            .putExtra(VpnIntents.EXTRA_SERVER_NAME, "Frankfurt")

    /**
     * Returns the last status even when the deadline passes without a match, so the caller's
     * assertion fails and can print it, as running.toString() does.
     */
    private fun awaitStatus(condition: (TunnelStatus) -> Boolean): TunnelStatus {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition(MarkVpnService.status.value) && System.currentTimeMillis() < deadline) {
            // Runs the work the service posted to the main looper, which the polling test thread
            // would otherwise never run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return MarkVpnService.status.value
    }

    private fun start(configText: String, requestId: Long): MarkVpnService {
        // The user has granted the VPN permission.
        ShadowVpnService.setPrepareResult(null)
        // Only addresses are cleared, so the list assertion sees just this start; lastMtu and
        // routes keep earlier tests' values until overwritten.
        EstablishedVpnBuilder.addresses.clear()
        val service = Robolectric.buildService(MarkVpnService::class.java).create().also { controller = it }.get()
        service.onStartCommand(startIntent(configText, requestId), 0, 1)
        return service
    }

    @Test
    fun startOpensTunFromConfigAndStopClosesIt() {
        // incrementAndGet gives each start a request id not used before.
        val service = start(config, MarkVpnService.operationCounter.incrementAndGet())
        val running = awaitStatus { it.phase == TunnelPhase.RUNNING }
        assertEquals(running.toString(), TunnelPhase.RUNNING, running.phase)
        assertEquals(ServiceState.RUNNING, MarkVpnService.serviceState.value)
        assertEquals("Frankfurt", running.serverName)
        assertNotNull(service.tunInterface)
        assertEquals(listOf("172.19.0.1/30"), EstablishedVpnBuilder.addresses)
        assertEquals(1400, EstablishedVpnBuilder.lastMtu)
        assertTrue(MarkVpnService.tunInterfaceUp.value)

        // Stop arrives as a second start command, with start id 2.
        service.onStartCommand(VpnIntents.stop(service), 0, 2)
        val idle = awaitStatus { it.phase == TunnelPhase.IDLE }
        assertEquals(ServiceState.IDLE, MarkVpnService.serviceState.value)
        assertEquals(TunnelPhase.IDLE, idle.phase)
        assertNull(service.tunInterface)
        assertNull(service.commandServer)
    }

    @Test
    fun reconnectReopensTheTunnelAndReturnsToRunning() {
        // A validated Wi-Fi network under the tunnel, so the reconnect does not wait for one.
        wifiUnderTheTunnel()
        val service = start(config, MarkVpnService.operationCounter.incrementAndGet())
        awaitStatus { it.phase == TunnelPhase.RUNNING }
        val firstTun = service.tunInterface

        service.onStartCommand(VpnIntents.reconnect(service), 0, 2)
        // Waits for a new interface object as well as RUNNING, because the status still reads
        // RUNNING from the first start until the reconnect begins.
        val reconnected = awaitStatus { service.tunInterface != null && service.tunInterface !== firstTun && it.phase == TunnelPhase.RUNNING }
        assertEquals(reconnected.toString(), TunnelPhase.RUNNING, reconnected.phase)
        assertTrue(service.tunInterface !== firstTun)
        assertEquals(ServiceState.RUNNING, MarkVpnService.serviceState.value)
    }

    @Test
    fun aLibboxReloadInTheErrorStateReturnsToRunning() {
        val service = start(config, MarkVpnService.operationCounter.incrementAndGet())
        awaitStatus { it.phase == TunnelPhase.RUNNING }
        // A failure left the service in ERROR with its runtime still up; libbox then reloads it.
        service.transitionTo(ServiceState.ERROR)

        // Called directly on the test thread, as the handler callback, and the assertions follow
        // without awaitStatus, so the move back to RUNNING must happen inside this call.
        service.serviceReload()

        assertEquals(ServiceState.RUNNING, MarkVpnService.serviceState.value)
        assertEquals(TunnelPhase.RUNNING, MarkVpnService.status.value.phase)
    }

    @Test
    fun badConfigEndsInErrorWithTheConfigMessage() {
        // The only outbound has a tag but no type; the expected message names the list and index,
        // outbounds[0].
        start("{\"outbounds\":[{\"tag\":\"proxy\"}]}", MarkVpnService.operationCounter.incrementAndGet())
        val failed = awaitStatus { it.phase == TunnelPhase.ERROR }
        assertEquals(TunnelPhase.ERROR, failed.phase)
        assertEquals("decode config: outbounds[0]: missing type", failed.message)
        // The failed start must leave the interface flag down.
        assertFalse(MarkVpnService.tunInterfaceUp.value)
    }
}
