package app.di

import testing.closeAfterOpen
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.net.BackendUrls
import app.vpn.UnderlyingNetworkMonitor
import app.vpn2.PhysicalRegion
import app.vpn2.RegionSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stubs.backend.BackendStandIn

/** What the container's start runs: the routing-bundle refresh and the region detection. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartWorkTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backends = ArrayList<BackendStandIn>()

    @After
    fun tearDown() {
        backends.forEach { it.stop() }
        System.clearProperty(BackendUrls.PROPERTY)
    }

    /** A started container on a stand-in whose public-IP trace places the device in [region]. */
    private fun start(region: String): Pair<BackendStandIn, AppContainer> {
        val backend = BackendStandIn(BackendStandIn.defaultData().replace("\"probe_region\": \"DE\"", "\"probe_region\": \"$region\""))
        backends += backend
        System.setProperty(BackendUrls.PROPERTY, backend.start())
        return backend to AppContainer(app).apply { initialize() }
    }

    @Test
    fun startFetchesTheRoutingBundleAndRefusesTheUnpinnedOne() {
        val (backend, container) = start("DE")
        val manifest = "GET /v1/routing-bundle/manifest.json"

        // The second source is asked only after the first one's manifest was refused.
        val deadline = System.currentTimeMillis() + 10_000
        while (backend.requests.count { it == manifest } < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertEquals(2, backend.requests.count { it == manifest })
        assertTrue(backend.requests.none { it.startsWith("GET /v1/routing-bundle/") && it != manifest })
        // Nothing stored: the built-in rules stay in use.
        assertFalse(container.routingBundleStore.activeEnvelopeFile.baseFile.exists())
    }

    @Test
    fun aNewNetworkUnderTheTunnelHasTheRegionDetectedAgain() {
        val (_, container) = start("RU")
        runBlocking { container.regionDetection!!.join() }
        assertEquals(PhysicalRegion.RU, RegionSource.current)

        // The monitor's state changes (it resets the region); the container probes again.
        UnderlyingNetworkMonitor.updateState(ShadowNetwork.newInstance(7))
        val deadline = System.currentTimeMillis() + 10_000
        while (RegionSource.current != PhysicalRegion.RU && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(PhysicalRegion.RU, RegionSource.current)
        UnderlyingNetworkMonitor.updateState(null)
        container.database.closeAfterOpen()
    }
}
