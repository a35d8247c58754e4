package tunnel

import android.app.NotificationManager
import android.net.TrafficStats
import android.os.Process
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import app.vpn.StartRequest
import app.vpn.TrafficSnapshot
import app.vpn.UnderlyingNetworkMonitor
import diagnostics.CrashReporter
import java.io.File
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService
import site.elrivan.mobilevpn.vpn.hasNetwork
import site.elrivan.mobilevpn.vpn.request

/*
 * The coroutine bodies MarkVpnService launches: stop, revoke and destroy handling, the health,
 * reconnect and traffic monitors, and the delayed retry.
 */

/** A STOP intent: tears the tunnel down unless a newer command took over meanwhile. */
suspend fun MarkVpnService.handleStopIntent(requestId: Long) {
    startMutex.withLock {
        if (requestId != currentOperationId || MarkVpnService.desiredConnected.value) {
            Log.i("MarkVpnService", "[VPN][op=$requestId] Stop superseded by command=$currentOperationId")
            return
        }
        stopTunnel(false, true, false, null)
    }
}

/** After the system revoked the VPN permission: stops everything and keeps the error shown. */
suspend fun MarkVpnService.handleRevocation() {
    startMutex.withLock {
        stopTunnel(false, true, true, getString(R.string.error_vpn_revoked))
    }
}

/**
 * libbox stopped on its own. With a connection still wanted the core is dropped (it is already
 * stopped) and a runtime reconnect requested; otherwise the tunnel is torn down.
 */
suspend fun MarkVpnService.handleUnexpectedCoreStop() {
    if (MarkVpnService.desiredConnected.value) {
        stopCore(true)
        onReconnectRequested(RuntimeFailure)
    } else {
        stopTunnel(true, true, false, null)
    }
}

/** onDestroy's teardown: at most 1.5 s, under the start lock, without stopSelf. */
suspend fun MarkVpnService.shutdownForDestroy() {
    withTimeout(1_500L) {
        startMutex.withLock {
            stopTunnel(false, false, false, null)
        }
    }
}

/** Cancels the delayed retry that onReconnectExhausted scheduled. */
fun MarkVpnService.stopRecoveryWatchdog() {
    retryJob?.cancel()
    retryJob = null
}

/**
 * After [delayMs], starts a fresh reconnect cycle if the service is still in ERROR, a
 * connection is still wanted and a config is still held.
 */
suspend fun MarkVpnService.retryReconnectAfter(reason: ReconnectReason, delayMs: Long) {
    Log.i("MarkVpnService", "Scheduling recovery reason=${reason.reasonName} delay_ms=$delayMs")
    delay(delayMs)
    if (MarkVpnService.serviceState.value == ServiceState.ERROR &&
        MarkVpnService.desiredConnected.value &&
        !configText.isNullOrBlank()
    ) {
        Log.i("MarkVpnService", "Recovery is starting a fresh reconnect cycle")
        reconnectController.request(reason)
    }
}

/**
 * Checks the tunnel's own signals: no network means the network changed, a TUN without a core
 * is a runtime failure, a core without a TUN is a transport problem.
 */
fun MarkVpnService.runConnectivityProbe(): ProbeOutcome {
    val health = tunnelHealth()
    return when {
        !health.networkAvailable -> FailureOutcome(NetworkChanged)
        !health.coreActive -> FailureOutcome(RuntimeFailure)
        !health.tunUp -> TransportOutcome
        else -> HealthyOutcome
    }
}

/**
 * Every 30 s while RUNNING: probes the tunnel and asks for a reconnect when the probe finds a
 * reason (a probe that times out counts as a transport failure); a healthy tunnel still waiting
 * for traffic verification is verified again.
 */
suspend fun MarkVpnService.monitorHealth() {
    while (true) {
        delay(30_000L)
        if (MarkVpnService.serviceState.value != ServiceState.RUNNING) continue
        CrashReporter.breadcrumb("HealthMonitor.tick")
        val reason = try {
            awaitReconnectReason()
        } catch (timeout: TimeoutCancellationException) {
            TransportFailure
        }
        if (reason != null) {
            CrashReporter.breadcrumb("HealthMonitor.failed")
            Log.w("MarkVpnService", "Health check failed: ${reason.reasonName}")
            onReconnectRequested(reason)
        } else if (requiresTrafficVerification && !trafficVerified) {
            verifyTraffic(currentOperationId)
        }
    }
}

