package app.vpn

import app.discovery.SignedEnvelope
import app.discovery.VerifiedSignedDocument
import kotlinx.serialization.json.JsonObject
import java.io.File

/** The verified envelope's signed payload. */
val VerifiedSignedDocument.payload: JsonObject get() = envelope.payload

/** The payload's fields by name. */
val JsonObject.fields: JsonObject get() = this

/** The manifest half of a parsed envelope. */
val Pair<SignedEnvelope, BundleManifest>.bundle: BundleManifest get() = second

/** Downloads [url] through the store's client, refusing bodies over [maxBytes]. */
suspend fun RoutingBundleStore.fetchBundle(url: String, maxBytes: Int): ByteArray =
    RoutingBundleStore.fetchBundle(this, url, maxBytes)

/** Whether [dir] holds every asset of [manifest] with its size and hash, and the manifest is unexpired. */
fun RoutingBundleStore.isBundleValid(dir: File, manifest: BundleManifest): Boolean =
    RoutingBundleStore.isBundleValid(dir, manifest)

internal fun sha256Hex(bytes: ByteArray): String = BundleSupport.sha256Hex(bytes)
