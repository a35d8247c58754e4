/*
 * Service-side loops for the VPN session: stopping within a time limit, watching the underlying
 * network, connecting from the widget, a one-off reconnect check, a 30-second health loop and a
 * 5-second traffic and notification loop. The loops share service fields. updateNotifications
 * moves lastCheckpointAtMs forward whenever byte counters grow, and healthMonitor uses that time
 * and trafficVerified to decide whether a health probe can be skipped. The health and notification
 * loops act only while serviceStateView is RUNNING. Reconnects go either to autoReconnect or to
 * reconnectController.requestReconnect.
 */
package app.vpn

import android.app.NotificationManager
import android.net.TrafficStats
import android.os.Process
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import app.crashreport.CrashDiagnostics
import app.settings3.CoroutineBranches
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MarkVpnApplication
import site.elrivan.mobilevpn.vpn.MarkVpnService

// Coroutine bodies launched by MarkVpnService.

suspend fun MarkVpnService.stopAfterTimeout() {
    // If VpnStopJob takes longer than 1500 ms, withTimeout cancels it and throws a
    // TimeoutCancellationException to the caller.
    withTimeout(1500L) { VpnStopJob() }
}

suspend fun MarkVpnService.watchUnderlyingNetwork() {
    // The holder starts out empty and is handed to the collector, so the last seen state lasts
    // across emissions.
    val last = Ref.ObjectRef<UnderlyingNetworkState>()
    UnderlyingNetworkMonitor.state.collect(CoroutineBranches(4, this, last))
}

suspend fun MarkVpnService.connectFromWidget() {
    try {
        val app = application as MarkVpnApplication
        val result = app.container.vpnConnector.connectUnlessActive(
            ConnectSource.WIDGET
        )
        // A running command server counts as success, so an error is shown and the service stopped
        // only when the connect failed and no command server exists.
        if (result == SuccessResult || commandServer != null) return
        publishStatus(
            state = RuntimeState.ERROR,
            message = getString(R.string.error_vpn_permission_required)
        )
        MarkVpnService.stopForegroundSafely(this)
        stopSelf()
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        // A command server that already exists means the session came up despite the exception, so
        // the error path is skipped.
        if (commandServer != null) return
        publishStatus(
            state = RuntimeState.ERROR,
            message = getString(R.string.error_start_vpn)
        )
        MarkVpnService.stopForegroundSafely(this)
        stopSelf()
    }
}

suspend fun MarkVpnService.reconnectTick() {
    // The check waits one second after launch.
    delay(1_000L)
    CrashDiagnostics.setOperationStage("ReconnectMonitor.tick")
    // With the tunnel wanted, RUNNING and the underlying network unavailable, this reconnects at
    // once and skips the health probe.
    if (MarkVpnService.desiredConnectedFlow.value && MarkVpnService.serviceStateView.value == VpnState.RUNNING && !UnderlyingNetworkMonitor.state.value.isAvailable) {
        // A lost underlying network needs no probe, because the tunnel cannot be healthy without
        // it.
        autoReconnect(NetworkChangedReason)
        return
    }
    val problem = probeHealth()
    // Both values are read after probeHealth returns, so the decision uses the state as it is
    // after the probe.
    val desiredConnected = MarkVpnService.desiredConnectedFlow.value
    val vpnState = MarkVpnService.serviceStateView.value
    val decision = if (desiredConnected && vpnState == VpnState.RUNNING) {
        if (problem == null) ReconnectDecision.KeepRunning else ReconnectDecision.Reconnect
    } else {
        ReconnectDecision.Ignore
    }
    when (decision) {
        ReconnectDecision.Ignore -> Unit
        ReconnectDecision.KeepRunning -> reconnectController.launchCheck()
        ReconnectDecision.Reconnect -> autoReconnect(NetworkChangedReason)
    }
}