/**
 * Follows the underlying network: the reconnect manager may run only while a network exists,
 * and a switch to another network while RUNNING asks for a reconnect.
 */
suspend fun MarkVpnService.monitorReconnects() {
    var last = UnderlyingNetworkMonitor.state.value
    reconnectMonitoringActive.value = last.hasNetwork
    UnderlyingNetworkMonitor.state.collect { state ->
        reconnectMonitoringActive.value = state.hasNetwork
        val changed = state.networkKey != last.networkKey ||
            state.linkPropertiesFingerprint != last.linkPropertiesFingerprint
        last = state
        if (changed && state.hasNetwork && MarkVpnService.serviceState.value == ServiceState.RUNNING) {
            CrashReporter.breadcrumb("ReconnectMonitor.networkChanged")
            onReconnectRequested(NetworkChanged)
        }
    }
}

/**
 * The config a reconnect starts from. The routing overlay is already part of the config the
 * app sent, so the text is kept as it is.
 */
fun MarkVpnService.rebuildRuntimeConfig(config: String, container: Any?): String = config

/**
 * A sticky restart or always-on start without a live session: the tunnel comes back up from the
 * last runtime config the app handed over (kept under embedded-runtime until a stop removes it),
 * as a new start of this service. With no config left the service stops, and the app connects
 * again when it is opened.
 */
suspend fun MarkVpnService.restoreTunnel() {
    val request = startMutex.withLock {
        if (commandServer != null) return
        val last = File(filesDir, "embedded-runtime").listFiles { file -> file.name.endsWith(".json") }
            ?.maxByOrNull { it.lastModified() }
        val config = last?.let { runCatching { it.readText(Charsets.UTF_8) }.getOrNull() }
        if (last == null || config.isNullOrBlank()) {
            Log.i("MarkVpnService", "No runtime config to restore; waiting for the app to connect")
            stopTunnel(false, true, false, null)
            return
        }
        val requestId = MarkVpnService.operationCounter.incrementAndGet()
        MarkVpnService.desiredConnected.value = true
        highestRequestId = maxOf(highestRequestId, requestId)
        currentOperationId = requestId
        StartRequest(
            requestId, getString(R.string.app_name), null, null, null, null, config, last.path,
            null, null, null, true, false, false,
        )
    }
    Log.i("MarkVpnService", "[VPN][op=${request.requestId}] Restoring the tunnel from ${request.configFilePath}")
    handleStart(request)
}

/**
 * Every 5 s while RUNNING: samples the app's traffic counters, publishes the rates and totals
 * since the baseline and refreshes the foreground notification with them.
 */
suspend fun MarkVpnService.updateTrafficNotifications() {
    while (MarkVpnService.serviceState.value == ServiceState.RUNNING) {
        delay(5_000L)
        if (MarkVpnService.serviceState.value != ServiceState.RUNNING) return
        val uid = Process.myUid()
        val rx = TrafficStats.getUidRxBytes(uid).takeIf { it >= 0L } ?: continue
        val tx = TrafficStats.getUidTxBytes(uid).takeIf { it >= 0L } ?: continue
        val now = SystemClock.elapsedRealtime()
        val elapsedMs = (now - lastTrafficSampleAt).coerceAtLeast(1L)
        val snapshot = TrafficSnapshot(
            rx - baselineRxBytes,
            tx - baselineTxBytes,
            (rx - lastRxBytes).coerceAtLeast(0L) * 1_000L / elapsedMs,
            (tx - lastTxBytes).coerceAtLeast(0L) * 1_000L / elapsedMs,
        )
        lastRxBytes = rx
        lastTxBytes = tx
        lastTrafficSampleAt = now
        trafficSnapshot = snapshot
        val current = MarkVpnService.status.value
        publishStatus(current.phase, current.message)
        val manager = ContextCompat.getSystemService(this, NotificationManager::class.java) ?: continue
        try {
            val title = sessionName.ifBlank { getString(R.string.app_name) }
            val text = serverName?.takeIf { it.isNotBlank() }
                ?.let { getString(R.string.vpn_notification_connected_server, it) }
                ?: getString(R.string.vpn_notification_connected)
            manager.notify(4010, buildNotification(title, text, snapshot))
        } catch (error: Throwable) {
            Log.w("MarkVpnService", "Unable to update embedded tunnel foreground notification", error)
            CrashReporter.record("MarkVpnService.trafficNotification", error)
        }
    }
}
