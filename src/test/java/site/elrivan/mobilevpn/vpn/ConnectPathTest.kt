/*
 * Runs the app's connect path end to end under Robolectric. EmbeddedTunnelController.startTunnel
 * runs on a worker thread while the test thread does the system's part: it drains the main looper
 * and hands any START intent the controller queued to a service it built itself. The service opens
 * its interface through EstablishedVpnBuilder, so the config's tun inbound needs no kernel device.
 * The test then checks three things: the id startTunnel returns is the request id in the service's
 * shared status, that status reports running with the server's name, and the service state is
 * RUNNING.
 */
package site.elrivan.mobilevpn.vpn

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.vpn.EmbeddedTunnelController
import app.vpn2.DeviceRole
import app.vpn2.EmbeddedRuntimeConfig
import app.vpn2.EntitlementPolicy
import app.vpn2.ServerNode
import app.vpn2.VpnProfile
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import tunnel.ServiceState
import tunnel.TunnelPhase

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EstablishedVpnBuilder::class])
class ConnectPathTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Kept so tearDown can destroy the service even when an assertion fails part way.
     */
    private var controller: ServiceController<MarkVpnService>? = null

    @After
    fun tearDown() {
        // runCatching keeps an error while destroying from replacing the test's own failure.
        runCatching { controller?.destroy() }
    }

    private val server = ServerNode(
        "srv-1", "profile-1", "Frankfurt", "fra.example.net:8443", "vless", "reality", "tcp", "sing-box",
        null, null, 42, 1.0, 1.0, true, false, true, true, null,
    )
    private val profile = VpnProfile(
        "profile-1", "Main", 1, "active", "Active", "Pro", null, null, null, null, null, null, null, null, null,
        null, null, DeviceRole.MANUAL, EntitlementPolicy.NOT_REQUIRED, null, null, null, null, false, "DE",
    )
    /**
     * One tun inbound, so the service asks the builder for an interface; the outbound's tag,
     * proxy, is the same string passed to EmbeddedRuntimeConfig below.
     */
    private val config = """
        {"inbounds":[{"type":"tun","tag":"tun-in","address":["172.19.0.1/30"],"auto_route":true}],
         "outbounds":[{"type":"direct","tag":"proxy"}]}
    """.trimIndent()

    @Test
    fun startTunnelReachesTheServiceAndReturnsWhenConnected() {
        // A null prepare result makes VpnService.prepare report the permission as already granted,
        // so no consent activity is needed.
        ShadowVpnService.setPrepareResult(null)
        // Only created here: onStartCommand is called by the loop below once the controller has
        // queued its START.
        val service = Robolectric.buildService(MarkVpnService::class.java).create().also { controller = it }.get()
        // The loop below blocks the runBlocking thread without suspending, so startTunnel must run
        // on a thread of its own or it would never make progress.
        val worker = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        runBlocking {
            val start = async(worker) {
                EmbeddedTunnelController.startTunnel(
                    app, EmbeddedRuntimeConfig("embedded", "proxy", server, config, "2026-01-01T00:00:00Z"),
                    profile, null, true, null, null,
                )
            }
            // Android would deliver the START to the service; here the test hands it over.
            var delivered = false
            // Bounds the loop at ten seconds; if no START ever arrives, assertTrue(delivered)
            // fails instead of the test spinning forever.
            val deadline = System.currentTimeMillis() + 10_000
            while (!start.isCompleted && System.currentTimeMillis() < deadline) {
                // The test thread is the main looper's thread, so work posted to it runs only when
                // the test idles it here.
                shadowOf(Looper.getMainLooper()).idle()
                // Takes the oldest intent passed to startService and removes it, so each intent is
                // looked at once and any that are not START are dropped.
                val intent = shadowOf(app).nextStartedService
                if (intent != null && intent.action == VpnIntents.ACTION_START) {
                    // Every START is delivered with start id 1.
                    service.onStartCommand(intent, 0, 1)
                    delivered = true
                }
                // Gives the worker time to advance between polls.
                Thread.sleep(20)
            }
            assertTrue(delivered)
            // Returns at once if the loop ended because startTunnel completed.
            val requestId = start.await()
            assertEquals(requestId, MarkVpnService.status.value.requestId)
        }
        worker.close()
        assertEquals(TunnelPhase.RUNNING, MarkVpnService.status.value.phase)
        assertEquals(ServiceState.RUNNING, MarkVpnService.serviceState.value)
        assertEquals("Frankfurt", MarkVpnService.status.value.serverName)
    }
}
