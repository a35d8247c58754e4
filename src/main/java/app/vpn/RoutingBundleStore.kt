/*
 * Keeps signed routing rule-set bundles on disk and decides which bundle directory is usable.
 * parseEnvelope decodes envelope JSON, passes it to the verifier with the highest stored revision,
 * and checks type, schema, expiry and the exact asset list to build a BundleManifest.
 * currentBundleFile re-reads the active envelope on each call and returns that revision's
 * directory only when isBundleValid confirms every asset's size and digest. Failing that, it
 * returns the dispatcher's routing directory, but only while no revision is recorded. fetchBundle
 * downloads one file with a size cap.
 */
package app.vpn

import android.content.Context
import android.util.AtomicFile
import app.core.SignedEnvelopeVerifier
import app.core.TaskDispatcher
import app.discovery.EnvelopeScope
import app.discovery.SignedEnvelope
import java.io.File
import java.io.IOException
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Stores signed routing bundles (.srs rule sets) under noBackupFilesDir/signed-routing-bundles
 * and checks the stored files against the signed manifest.
 */
class RoutingBundleStore(
    context: Context,
    baseClient: OkHttpClient,
) {
    val bundleDir = File(context.noBackupFilesDir, "signed-routing-bundles")
    /**
     * Holds the raw envelope JSON; nothing caches the parsed manifest, so every check parses and
     * verifies it again.
     */
    val activeEnvelopeFile = AtomicFile(File(bundleDir, "active-envelope.json"))
    /**
     * Its "highest" key reads as 0 when absent; it feeds the verifier and gates the fallback
     * directory.
     */
    val revisionPrefs = context.getSharedPreferences("routing-bundle-revision", Context.MODE_PRIVATE)
    /**
     * Serialises isRevisionCurrent callers, while currentBundleFile locks on the store object
     * itself.
     */
    private val mutex = Mutex()
    private val verifier = SignedEnvelopeVerifier(24)
    val json = Json { ignoreUnknownKeys = true; isLenient = true }
    /**
     * The derived client follows no redirects, so a 3xx reply counts as a non-success response in
     * fetchBundle; each call is capped at 15 seconds overall.
     */
    private val httpClient = baseClient.newBuilder()
        .followRedirects(false)
        .followSslRedirects(false)
        .callTimeout(15, TimeUnit.SECONDS)
        .build()
    private val fallbackResolver = TaskDispatcher(context)

    /**
     * True whenever currentBundleFile yields a directory, the fallback one included.
     */
    suspend fun isRevisionCurrent(): Boolean = mutex.withLock {
        withContext(Dispatchers.IO) {
            currentBundleFile() != null
        }
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    fun currentBundleFile(): File? {
        synchronized(this) {
            // Use the active envelope's bundle if its files verify; otherwise the fallback dir,
            // but only while no revision has been accepted yet.
            val fromApply = kotlin.runCatching {
                // A missing file, bad JSON, a failed require or an exception from the verifier is
                // swallowed by runCatching and treated as no active bundle.
                val text = activeEnvelopeFile.openRead().bufferedReader(Charsets.UTF_8).use { it.readText() }
                val env = parseEnvelope(text)
                val (_, manifest) = env
                val dir = File(bundleDir, manifest.revision.toString())
                if (isBundleValid(dir, manifest)) dir else null
            }.getOrNull()
            fromApply?.let { return it }
            // A fresh install with no stored revision gets the fallback directory; once "highest"
            // is non-zero, an invalid active bundle yields null.
            return if (revisionPrefs.getLong("highest", 0) == 0L) fallbackResolver.routingBundleDir else null
        }
    }

    fun parseEnvelope(text: String): Pair<SignedEnvelope, BundleManifest> {
        val envelope = json.decodeFromString(SignedEnvelope.serializer(), text)
        val verified = verifier.verify(EnvelopeScope.REMOTE_CONFIG, envelope, revisionPrefs.getLong("highest", 0L))
        val allowedNames = BundleSupport.allowedFileNames
        val now = Instant.now()
        val document = verified.payload.fields
        require(document["document_type"]?.jsonPrimitive?.content == "marktun-routing-bundle")
        require(document["schema_version"]?.jsonPrimitive?.int == 1)
        // A missing expires_at or a malformed timestamp throws and rejects the envelope; the
        // 32-day bound below is 2764800 = 32 × 86400 seconds.
        val expiresAt = Instant.parse(document["expires_at"]!!.jsonPrimitive.content)
        // Must expire in the future, but no more than 32 days ahead.
        require(expiresAt.isAfter(now) && !expiresAt.isAfter(now.plusSeconds(2764800L)))
        val assets = document["assets"]!!.jsonArray.map { element ->
            val asset = element.jsonObject
            BundleAsset(
                name = asset["name"]!!.jsonPrimitive.content,
                sha256 = asset["sha256"]!!.jsonPrimitive.content,
                bytes = asset["bytes"]!!.jsonPrimitive.long,
            )
        }
        // Together these demand the eight allowed names with no duplicates: eight entries whose
        // name set equals eight names cannot repeat one.
        require(assets.size == allowedNames.size && assets.map { it.name }.toSet() == allowedNames)
        // Each asset must be between 128 bytes and 16 MiB and carry a 64-character lowercase hex
        // digest, the form sha256Hex produces.
        require(assets.all { it.bytes in 128L..16777216L && Regex("^[0-9a-f]{64}$").matches(it.sha256) })
        // The combined size may not exceed 32 MiB (33554432 bytes).
        require(assets.sumOf { it.bytes } <= 33554432L)
        return envelope to BundleManifest(verified.revision, expiresAt, assets)
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod", "NestedBlockDepth", "ComplexCondition")
    companion object {
        /**
         * A transport failure, a non-2xx status or a body larger than maxBytes resumes the caller
         * with an exception instead of bytes.
         */
        suspend fun fetchBundle(store: RoutingBundleStore, url: String, maxBytes: Int): ByteArray =
            suspendCancellableCoroutine { continuation ->
                val call = store.httpClient.newCall(
                    Request.Builder()
                        .url(url)
                        .header("Cache-Control", "no-cache")
                        .build(),
                )
                continuation.invokeOnCancellation { call.cancel() }
                call.enqueue(
                    object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            continuation.resumeWithException(e)
                        }

                        override fun onResponse(call: Call, response: Response) {
                            val result = kotlin.runCatching {
                                response.use {
                                    if (!it.isSuccessful) error("routing bundle HTTP ${it.code}")
                                    // A null body yields an empty array rather than an error.
                                    val bytes = it.body?.bytes() ?: ByteArray(0)
                                    check(bytes.size <= maxBytes) { "routing bundle too large" }
                                    bytes
                                }
                            }
                            continuation.resumeWith(result)
                        }
                    },
                )
            }

        @Suppress("ReturnCount")
        fun isBundleValid(dir: File, manifest: BundleManifest): Boolean {
            // A manifest at or past its expiry instant is rejected before any file is read.
            if (!manifest.expiresAt.isAfter(Instant.now())) return false
            return manifest.assets.all { ref ->
                val file = File(dir, ref.name)
                // Length is compared first, so a wrongly sized file is never hashed; a read error
                // counts as a mismatch.
                file.isFile && file.length() == ref.bytes &&
                    kotlin.runCatching { (BundleSupport.sha256Hex(file.readBytes()) == ref.sha256) }.getOrDefault(false)
            }
        }
    }
}
