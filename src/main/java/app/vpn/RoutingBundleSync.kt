/*
 * Downloads a routing bundle from the first of two backend bases that succeeds, and makes its
 * manifest the active one. attemptSync fetches and parses the manifest and compares it with the
 * stored envelope. It downloads missing assets into a random staging directory, verifies their
 * size and SHA-256, and renames that directory to the revision's directory. It then writes the
 * manifest text to the active envelope file and records the revision as highest, both under a lock
 * on the repository.
 */
package app.vpn

import app.net.BackendUrls

import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import model.Envelope

class RoutingBundleSync(
    private val repository: RoutingBundleStore,
) {
    /**
     * An error from one base moves on to the next, while cancellation is rethrown rather than
     * treated as a failed source. The result is false only when every base fails.
     */
    suspend fun sync(scope: CoroutineScope): Boolean {
        baseUrls.forEach { baseUrl ->
            try {
                if (attemptSync(scope, baseUrl)) return true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // try next source
            }
        }
        return false
    }

    private suspend fun attemptSync(scope: CoroutineScope, baseUrl: String): Boolean {
        val manifestBytes = repository.fetchBundle(
            "$baseUrl/v1/routing-bundle/manifest.json",
            maxBytes = MAX_MANIFEST_BYTES,
        )
        val manifestText = String(manifestBytes, Charsets.UTF_8)
        val manifest = repository.parseEnvelope(manifestText).bundle
        repository.bundleDir.mkdirs()
        // If the active envelope is missing or unreadable, the result is null and the comparison
        // is skipped, as on the first sync.
        runCatching { repository.activeEnvelopeFile.openRead().bufferedReader().use { it.readText() } }
            .getOrNull()
            ?.let { previousText ->
                val previous = repository.json.decodeFromString(Envelope.serializer(), previousText)
                // A revision that is already stored must come back with identical content.
                if (previous.payload["revision"]!!.jsonPrimitive.long == manifest.revision) {
                    require(
                        previous.payload ==
                            repository.json.decodeFromString(Envelope.serializer(), manifestText).payload
                    )
                }
            }
        val outputDir = File(repository.bundleDir, manifest.revision.toString())
        // When a valid directory for this revision already exists, no assets are downloaded and
        // only the active envelope is rewritten.
        if (repository.isBundleValid(outputDir, manifest).not()) {
            val stagingDir = File(repository.bundleDir, "stage-${UUID.randomUUID()}").apply {
                mkdirs()
            }
            try {
                manifest.assets.forEach { asset ->
                    scope.coroutineContext.ensureActive()
                    val bytes = repository.fetchBundle(
                        "$baseUrl/v1/routing-bundle/${manifest.revision}/${asset.name}",
                        maxBytes = asset.bytes.toInt(),
                    )
                    // The declared size both caps the download and must match exactly, so a
                    // truncated asset fails the whole attempt.
                    require(bytes.size.toLong() == asset.bytes)
                    require(sha256Hex(bytes) == asset.sha256)
                    FileOutputStream(stagedFile(stagingDir, asset.name)).use { it.write(bytes) }
                }
                require(repository.isBundleValid(stagingDir, manifest))
                // The rename is refused when the revision directory already exists, for example an
                // invalid one left by an earlier run, so the attempt fails instead of overwriting
                // it.
                require(outputDir.exists().not() && stagingDir.renameTo(outputDir))
            } finally {
                // After a successful rename the staging path no longer exists, so the delete does
                // nothing.
                if (stagingDir.canonicalFile.parentFile == repository.bundleDir.canonicalFile) {
                    stagingDir.deleteRecursively()
                }
            }
        }
        synchronized(repository) {
            // On a write error failWrite abandons the partial write and the error propagates
            // before revisionPrefs is touched.
            val output = repository.activeEnvelopeFile.startWrite()
            try {
                output.write(manifestText.toByteArray(Charsets.UTF_8))
                repository.activeEnvelopeFile.finishWrite(output)
            } catch (error: Exception) {
                repository.activeEnvelopeFile.failWrite(output)
                throw error
            }
            check(repository.revisionPrefs.edit().putLong("highest", manifest.revision).commit())
        }
        return true
    }

    private fun stagedFile(stagingDir: File, name: String): File {
        val base = stagingDir.canonicalFile
        val target = File(base, name).canonicalFile
        // Rejects asset names that resolve to the staging directory itself or outside it, such as
        // names containing "..".
        require(target != base && target.toPath().startsWith(base.toPath()))
        return target
    }

    private companion object {
        const val MAX_MANIFEST_BYTES = 65536

        val baseUrls: List<String> get() = listOf(
            BackendUrls.url("https://api.vpn-provider.example"),
            BackendUrls.url("https://api-direct.vpn-provider.example"),
        )
    }
}
