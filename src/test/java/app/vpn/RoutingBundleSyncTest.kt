/*
 * Serves a routing bundle from MockWebServer whose manifest envelope carries a signature that does
 * not verify, and checks that RoutingBundleSync.sync refuses it. The manifest is otherwise well
 * formed: it lists every allowed file name with the hash and size of one asset, which the server
 * returns for every other path. A bundle placed in filesDir beforehand must still be the store's
 * current bundle afterwards, and no signed revision directory may appear.
 */
package app.vpn

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.net.BackendUrls
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.Instant
import java.util.Base64

/** A routing bundle whose manifest the pinned key did not sign is refused; the bundle held stays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoutingBundleSyncTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty(BackendUrls.PROPERTY)
    }

    @Test
    fun manifestWithABadSignatureIsRefusedAndTheHeldBundleKept() = runBlocking {
        // The bytes 0 through 255; every listed asset and every served file uses these same bytes,
        // so hashes and sizes match.
        val asset = ByteArray(256) { it.toByte() }
        // Issued now and expiring 86400 seconds, one day, later, so the manifest is within its
        // validity window and only the signature is at fault.
        val now = Instant.now()
        val payload = JsonObject(
            mapOf(
                "document_type" to JsonPrimitive("marktun-routing-bundle"),
                "schema_version" to JsonPrimitive(1),
                "revision" to JsonPrimitive(7),
                "issued_at" to JsonPrimitive(now.toString()),
                "expires_at" to JsonPrimitive(now.plusSeconds(86400).toString()),
                "assets" to JsonArray(
                    BundleSupport.allowedFileNames.map {
                        // Each allowed name is listed with the asset's SHA-256 in hex and its
                        // length, 256.
                        JsonObject(mapOf("name" to JsonPrimitive(it), "sha256" to JsonPrimitive(BundleSupport.sha256Hex(asset)), "bytes" to JsonPrimitive(asset.size)))
                    },
                ),
            ),
        )
        // The signature is 64 bytes each set to 1, in URL-safe Base64 without padding, which does
        // not verify against the payload.
        val envelope = JsonObject(
            mapOf(
                "payload" to payload,
                "signature" to JsonPrimitive(Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(64) { 1 })),
                "key_id" to JsonPrimitive("marktun-remote-config-2026-01"),
            ),
        )
        // Any path ending in manifest.json gets the envelope; every other request gets the asset
        // bytes.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.endsWith("manifest.json")) MockResponse().setBody(envelope.toString())
                else MockResponse().setBody(okio.Buffer().write(asset))
        }
        server.start()
        // Points the app's backend URLs at this server; tearDown clears the property.
        System.setProperty(BackendUrls.PROPERTY, server.url("/").toString())
        // The bundle the app holds until a signed revision is accepted.
        val held = File(app.filesDir, "routing-bundle").apply { mkdirs() }
        // The held bundle has one file with the same bytes as the served asset.
        File(held, "geoip-ru.srs").writeBytes(asset)
        // The container is built after the held bundle exists, so its store starts with that
        // bundle on disk.
        val container = AppContainer(app)
        val store = container.routingBundleStore

        // Runs within this runBlocking scope; false means no new bundle was accepted.
        val synced = container.routingBundleSync.sync(this)

        assertFalse(synced)
        // At least one request shows the server was contacted before the refusal.
        assertTrue(server.requestCount >= 1)
        assertEquals(held, store.currentBundleFile())
        assertTrue(store.isRevisionCurrent())
        assertNull(store.loadRuleSet())
        // Revision 7 from the refused payload was never stored under noBackupFilesDir.
        assertFalse(File(app.noBackupFilesDir, "signed-routing-bundles/7").exists())
    }
}
