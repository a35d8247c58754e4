/*
 * Runs one suspend action chosen by an integer id on a captured object. Id 0 builds a
 * RoutingBundleInfo for the current routing bundle and holds the bundle store's lock for the whole
 * read. Ids 1 to 3 call a Callable, switch the connection manager to manual mode, or start a news
 * refresh. Any other id reconciles the routing diagnostics file overlay.
 */
package app.di

import androidx.lifecycle.viewModelScope
import app.main.RoutingDiagnosticsViewModel
import news.NewsViewModel
import app.discovery.SignedEnvelope
import app.tunnel.ui2.ConnectionManager
import app.tunnel.ui2.ConnectionMode
import app.vpn.BundleManifest
import app.vpn.BundleSupport
import app.vpn2.RoutingBundleInfo
import app.vpn2.RuleSetAssetInfo
import java.io.File
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonPrimitive

internal class SuspendActionLambda(private val id: Int, val captured: Any) {

    suspend fun invoke(scope: CoroutineScope): Any? {
        return when (id) {
            0 -> {
                val graph = captured as AppGraph
                val store = graph.routingBundleStore
                // Synchronizing on the store serializes this read with any other block that locks
                // the same store object.
                synchronized(store) {
                    val bundleDir = store.currentBundleFile()
                    // With no current bundle the result is null rather than a default description.
                    if (bundleDir == null) {
                        null
                    } else {
                        // A manifest that cannot be read or parsed falls back to the built-in defaults.
                        val manifest: Pair<SignedEnvelope?, BundleManifest?>? = runCatching {
                            val text = store.manifestFile.openRead()
                                .bufferedReader(Charsets.UTF_8)
                                .use { it.readText() }
                            store.parseManifest(text)
                        }.getOrNull()
                        val version = manifest?.second?.version ?: 20260904L
                        // Clamps to Int.MAX_VALUE, so 3_000_000_000 becomes 2147483647; in-range
                        // values pass unchanged.
                        val versionInt = version.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                        val issuedAt = manifest?.first?.payload?.get("issued_at")?.jsonPrimitive?.content
                            ?: "2026-09-04T00:00:00Z"
                        // The label depends only on whether the manifest parsed; no signature is
                        // checked here.
                        val signatureLabel = if (manifest != null) {
                            "MARKTUN \u00b7 Ed25519 + SHA-256"
                        } else {
                            "MARKTUN \u00b7 APK signature + SHA-256"
                        }
                        // Sorting gives a stable alphabetical asset order. Each file is read whole
                        // for its hash, and a missing file throws out of invoke instead of being
                        // skipped.
                        val assets = BundleSupport.RULE_SET_FILES.sorted().map { name ->
                            val file = File(bundleDir, name)
                            val hash = BundleSupport.sha256Hex(file.readBytes())
                            RuleSetAssetInfo(file.length(), name, hash)
                        }
                        RoutingBundleInfo(versionInt, issuedAt, signatureLabel, assets)
                    }
                }
            }

            1 -> {
                val task = captured as Callable<*>
                task.call()
            }

            2 -> {
                val connectionManager = captured as ConnectionManager
                connectionManager.setMode(ConnectionMode.MANUAL)
                Unit
            }

            3 -> {
                val news = captured as NewsViewModel
                // The refresh runs in the view model's own scope, so this returns Unit at once
                // without waiting for it.
                news.viewModelScope.launch {
                    news.refresh()
                }
                Unit
            }

            else -> {
                val routingVm = captured as RoutingDiagnosticsViewModel
                routingVm.reconcileFileOverlay()
            }
        }
    }
}