suspend fun MarkVpnService.healthMonitor() {
    while (true) {
        // The wait comes before each check, so the first check runs 30 seconds after start, and a
        // state other than RUNNING just skips to the next wait.
        delay(30_000L)
        if (MarkVpnService.serviceStateView.value != VpnState.RUNNING) continue
        CrashDiagnostics.setOperationStage("HealthMonitor.tick")
        if (!AppScopes.runtimeOverlayFlow.value.configuredRuleSetTags.isEmpty()) {
            val bundleStore = (application as MarkVpnApplication).container.routingBundleStore
            // The bundle file is read and parsed under the store's lock, and a failure at any
            // step, including in parsing, falls into the catch.
            val hasActiveBundle = synchronized(bundleStore) {
                try {
                    val envelope = bundleStore.activeEnvelopeFile.openRead()
                        .bufferedReader(Charsets.UTF_8)
                        .use { reader -> reader.readText() }
                    bundleStore.parseEnvelope(envelope)
                    true
                } catch (_: Throwable) {
                    // An unreadable bundle is tolerated only while no revision was stored and the cutoff has not passed.
                    val commited = bundleStore.revisionPrefs.getLong("highest", 0L)
                    commited == 0L && Instant.now().isBefore(BundleSupport.cutoffInstant)
                }
            }
            if (!hasActiveBundle) {
                // A new epoch and a cleared traffic flag make the reconnected session start its
                // traffic checks again.
                sessionEpoch += 1L
                trafficVerified = false
                publishStatus(RuntimeState.RUNNING, getString(R.string.vpn_notification_connecting))
                reconnectController.requestReconnect(ManualReason)
                continue
            }
        }
        val now = SystemClock.elapsedRealtime()
        // With lastCheckpointAtMs 60,000 ms ago and trafficVerified set, ok is true and the probe
        // is skipped. A value of 0 means no traffic yet, and 91,000 ms fails the check.
        val ok = lastCheckpointAtMs > 0L && now - lastCheckpointAtMs <= 90_000L && trafficVerified
        if (ok) {
            reconnectController.launchCheck()
            continue
        }
        val problem = probeHealth()
        if (problem == null) {
            // The probe passed, but traffic is still unverified, so it is checked for the current
            // request.
            if (!trafficVerified) verifyTraffic(currentRequestId)
            reconnectController.launchCheck()
        } else {
            CrashDiagnostics.setOperationStage("HealthMonitor.failed")
            Log.w("MarkVpnService", "Health check failed: ${problem.reasonName}")
            autoReconnect(problem)
        }
    }
}

suspend fun MarkVpnService.updateNotifications() {
    // The loop starts only if the service is already RUNNING, and the first update comes five
    // seconds later.
    if (MarkVpnService.serviceStateView.value != VpnState.RUNNING) return
    delay(5_000L)
    while (true) {
        if (MarkVpnService.serviceStateView.value == VpnState.RUNNING) {
            CrashDiagnostics.setOperationStage("NotificationUpdater.started")
            val uid = Process.myUid()
            // A negative count means statistics are unavailable. tx is only read when rx is valid,
            // and if either is missing this tick makes no snapshot.
            val rx = TrafficStats.getUidRxBytes(uid).takeIf { it >= 0L }
            val tx = if (rx != null) TrafficStats.getUidTxBytes(uid).takeIf { it >= 0L } else null
            val snapshot: TrafficSnapshot? = if (rx == null || tx == null) {
                null
            } else {
                val now = SystemClock.elapsedRealtime()
                // At least 1 ms is used so the rate division never divides by zero.
                val elapsedMs = (now - previousSnapshotAtMs).coerceAtLeast(1L)
                val lastRx = previousRxTotal
                // For example, 500,000 new bytes over 5,000 ms gives 100,000 bytes per second. A
                // counter that goes down is held at 0 rather than giving a negative rate.
                val downloadRate = (rx - lastRx).coerceAtLeast(0L) * 1_000L / elapsedMs
                val lastTx = previousTxTotal
                val uploadRate = (tx - lastTx).coerceAtLeast(0L) * 1_000L / elapsedMs
                // Any byte movement updates the checkpoint that healthMonitor compares with its
                // 90-second limit.
                if (rx > lastRx || tx > lastTx) lastCheckpointAtMs = now
                val next = TrafficSnapshot(
                    totalRxBytes = rx - rxVerifiedBaseline,
                    totalTxBytes = tx - txCapacityDelta,
                    downloadRateBytesPerSecond = downloadRate,
                    uploadRateBytesPerSecond = uploadRate
                )
                previousRxTotal = rx
                previousTxTotal = tx
                previousSnapshotAtMs = now
                next
            }
            if (snapshot != null) {
                lastTrafficSnapshot = snapshot
                val current = MarkVpnService.statusFlow.value
                MarkVpnService.statusFlow.value = current.copy(
                    latencyMs = currentLatencyMs,
                    downloadRateBytesPerSecond = snapshot.downloadRateBytesPerSecond,
                    uploadRateBytesPerSecond = snapshot.uploadRateBytesPerSecond,
                    totalRxBytes = snapshot.totalRxBytes,
                    totalTxBytes = snapshot.totalTxBytes
                )
                val manager = ContextCompat.getSystemService(this, NotificationManager::class.java)
                if (manager != null) try {
                    val contentTitle = sessionName.ifBlank { getString(R.string.app_name) }
                    val serverLabel = serverName?.takeIf { it.isNotBlank() }
                    val contentText = serverLabel?.let { getString(R.string.vpn_notification_connected_server, it) } ?: getString(R.string.vpn_notification_connected)
                    val notification = buildNotification(contentTitle, contentText, snapshot)
                    // Reusing id 4010 replaces the earlier notification posted under that id
                    // instead of adding a new one.
                    manager.notify(4010, notification)
                } catch (error: Throwable) {
                    CrashDiagnostics.setOperationStage("NotificationUpdater.failed")
                    Log.w("MarkVpnService", "Unable to update embedded tunnel foreground notification", error)
                    CrashDiagnostics.recordError("MarkVpnService.trafficNotification", error)
                }
            }
        }
        // The loop ends once the service leaves RUNNING, both before and after each five-second
        // wait.
        if (MarkVpnService.serviceStateView.value != VpnState.RUNNING) return
        delay(5_000L)
    }
}
