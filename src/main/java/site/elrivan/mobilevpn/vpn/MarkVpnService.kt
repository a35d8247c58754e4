/*
 * Hosts an embedded libbox core inside an Android VPN service and shares its lifecycle through
 * companion-level state flows. Intents reach onStartCommand, which records the newest operation
 * id, enters the foreground and launches a start, stop or restore on serviceScope. handleStart and
 * performReconnect prepare libbox, start or reload a CommandServer and mark the session running.
 * The core calls back through the PlatformInterface overrides to open the TUN device, list
 * interfaces and report stops. Asynchronous steps compare their captured operation id (and, for
 * traffic checks, verificationEpoch) with the current values, so superseded work is dropped.
 */
package site.elrivan.mobilevpn.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.ProxyInfo
import android.net.TrafficStats
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.Process
import android.os.SystemClock
import android.system.OsConstants
import android.text.format.Formatter
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import diagnostics.CrashReporter
import endpoint.endpointOf
import health.isVpnActive
import health.resolveHealthState
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.CommandServerHandler
import io.nekohasekai.libbox.ConnectionOwner
import io.nekohasekai.libbox.InterfaceUpdateListener
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.LocalDNSTransport
import io.nekohasekai.libbox.NeighborUpdateListener
import io.nekohasekai.libbox.NetworkInterfaceIterator
import io.nekohasekai.libbox.OverrideOptions
import io.nekohasekai.libbox.PlatformInterface
import io.nekohasekai.libbox.SetupOptions
import io.nekohasekai.libbox.StringIterator
import io.nekohasekai.libbox.SystemProxyStatus
import io.nekohasekai.libbox.TunOptions
import io.nekohasekai.libbox.WIFIState
import issues.RuntimeIssue
import issues.RuntimeIssueTracker
import iterators.NetworkInterfaceListIterator
import iterators.StringListIterator
import java.io.File
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.security.KeyStore
import java.util.Base64
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.vpn2.ErrorKind
import model.ResolvedProfile
import prefs.ServicePreferences
import routing.toIpPrefix
import routing.toStringList
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.MarkVpnApplication
import site.elrivan.mobilevpn.quickcontrols.VpnNotificationActionReceiver
import app.vpn.DnsFailure
import app.vpn.reasons.DnsFailure
import tunnel.FailureOutcome
import tunnel.HealthyOutcome
import tunnel.ManualReconnect
import tunnel.NetworkChanged
import app.vpn.ReconnectManager
import tunnel.ReconnectMode
import tunnel.ReconnectReason
import tunnel.ReloadMode
import tunnel.RuntimeFailure
import tunnel.ServiceExceptionHandler
import tunnel.ServiceSession
import tunnel.ServiceState
import app.vpn.StartRequest
import tunnel.SystemDnsTransport
import tunnel.TrafficProbe
import app.vpn.TrafficSnapshot
import tunnel.TransportFailure
import tunnel.TransportOutcome
import tunnel.TunnelHealth
import tunnel.TunnelPhase
import app.vpn.TunnelStartException
import tunnel.TunnelStatus
import app.vpn.UnderlyingNetworkMonitor
import tunnel.VerificationStatus
import tunnel.handleRevocation
import tunnel.handleStopIntent
import tunnel.handleUnexpectedCoreStop
import tunnel.monitorHealth
import tunnel.monitorReconnects
import tunnel.rebuildRuntimeConfig
import tunnel.restoreTunnel
import tunnel.retryReconnectAfter
import tunnel.runConnectivityProbe
import tunnel.shutdownForDestroy
import tunnel.stopRecoveryWatchdog
import tunnel.updateTrafficNotifications

/**
 * Serves both as the handler passed to CommandServer and as the platform interface the core calls
 * for TUN, interface and notification work; startOrReloadCore passes `this` for both roles.
 */
class MarkVpnService : VpnService(), CommandServerHandler, PlatformInterface {

    companion object {
        /**
         * Source of fresh operation ids for a stop without an id, a manual reconnect, a revoke and
         * destroy. incrementAndGet makes each issued id larger than the last one, so work tagged
         * with an older id fails its comparison with currentOperationId.
         */
        val operationCounter = AtomicLong(1L)
        val requestSequence = AtomicLong(0L)
        /**
         * Matches ANSI colour sequences such as ESC[0m or ESC[1;31m. writeDebugMessage strips them
         * before logging core output.
         */
        val ansiEscapeRegex = Regex("\\u001B\\[[;\\d]*m")
        /**
         * The writable flows live in the companion, so every observer reads the same state across
         * service instances. status and serviceState are read-only views of the first two.
         */
        val mutableStatus = MutableStateFlow(TunnelStatus())
        val mutableServiceState = MutableStateFlow(ServiceState.IDLE)
        val tunInterfaceUp = MutableStateFlow(false)
        val foregroundActive = MutableStateFlow(false)
        val coreRunning = MutableStateFlow(false)
        /**
         * True while a connection is wanted. START sets it, and STOP, revoke, destroy and
         * stopTunnel clear it. isCurrent, markRunning, performReconnect and verifyTraffic all
         * refuse to commit results while it is false.
         */
        val desiredConnected = MutableStateFlow(false)
        val status: StateFlow<TunnelStatus> = mutableStatus.asStateFlow()
        val serviceState: StateFlow<ServiceState> = mutableServiceState.asStateFlow()

        /**
         * A single shared DNS transport, returned from localDNSTransport for every instance.
         */
        val localDnsTransport: LocalDNSTransport = SystemDnsTransport

        /**
         * An owner with user id -1. findConnectionOwner returns it whenever it cannot resolve a
         * uid.
         */
        fun emptyConnectionOwner(): ConnectionOwner = ConnectionOwner().apply { setUserId(-1) }
    }

    /**
     * Job running restoreTunnel after a sticky or system restart. onStartCommand skips a second
     * restore while this job is active, and STOP and revoke cancel it.
     */
    var restoreJob: Job? = null
    val preferences by lazy { ServicePreferences(this) }
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, and
     * ServiceExceptionHandler receives uncaught failures. The scope is cancelled only at the end
     * of onDestroy.
     */
    val serviceScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + ServiceExceptionHandler(this))
    val startMutex = Mutex()
    val reconnectMutex = Mutex()
    /**
     * Passed to ReconnectManager and cleared by stopNetworkMonitoring. tunnelHealth also treats a
     * true value as proof that a network is available.
     */
    val reconnectMonitoringActive = MutableStateFlow(false)
    /**
     * The first lambda runs one attempt through performReconnect and the second forwards to
     * onReconnectExhausted. elapsedRealtime supplies a monotonic clock that is unaffected by
     * wall-clock changes.
     */
    val reconnectController = ReconnectManager(
        serviceScope,
        reconnectMonitoringActive,
        { mode: ReconnectMode, reason: ReconnectReason, attempt: Int -> performReconnect(mode, reason, attempt) },
        { reason: ReconnectReason, attempt: Int -> onReconnectExhausted(reason, attempt) },
        { SystemClock.elapsedRealtime() }
    )
    val session = ServiceSession()

    /**
     * Descriptor of the established TUN device. openTun sets it, and it is closed only through
     * closeTunnel.
     */
    var tunInterface: ParcelFileDescriptor? = null
    var commandServer: CommandServer? = null
    /**
     * Request id of the current session. It is published in TunnelStatus and matched against the
     * request_id extra of a TRAFFIC_VERIFIED intent.
     */
    var activeRequestId: Long = 0
    var sessionName: String = ""
    var serverName: String? = null
    var serverAddress: String? = null
    var serverPort: Int? = null
    var latencyMs: Int? = null
    var configText: String? = null
    var configFilePath: String? = null
    var backendProfileId: String? = null
    var serverId: String? = null
    var autoMode: Boolean = true
    var allowBypass: Boolean = false
    var requiresTrafficVerification: Boolean = false
    /**
     * Set once traffic through the tunnel is confirmed, either by verifyTraffic or by a matching
     * TRAFFIC_VERIFIED intent. markRunning combines it with requiresTrafficVerification to choose
     * between the verifying notification and the connected one.
     */
    var trafficVerified: Boolean = false
    var reconnectAttempt: Int = 0
    var reconnectReason: String? = null
    var reconnectExhausted: Boolean = false
    /**
     * One-shot flag consumed by the next openTun call, which then returns the existing descriptor
     * instead of building a new interface.
     */
    var reuseTun: Boolean = false
    /**
     * Raised only while stopCoreForRestart closes the core, so that serviceStop ignores a stop
     * callback fired during that close.
     */
    var intentionalShutdown: Boolean = false
    /**
     * Guards stopTunnel against reentry. serviceStop also ignores core stop callbacks while it is
     * set.
     */
    val stopping: AtomicBoolean = AtomicBoolean(false)
    var healthMonitorJob: Job? = null
    var reconnectMonitorJob: Job? = null
    var networkMonitorJob: Job? = null
    var trafficUpdateJob: Job? = null
    var retryJob: Job? = null
    /**
     * Count of consecutive exhausted reconnects, capped at 5 and reset by cancelReconnectRetry. It
     * drives the backoff delay in onReconnectExhausted.
     */
    var retryCount: Int = 0
    /**
     * Largest START request id seen so far. isCurrent rejects any request older than it, even if
     * currentOperationId is later set back to that older id.
     */
    var highestRequestId: Long = 0
    /**
     * Id of the newest command. START, STOP, manual reconnect, revoke and destroy all overwrite
     * it, and long-running work compares its captured id against it before committing results.
     */
    var currentOperationId: Long = 0
    var startJob: Job? = null
    /**
     * An elapsedRealtime deadline set by stopCoreForRestart. Core stop callbacks that arrive
     * before it are treated as intentional.
     */
    var stopGraceUntil: Long = 0
    /**
     * Baseline byte counters for this uid at traffic start, plus the latest sample and its time.
     * startTrafficNotificationUpdates fills them and stopTrafficNotificationUpdates zeroes them
     * all.
     */
    var baselineRxBytes: Long = 0
    var baselineTxBytes: Long = 0
    var lastRxBytes: Long = 0
    var lastTxBytes: Long = 0
    var trafficStartedAt: Long = 0
    var lastTrafficSampleAt: Long = 0
    /**
     * Bumped on each start and reconnect, so a traffic verification begun under an earlier epoch
     * cannot mark the newer session verified.
     */
    var verificationEpoch: Long = 0
    var trafficSnapshot: TrafficSnapshot? = null
    /**
     * Set only after Libbox.setup succeeds, so later starts skip setup.
     */
    var runtimeReady: Boolean = false

    /**
     * Captures currentOperationId before any suspension, so a STOP or a new START that arrives
     * mid-reconnect makes the final comparison fail. Returns false without touching state when no
     * connection is wanted, the service is idle, or there is no config to reuse.
     */
    suspend fun performReconnect(mode: ReconnectMode, reason: ReconnectReason, attempt: Int): Boolean {
        val operationId = currentOperationId
        if (!desiredConnected.value || serviceState.value == ServiceState.IDLE) {
            return false
        }
        val currentConfig = configText
        if (currentConfig == null || currentConfig.isBlank()) {
            return false
        }
        // Bumping the epoch and clearing the verified flag invalidates any traffic verification
        // still running for the previous connection.
        reconnectAttempt = attempt
        verificationEpoch += 1L
        trafficVerified = false
        reconnectReason = reason.key
        reconnectExhausted = false
        // While the core is being replaced, traffic counters stop and the notification falls back
        // to the connecting text.
        stopTrafficNotificationUpdates()
        transitionTo(ServiceState.RECONNECTING)
        publishStatus(TunnelPhase.STARTING, getString(R.string.vpn_notification_connecting))
        val title = sessionName.ifBlank { getString(R.string.app_name) }
        startForegroundNotification(title, getString(R.string.vpn_notification_connecting))
        TrafficProbe(this).prepare()

        val container = (application as MarkVpnApplication).container
        val config = requireNotNull(configText)
        // The config is regenerated on the IO dispatcher before the mode is applied. Soft
        // reconnect uses this rebuilt text, while hard and full reconnects prefer a freshly
        // resolved profile's config when one exists.
        configText = withContext(Dispatchers.IO) { rebuildRuntimeConfig(config, container) }
        // SOFT reloads the running core, HARD restarts it and keeps the TUN descriptor, and FULL
        // restarts it and closes the TUN.
        val succeeded = when (mode) {
            ReconnectMode.SOFT -> softReconnect()
            ReconnectMode.HARD -> hardReconnect()
            ReconnectMode.FULL -> fullReconnect()
        }
        if (!succeeded) {
            return false
        }
        // If a newer command superseded this attempt during the reconnect, the freshly started
        // core is shut down together with its TUN instead of being left running for an old
        // session.
        if (!desiredConnected.value || operationId != currentOperationId) {
            Log.i(
                "MarkVpnService",
                "[VPN][op=$operationId] Reconnect completion ignored after newer command=$currentOperationId"
            )
            stopCoreForRestart(true)
            return false
        }
        // resetReconnect true clears the attempt fields and resets the controller. When
        // verification is required, success is reported only after verifyTraffic confirms traffic.
        markRunning(operationId, true)
        if (!requiresTrafficVerification) {
            return true
        }
        return verifyTraffic(operationId)
    }

    /**
     * Applies one START request. It drops the request early if it is no longer current, picks a
     * reload mode and replaces all session fields. It then prepares libbox, validates the config
     * and starts or reloads the core, rechecking currency after each blocking step.
     */
    suspend fun handleStart(request: StartRequest) {
        val requestId = request.requestId
        val title = request.sessionName
        val runtimeConfigPath = request.configFilePath
        val runtimeConfig = request.configText
        val nextServerId = request.serverId
        if (!isCurrent(requestId)) {
            Log.i(
                "MarkVpnService",
                "[VPN][op=$requestId] Skipping stale start current=$currentOperationId desired=${desiredConnected.value}"
            )
            // A dropped request still owns its runtime config file, so the file is deleted here.
            deleteRuntimeConfig(runtimeConfigPath)
            return
        }
        val previousServerId = serverId
        // The reload mode only matters when a core is already running. Example: running on server
        // "a" and asked for "b" gives RESTART_KEEP_TUN. "a" to "a", a missing id on either side,
        // or no running core all give RELOAD.
        val reloadMode = if (commandServer != null && serviceState.value != ServiceState.IDLE) {
            if (previousServerId != null && !previousServerId.isBlank() &&
                nextServerId != null && !nextServerId.isBlank()
            ) {
                if (previousServerId == nextServerId) ReloadMode.RELOAD else ReloadMode.RESTART_KEEP_TUN
            } else {
                ReloadMode.RELOAD
            }
        } else {
            ReloadMode.RELOAD
        }
        // Pending reconnect work is cancelled and the previous session's config file is deleted
        // before the new request's fields overwrite the old ones.
        reconnectController.cancel()
        reconnectAttempt = 0
        reconnectReason = null
        reconnectExhausted = false
        deleteRuntimeConfig(configFilePath)
        activeRequestId = requestId
        verificationEpoch += 1L
        sessionName = title
        serverName = request.serverName
        serverAddress = request.serverAddress
        serverPort = request.serverPort
        latencyMs = request.latencyMs
        configText = runtimeConfig
        configFilePath = runtimeConfigPath
        backendProfileId = request.backendProfileId
        serverId = nextServerId
        autoMode = request.autoMode
        allowBypass = request.allowBypass
        requiresTrafficVerification = true
        trafficVerified = false
        transitionTo(ServiceState.STARTING)
        publishStatus(TunnelPhase.STARTING, null)
        CrashReporter.breadcrumb("VpnService.startForeground.start")
        startForegroundNotification(title, getString(R.string.vpn_notification_connecting))
        CrashReporter.breadcrumb("VpnService.startForeground.done")
        // A server switch stops the old core without closing the TUN and flags the TUN for reuse,
        // so openTun hands the same descriptor to the new core.
        try {
            if (reloadMode == ReloadMode.RESTART_KEEP_TUN) {
                Log.i(
                    "MarkVpnService",
                    "Restarting embedded runtime for active server switch from=${previousServerId.orEmpty()} to=${nextServerId.orEmpty()}"
                )
                stopCoreForRestart(false)
                reuseTun = tunInterface != null
            }
            CrashReporter.breadcrumb("VpnService.prepareRuntime.start")
            // ensureCurrent throws CancellationException once a newer command has arrived, which
            // sends control into the cancellation branch below.
            ensureLibboxRuntimeReady()
            ensureCurrent(requestId)
            // checkConfig rejects an invalid config before any core is started with it.
            Libbox.checkConfig(runtimeConfig)
            ensureCurrent(requestId)
            CrashReporter.breadcrumb("VpnService.prepareRuntime.done")
            UnderlyingNetworkMonitor.start(this)
            // The reconnect monitor is launched once and kept across starts. stopNetworkMonitoring
            // clears the job, so the next start launches it again.
            if (reconnectMonitorJob == null) {
                reconnectMonitorJob = launchTask("ReconnectMonitor") { monitorReconnects() }
            }
            CrashReporter.breadcrumb("VpnService.singbox.start")
            // The core may call openTun while it starts, so reuseTun and the session fields must
            // already be set before this call.
            startOrReloadCore(runtimeConfig)
            ensureCurrent(request.requestId)
            CrashReporter.breadcrumb("VpnService.singbox.done")
            markRunning(request.requestId, true)
            if (!request.requiresTrafficVerification) {
                verifyTraffic(request.requestId)
            }
            CrashReporter.breadcrumb("VpnService.tunnel.started")
        } catch (error: Throwable) {
            // On cancellation, the core is torn down only when this request lost to a STOP or a
            // newer START. The exception is rethrown so coroutine cancellation completes normally.
            if (error is CancellationException) {
                Log.i("MarkVpnService", "[VPN][op=${request.requestId}] Start cancelled; current=$currentOperationId")
                if (!desiredConnected.value || request.requestId != currentOperationId) {
                    runCatching { stopCoreForRestart(true) }
                    deleteRuntimeConfig(request.configFilePath)
                }
                throw error
            }
            // A failure from a request that is no longer current only cleans up that request's
            // resources. For the current request, the error is reported and the tunnel is stopped
            // with emitError, skipping closeService because fromCore is true.
            if (!isCurrent(request.requestId)) {
                Log.w(
                    "MarkVpnService",
                    "[VPN][op=${request.requestId}] Ignoring stale start failure current=$currentOperationId",
                    error
                )
                runCatching { stopCoreForRestart(true) }
                deleteRuntimeConfig(request.configFilePath)
            } else {
                Log.e("MarkVpnService", "Failed to start embedded tunnel runtime", error)
                CrashReporter.record("MarkVpnService.handleStart", error)
                commandServer?.setError("markvpn: embedded start failed: ${error.message}")
                transitionTo(ServiceState.ERROR)
                publishStatus(TunnelPhase.ERROR, error.message ?: getString(R.string.vpn_notification_error))
                stopTunnel(true, true, true, error.message ?: getString(R.string.vpn_notification_error))
            }
        }
    }

    /**
     * If the controller gives up but tunnelHealth still reports healthy, the session is marked
     * running again without resetting the reconnect fields. Otherwise ERROR is published with the
     * reason and a delayed retry is scheduled.
     */
    fun onReconnectExhausted(reason: ReconnectReason, attempt: Int) {
        if (tunnelHealth().isHealthy()) {
            Log.w(
                "MarkVpnService",
                "Reconnect exhausted for ${reason.key}, but tunnel health is still connected/degraded"
            )
            markRunning(currentOperationId, false)
            return
        }
        reconnectAttempt = attempt
        reconnectReason = reason.key
        reconnectExhausted = true
        transitionTo(ServiceState.ERROR)
        publishStatus(TunnelPhase.ERROR, reconnectReasonMessage(reason))
        // An earlier scheduled retry is cancelled so that retries replace each other instead of
        // stacking.
        retryJob?.cancel()
        retryCount = (retryCount + 1).coerceAtMost(5)
        // Exponential backoff: 30 s doubling per retry, capped at 5 minutes
        val exponent = (retryCount.coerceAtLeast(1) - 1).coerceAtMost(4)
        // Worked delays: retryCount 1 gives 30 s, 2 gives 60 s, 3 gives 120 s and 4 gives 240 s.
        // At 5, the exponent is 4 and 16 × 30 s = 480 s, which is cut to 300 s.
        val delayMs = ((1L shl exponent) * 30_000L).coerceAtMost(300_000L)
        retryJob = serviceScope.launch { retryReconnectAfter(reason, delayMs) }
    }

    /**
     * Common sink for failures that escape launched tasks. It records a breadcrumb and the error
     * under the task name, then refreshes the crash keys.
     */
    fun onTaskFailed(name: String, error: Throwable) {
        CrashReporter.breadcrumb(name)
        CrashReporter.record(name, error)
        updateCrashKeys()
    }

    /**
     * autoReconnect comes from the first settings emission. If the application container or the
     * settings cannot be reached, it defaults to true and the reconnect proceeds.
     */
    suspend fun onReconnectRequested(reason: ReconnectReason) {
        if (!desiredConnected.value) {
            Log.i("MarkVpnService", "Ignoring automatic reconnect after explicit disconnect reason=" + reason.key)
            return
        }
        val autoReconnect = (application as? MarkVpnApplication)
            ?.container
            ?.settingsRepository
            ?.settings
            ?.first()
            ?.autoReconnect
            ?: true
        if (autoReconnect) {
            reconnectController.request(reason)
            return
        }
        Log.i("MarkVpnService", "Auto reconnect disabled; not reconnecting reason=" + reason.key)
        // With auto reconnect off, a tunnel that is still healthy is only marked running. An
        // unhealthy one moves to ERROR and shows the reason, and no reconnect is started.
        if (tunnelHealth().isHealthy()) {
            markRunning(currentOperationId, false)
            return
        }
        reconnectAttempt = 0
        reconnectReason = reason.key
        reconnectExhausted = false
        transitionTo(ServiceState.ERROR)
        publishStatus(TunnelPhase.ERROR, reconnectReasonMessage(reason))
    }

    /**
     * Removes the foreground notification. A failure is logged and recorded, and foregroundActive
     * is cleared either way.
     */
    fun stopForegroundCompat() {
        runCatching { stopForeground(STOP_FOREGROUND_REMOVE) }.exceptionOrNull()?.let { error ->
            Log.w("MarkVpnService", "Unable to stop foreground notification cleanly", error)
            CrashReporter.record("MarkVpnService.stopForeground", error)
        }
        foregroundActive.value = false
    }

    /**
     * reconnectMutex lets only one probe run at a time. The probe outcome maps to a reconnect
     * reason, with null meaning healthy. A probe running past 18 s makes withTimeout throw
     * TimeoutCancellationException to the caller.
     */
    suspend fun awaitReconnectReason(): ReconnectReason? = reconnectMutex.withLock {
        val outcome = withTimeout(18_000L) { runConnectivityProbe() }
        when (outcome) {
            HealthyOutcome -> null
            TransportOutcome -> TransportFailure
            is FailureOutcome -> outcome.reason
        }
    }

    /**
     * Creates and starts the CommandServer only on first use. Later calls reuse it and only push
     * the new config through startOrReloadService.
     */
    fun startOrReloadCore(config: String) {
        CrashReporter.breadcrumb("VpnService.singbox.start")
        var server = commandServer
        if (server == null) {
            server = CommandServer(this, this)
            server.start()
            commandServer = server
            coreRunning.value = true
        }
        server.startOrReloadService(config, OverrideOptions())
        coreRunning.value = true
        CrashReporter.breadcrumb("VpnService.singbox.done")
        updateCrashKeys()
    }

    /**
     * Restarts the traffic updater from a fresh baseline: the current uid byte counts, with
     * negative TrafficStats results such as UNSUPPORTED stored as 0, and the current time. Rates
     * and totals are then counted from this point.
     */
    fun startTrafficNotificationUpdates() {
        trafficUpdateJob?.cancel()
        trafficSnapshot = null
        val uid = Process.myUid()
        val rxBytes = TrafficStats.getUidRxBytes(uid).takeIf { it >= 0L } ?: 0L
        val txBytes = TrafficStats.getUidTxBytes(uid).takeIf { it >= 0L } ?: 0L
        baselineRxBytes = rxBytes
        baselineTxBytes = txBytes
        lastRxBytes = rxBytes
        lastTxBytes = txBytes
        val now = SystemClock.elapsedRealtime()
        trafficStartedAt = now
        lastTrafficSampleAt = now
        trafficUpdateJob = launchTask("NotificationUpdater") { updateTrafficNotifications() }
    }

    /**
     * Stops both monitors. Clearing reconnectMonitoringActive also removes that source from the
     * network check in tunnelHealth.
     */
    fun stopNetworkMonitoring() {
        networkMonitorJob?.cancel()
        networkMonitorJob = null
        reconnectMonitorJob?.cancel()
        reconnectMonitorJob = null
        reconnectMonitoringActive.value = false
    }

    fun stopHealthMonitoring() {
        healthMonitorJob?.cancel()
        healthMonitorJob = null
    }

    fun cancelReconnectRetry() {
        retryJob?.cancel()
        retryJob = null
        retryCount = 0
    }

    /**
     * compareAndSet makes a concurrent or nested call return immediately. The finally block always
     * clears the flag, so a later stop can run again.
     */
    fun stopTunnel(fromCore: Boolean, stopSelf: Boolean, emitError: Boolean = false, message: String? = null) {
        if (!stopping.compareAndSet(false, true)) {
            return
        }
        try {
            desiredConnected.value = false
            transitionTo(ServiceState.STOPPING)
            Log.i(
                "MarkVpnService",
                "[VPN][op=$currentOperationId] Stopping embedded tunnel fromCore=$fromCore stopSelf=$stopSelf emitError=$emitError"
            )
            // The steps run in this order: background work is cancelled before the core stops, the
            // core stops before the TUN closes, and the foreground notification and config file go
            // last. Each step is wrapped, so a failing step is logged and recorded and the
            // remaining steps still run.
            val steps = listOf<Pair<String, () -> Unit>>(
                "cancel_reconnect" to { cancelReconnectRetry() },
                "stop_recovery_watchdog" to { stopRecoveryWatchdog() },
                "stop_health_monitor" to ::stopHealthMonitoring,
                "stop_network_monitor" to ::stopNetworkMonitoring,
                "stop_traffic_monitor" to ::stopTrafficNotificationUpdates,
                "stop_core" to { stopCore(fromCore) },
                "close_tun" to ::closeTunnel,
                "stop_underlying_network_monitor" to UnderlyingNetworkMonitor::stop,
                "stop_foreground" to ::stopForegroundCompat,
                "remove_runtime_config" to { deleteRuntimeConfig(configFilePath) }
            )
            for ((step, action) in steps) {
                runCatching { action() }.exceptionOrNull()?.let { error ->
                    Log.e("MarkVpnService", "[VPN][op=$currentOperationId] Cleanup step failed: $step", error)
                    CrashReporter.record("MarkVpnService.cleanup.$step", error)
                }
            }
            configFilePath = null
            configText = null
            latencyMs = null
            allowBypass = false
            trafficVerified = false
            // With emitError, the reconnect fields are kept, so the ERROR status published next
            // still carries the attempt, the reason and the exhausted flag.
            if (!emitError) {
                reconnectAttempt = 0
                reconnectReason = null
                reconnectExhausted = false
            }
            transitionTo(if (emitError) ServiceState.ERROR else ServiceState.IDLE)
            // Status is published before the session and server fields below are cleared, so this
            // last status still names the session and server. latencyMs is already null by this
            // point.
            publishStatus(if (emitError) TunnelPhase.ERROR else TunnelPhase.IDLE, message)
            backendProfileId = null
            serverId = null
            serverName = null
            serverAddress = null
            serverPort = null
            sessionName = ""
            if (stopSelf) {
                stopSelf()
            }
        } finally {
            stopping.set(false)
        }
    }

    /**
     * Cancels the updater and zeroes every baseline, so the next start cannot compute rates
     * against old counters.
     */
    fun stopTrafficNotificationUpdates() {
        trafficUpdateJob?.cancel()
        trafficUpdateJob = null
        trafficSnapshot = null
        baselineRxBytes = 0L
        baselineTxBytes = 0L
        lastRxBytes = 0L
        lastTxBytes = 0L
        trafficStartedAt = 0L
        lastTrafficSampleAt = 0L
    }

    /**
     * Wraps startForegroundNotification so that onStartCommand can stop cleanly instead of
     * throwing when the foreground call fails. The error is recorded under source.
     */
    fun tryStartForeground(title: String, text: String, source: String): Boolean =
        runCatching {
            startForegroundNotification(title, text)
            true
        }.getOrElse { error ->
            CrashReporter.breadcrumb("VpnService.startForeground.failed")
            Log.e("MarkVpnService", "Unable to enter foreground for embedded tunnel", error)
            CrashReporter.record(source, error)
            false
        }

    /**
     * Pushes the current connection flags to the crash reporter. A non-blank backendProfileId
     * labels the profile MARKTUN and anything else labels it Manual. The TUN counts as up if
     * either the descriptor or the shared flag says so.
     */
    fun updateCrashKeys(runtimeState: String = mutableStatus.value.phase.name) {
        val connected = serviceState.value == ServiceState.RUNNING
        val backendId = backendProfileId
        val profileType = if (backendId != null && !backendId.isBlank()) "MARKTUN" else "Manual"
        val foreground = foregroundActive.value
        val tunUp = tunInterface != null || tunInterfaceUp.value
        CrashReporter.setFlag("vpn_connected", connected)
        CrashReporter.setValue("active_profile_type", profileType)
        CrashReporter.setFlag("foreground_service_active", foreground)
        CrashReporter.setValue("runtime_state", runtimeState)
        CrashReporter.setFlag("tun_interface_up", tunUp)
    }

    /**
     * Enforces the service state machine. Moving to the same state is always accepted and only
     * refreshes the crash keys. Examples: RUNNING to STARTING is rejected and logged, and IDLE can
     * go only to STARTING, STOPPING or ERROR. ERROR cannot go straight to RUNNING, which is why
     * serviceReload steps through RECONNECTING.
     */
    fun transitionTo(target: ServiceState) {
        val current = mutableServiceState.value
        if (current != target) {
            val allowed = when (current) {
                ServiceState.IDLE ->
                    target == ServiceState.STARTING || target == ServiceState.STOPPING || target == ServiceState.ERROR
                ServiceState.STARTING ->
                    target == ServiceState.RUNNING || target == ServiceState.RECONNECTING ||
                        target == ServiceState.STOPPING || target == ServiceState.ERROR
                ServiceState.RUNNING ->
                    target == ServiceState.RECONNECTING || target == ServiceState.STOPPING ||
                        target == ServiceState.ERROR
                ServiceState.RECONNECTING ->
                    target == ServiceState.RUNNING || target == ServiceState.STOPPING || target == ServiceState.ERROR
                ServiceState.STOPPING ->
                    target == ServiceState.IDLE || target == ServiceState.ERROR
                ServiceState.ERROR ->
                    target == ServiceState.STARTING || target == ServiceState.RECONNECTING ||
                        target == ServiceState.STOPPING || target == ServiceState.IDLE
            }
            if (!allowed) {
                Log.w(
                    "MarkVpnService",
                    "[VPN][op=$currentOperationId] Rejected invalid service transition $current -> $target"
                )
                return
            }
        }
        mutableServiceState.value = target
        updateCrashKeys()
    }

    /**
     * Snapshots the epoch and the underlying network state before probing. The result counts only
     * if the probe verified traffic and, afterwards, a connection is still wanted, the operation
     * is current, the epoch is unchanged and the network is present and unchanged. Otherwise it
     * returns false without publishing anything.
     */
    suspend fun verifyTraffic(operationId: Long): Boolean {
        val epoch = verificationEpoch
        val networkState = UnderlyingNetworkMonitor.state.value
        val result = TrafficProbe(this).verify()
        if (result.status == VerificationStatus.VERIFIED &&
            desiredConnected.value &&
            operationId == currentOperationId &&
            epoch == verificationEpoch &&
            networkState.hasNetwork &&
            networkState == UnderlyingNetworkMonitor.state.value
        ) {
            trafficVerified = true
            publishStatus(TunnelPhase.RUNNING, null)
            startTrafficNotificationUpdates()
            showConnectedNotification()
            return true
        }
        return false
    }

    /**
     * protect exempts each socket the core hands over here from the VPN's own routing.
     */
    override fun autoDetectInterfaceControl(fd: Int) {
        protect(fd)
    }

    override fun clearDNSCache() {}

    /**
     * Detaches the core's listener, bumps the monitor's generation counter and republishes the
     * current default network.
     */
    override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        UnderlyingNetworkMonitor.listener = null
        UnderlyingNetworkMonitor.generation.incrementAndGet()
        UnderlyingNetworkMonitor.publish(UnderlyingNetworkMonitor.defaultNetwork)
    }

    override fun closeNeighborMonitor(listener: NeighborUpdateListener) {}

    /**
     * Resolves the uid owning a connection through getConnectionOwnerUid, which requires API 29.
     * Below that, or without the system service, on a lookup failure or when the uid is -1, the
     * empty owner is returned.
     */
    override fun findConnectionOwner(
        ipProtocol: Int,
        sourceAddress: String,
        sourcePort: Int,
        destinationAddress: String,
        destinationPort: Int
    ): ConnectionOwner {
        if (Build.VERSION.SDK_INT < 29) {
            Log.d("MarkVpnService", "Connection owner lookup is not supported below Android 10")
            return emptyConnectionOwner()
        }
        val connectivity = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return emptyConnectionOwner()
        val uid = runCatching {
            connectivity.getConnectionOwnerUid(
                ipProtocol,
                InetSocketAddress(sourceAddress, sourcePort),
                InetSocketAddress(destinationAddress, destinationPort)
            )
        }.getOrElse { error ->
            Log.d("MarkVpnService", "Connection owner lookup failed", error)
            return emptyConnectionOwner()
        }
        if (uid == -1) {
            return emptyConnectionOwner()
        }
        // Several packages can share one uid. The first one becomes the user name and all of them
        // are listed. An unknown uid yields an empty list and an empty user name.
        val packages = packageManager.getPackagesForUid(uid)?.toList() ?: emptyList()
        val owner = ConnectionOwner()
        owner.setUserId(uid)
        owner.setUserName(packages.firstOrNull() ?: "")
        owner.setAndroidPackageNames(StringListIterator(packages))
        return owner
    }

    /**
     * Describes to the core only the interfaces behind the monitored underlying networks. Each is
     * matched by name to a java.net interface for its index, MTU, addresses and flags. Networks
     * lacking link properties, capabilities, a name or a matching system interface are skipped,
     * and without ConnectivityManager the list is empty.
     */
    override fun getInterfaces(): NetworkInterfaceIterator {
        val connectivity = getSystemService(ConnectivityManager::class.java)
        val interfaces: List<io.nekohasekai.libbox.NetworkInterface> = if (connectivity != null) {
            val systemInterfaces = buildList {
                val enumeration = NetworkInterface.getNetworkInterfaces()
                while (enumeration != null && enumeration.hasMoreElements()) {
                    add(enumeration.nextElement())
                }
            }
            val result = ArrayList<io.nekohasekai.libbox.NetworkInterface>()
            for (network in UnderlyingNetworkMonitor.underlyingNetworks()) {
                val properties = connectivity.getLinkProperties(network) ?: continue
                val capabilities = connectivity.getNetworkCapabilities(network) ?: continue
                val interfaceName = properties.interfaceName ?: continue
                val matched = systemInterfaces.firstOrNull { it.name == interfaceName } ?: continue

                val libboxInterface = io.nekohasekai.libbox.NetworkInterface()
                libboxInterface.setName(interfaceName)
                libboxInterface.setIndex(matched.index)
                // MTU lookups can throw, for example on an interface that has just gone away; 0 is
                // reported then.
                libboxInterface.setMTU(runCatching { matched.mtu }.getOrDefault(0))
                libboxInterface.setDNSServer(
                    StringListIterator(properties.dnsServers.mapNotNull { it.hostAddress })
                )
                libboxInterface.setAddresses(
                    StringListIterator(
                        matched.interfaceAddresses.map { address ->
                            val ip = address.address
                            val host = if (ip is Inet6Address) {
                                InetAddress.getByAddress(ip.address).hostAddress
                            } else {
                                ip.hostAddress
                            }
                            "$host/${address.networkPrefixLength.toInt()}"
                        }
                    )
                )
                // The transports are checked in order, so a network with both Wi-Fi and cellular
                // transports reports 0. Any other transport reports 3.
                val type = when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 0
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 2
                    else -> 3
                }
                libboxInterface.setType(type)
                libboxInterface.setMetered(!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED))
                // Only networks with the internet capability are reported as up and running. The
                // loopback, point-to-point and multicast flags come from the system interface, and
                // each stays unset if its query throws.
                var flags = if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    OsConstants.IFF_UP or OsConstants.IFF_RUNNING
                } else {
                    0
                }
                if (runCatching { matched.isLoopback }.getOrDefault(false)) {
                    flags = flags or OsConstants.IFF_LOOPBACK
                }
                if (runCatching { matched.isPointToPoint }.getOrDefault(false)) {
                    flags = flags or OsConstants.IFF_POINTOPOINT
                }
                if (runCatching { matched.supportsMulticast() }.getOrDefault(false)) {
                    flags = flags or OsConstants.IFF_MULTICAST
                }
                libboxInterface.setFlags(flags)
                result.add(libboxInterface)
            }
            result
        } else {
            emptyList()
        }
        return NetworkInterfaceListIterator(interfaces)
    }

    /**
     * Reports the system proxy as unavailable and disabled, consistent with setSystemProxyEnabled
     * doing nothing.
     */
    override fun getSystemProxyStatus(): SystemProxyStatus {
        val proxyStatus = SystemProxyStatus()
        proxyStatus.setAvailable(false)
        proxyStatus.setEnabled(false)
        return proxyStatus
    }

    /**
     * Builds a TunnelHealth in which each signal is the OR of several sources. For example, the
     * core counts as active if the published phase is RUNNING, a CommandServer exists or
     * coreRunning is set. ERROR counts as an active service only while a TUN or the foreground
     * notification remains.
     */
    fun tunnelHealth(): TunnelHealth {
        val currentStatus = mutableStatus.value
        val state = serviceState.value
        val networkAvailable = reconnectMonitoringActive.value ||
            UnderlyingNetworkMonitor.state.value.hasNetwork ||
            isVpnActive(this)
        val coreActive = currentStatus.phase == TunnelPhase.RUNNING ||
            commandServer != null ||
            coreRunning.value
        val tunUp = tunInterface != null || tunInterfaceUp.value
        val serviceActive = state == ServiceState.RUNNING ||
            state == ServiceState.STARTING ||
            state == ServiceState.RECONNECTING ||
            (state == ServiceState.ERROR && (tunUp || foregroundActive.value))
        return TunnelHealth(
            coreActive,
            serviceActive,
            foregroundActive.value,
            tunUp,
            networkAvailable,
            resolveHealthState(coreActive, serviceActive, tunUp, networkAvailable, null, null)
        )
    }

    /**
     * Example: with a latency and a snapshot, the content text is the ping, receive-rate and
     * send-rate strings joined by " • ", the subtext holds the status text, and the expanded text
     * adds a totals line. With neither, the plain text is shown and the subtext is null.
     */
    fun buildNotification(title: String, text: String, snapshot: TrafficSnapshot?): Notification {
        val parts = buildList {
            latencyMs?.let { add(getString(R.string.vpn_notification_ping_value, it)) }
            if (snapshot != null) {
                val rxRate = Formatter.formatShortFileSize(this@MarkVpnService, snapshot.rxRate.coerceAtLeast(0L))
                add(getString(R.string.vpn_notification_rx_rate, "$rxRate/s"))
            }
            if (snapshot != null) {
                val txRate = Formatter.formatShortFileSize(this@MarkVpnService, snapshot.txRate.coerceAtLeast(0L))
                add(getString(R.string.vpn_notification_tx_rate, "$txRate/s"))
            }
        }
        val details = parts.joinToString(" • ")

        // The disconnect and reconnect actions both go to VpnNotificationActionReceiver under
        // separate request codes. FLAG_UPDATE_CURRENT refreshes an existing PendingIntent instead
        // of creating a second one.
        val disconnectIntent = Intent(this, VpnNotificationActionReceiver::class.java)
        disconnectIntent.action = "site.elrivan.marktunnel.notification.DISCONNECT"
        val disconnectPending = PendingIntent.getBroadcast(
            this,
            4011,
            disconnectIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val reconnectIntent = Intent(this, VpnNotificationActionReceiver::class.java)
        reconnectIntent.action = "site.elrivan.marktunnel.notification.RECONNECT"
        val reconnectPending = PendingIntent.getBroadcast(
            this,
            4012,
            reconnectIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val bigText = buildString {
            append(text)
            if (!details.isBlank()) {
                append('\n')
                append(details)
            }
            if (snapshot != null) {
                append('\n')
                append(
                    getString(
                        R.string.vpn_notification_totals,
                        Formatter.formatShortFileSize(this@MarkVpnService, snapshot.totalRx.coerceAtLeast(0L)),
                        Formatter.formatShortFileSize(this@MarkVpnService, snapshot.totalTx.coerceAtLeast(0L))
                    )
                )
            }
        }

        // Posts on the channel that startForegroundNotification creates. The notification is
        // silent, ongoing and alert-once, so repeated updates do not alert the user again.
        val builder = NotificationCompat.Builder(this, "markvpn_embedded_vpn")
            .setSmallIcon(R.drawable.ic_launcher_monochrome)
            .setContentTitle(title)
            .setContentText(if (details.isBlank()) text else details)
            .setSubText(if (details.isBlank()) null else text)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setSilent(true)
            .setShowWhen(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setColor(getColor(R.color.vpn_notification_accent))
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
            .addAction(
                NotificationCompat.Action(0, getString(R.string.vpn_notification_reconnect_action), reconnectPending)
            )
            .addAction(NotificationCompat.Action(0, getString(R.string.common_disconnect), disconnectPending))
        // Tapping the notification opens MainActivity and reuses a running instance instead of
        // stacking a new one.
        val contentIntent = Intent(this, MainActivity::class.java)
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        builder.setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                contentIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        return builder.build()
    }

    override fun includeAllNetworks(): Boolean = false

    /**
     * Deletes a runtime config only if its canonical path lies inside filesDir/embedded-runtime;
     * canonicalising both sides resolves ".." and symlinks first. Example:
     * "embedded-runtime/../prefs.xml" resolves outside the root and is kept. A null or blank path,
     * or a failed canonicalisation, returns without deleting anything.
     */
    fun deleteRuntimeConfig(runtimeConfigPath: String?) {
        val raw = runtimeConfigPath?.takeIf { it.isNotBlank() } ?: return
        val runtimeDir = File(filesDir, "embedded-runtime")
        val canonicalRootPath = runCatching { runtimeDir.canonicalPath }.getOrNull() ?: return

        val candidate = File(raw)
        val canonicalCandidatePath = runCatching { candidate.canonicalPath }.getOrNull() ?: return
        // Only files inside the runtime directory are removed
        val rootPrefix = canonicalRootPath + File.separator
        if (canonicalCandidatePath.startsWith(rootPrefix)) {
            runCatching { candidate.delete() }
        }
    }

    /**
     * Does nothing without a server. With fromCore true, only close runs; otherwise closeService
     * is called first. Both calls are wrapped, and the server reference and coreRunning are
     * cleared regardless of failures.
     */
    fun stopCore(fromCore: Boolean) {
        val currentServer = commandServer ?: return
        if (!fromCore) {
            runCatching { currentServer.closeService() }
        }
        runCatching { currentServer.close() }
        commandServer = null
        coreRunning.value = false
    }

    /**
     * Closes and forgets the descriptor and cancels any pending reuse, so the next openTun always
     * builds a fresh interface.
     */
    fun closeTunnel() {
        runCatching { tunInterface?.close() }
        tunInterface = null
        reuseTun = false
        tunInterfaceUp.value = false
    }

    override fun localDNSTransport(): LocalDNSTransport? = localDnsTransport

    /**
     * Throwing CancellationException lets a superseded start unwind like a coroutine cancellation,
     * which launched tasks rethrow instead of reporting as a failure.
     */
    fun ensureCurrent(requestId: Long) {
        if (!isCurrent(requestId)) {
            throw CancellationException("stale_vpn_start_$requestId")
        }
    }

    /**
     * Registers the low-importance channel before each foreground call, then enters the foreground
     * under id 4010. On API 29 and above, the service type is taken from the manifest. Each call
     * reuses id 4010, so it replaces the previous notification.
     */
    fun startForegroundNotification(title: String, text: String) {
        CrashReporter.mark("VpnService.startForeground.start")
        CrashReporter.breadcrumb("VpnService.startForeground.start")
        val manager = getSystemService(NotificationManager::class.java)
        if (manager != null) {
            val channel = NotificationChannel(
                "markvpn_embedded_vpn",
                getString(R.string.vpn_notification_channel),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = getString(R.string.vpn_notification_channel_description)
            manager.createNotificationChannel(channel)
        }
        val notification = buildNotification(title, text, null)
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(4010, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            startForeground(4010, notification)
        }
        foregroundActive.value = true
        CrashReporter.mark("VpnService.startForeground.done")
        CrashReporter.breadcrumb("VpnService.startForeground.done")
        updateCrashKeys()
    }

    /**
     * Runs Libbox.setup at most once per service instance. runtimeReady is set only after setup
     * succeeds, so a failed attempt is tried again on the next start.
     */
    fun ensureLibboxRuntimeReady() {
        if (runtimeReady) return
        CrashReporter.mark("VpnService.prepareRuntime.start")
        CrashReporter.breadcrumb("VpnService.prepareRuntime.start")
        runCatching {
            CrashReporter.breadcrumb("Libbox.load")
            val locale = Locale.getDefault()
            // Example: a default locale of en-US gives the tags "en_US" and "en". They are applied
            // in reverse, so "en" goes first and the full tag last, and each setLocale failure is
            // ignored.
            val localeTags = buildList {
                add(locale.toLanguageTag().replace("-", "_"))
                add(locale.language)
            }.filter { it.isNotBlank() }
            for (localeTag in localeTags.reversed()) {
                runCatching { Libbox.setLocale(localeTag) }
            }

            val baseDir = filesDir
            baseDir.mkdirs()
            // The external files directory can be unavailable; the working path then falls back to
            // internal storage.
            val workingDir = getExternalFilesDir(null) ?: baseDir
            workingDir.mkdirs()
            val tempDir = cacheDir
            tempDir.mkdirs()
            val options = SetupOptions()
            options.setBasePath(baseDir.path)
            options.setWorkingPath(workingDir.path)
            options.setTempPath(tempDir.path)
            options.setFixAndroidStack(true)
            options.setLogMaxLines(2000L)
            options.setDebug(false)
            options.setCrashReportSource("MarkVpnService")
            Libbox.setup(options)
            Log.i("MarkVpnService", "libbox runtime version=${Libbox.version()} go=${Libbox.goVersion()}")

            runtimeReady = true
            CrashReporter.setFlag("runtime_loaded", true)
            CrashReporter.mark("VpnService.prepareRuntime.done")
            CrashReporter.breadcrumb("VpnService.prepareRuntime.done")
        }.exceptionOrNull()?.let { error ->
            if (error is CancellationException) throw error
            // Cancellation has already been rethrown above. Any other failure reports the runtime
            // as unavailable, marks reconnects exhausted and surfaces as TunnelStartException with
            // kind RUNTIME_UNAVAILABLE.
            RuntimeIssueTracker.report(RuntimeIssue.RUNTIME_UNAVAILABLE)
            CrashReporter.record("MarkVpnService.ensureLibboxRuntimeReady", error)
            reconnectExhausted = true
            throw TunnelStartException(
                getString(R.string.error_embedded_runtime_unavailable),
                error,
                true,
                ErrorKind.RUNTIME_UNAVAILABLE
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        CrashReporter.mark("VpnService.onCreate")
        CrashReporter.breadcrumb("VpnService.onCreate")
        updateCrashKeys()
    }

    /**
     * Bumps currentOperationId before cancelling, so any start still in flight fails its currency
     * checks. It then stops the monitors and blocks on shutdownForDestroy. If that throws,
     * stopTunnel runs as a fallback without closeService and without stopSelf, and the scope is
     * cancelled last.
     */
    override fun onDestroy() {
        CrashReporter.breadcrumb("VpnService.onDestroy")
        Log.i("MarkVpnService", "MarkVpnService onDestroy")
        reconnectController.cancel()
        desiredConnected.value = false
        currentOperationId = operationCounter.incrementAndGet()
        startJob?.cancel(CancellationException("service_destroyed"))
        startJob = null
        cancelReconnectRetry()
        healthMonitorJob?.cancel()
        healthMonitorJob = null
        stopNetworkMonitoring()
        runCatching {
            runBlocking { shutdownForDestroy() }
        }.exceptionOrNull()?.let { error ->
            Log.w(
                "MarkVpnService",
                "Timed out while shutting down embedded tunnel service; forcing idempotent cleanup",
                error
            )
            runCatching { stopTunnel(true, false, false, null) }.exceptionOrNull()?.let { cleanupError ->
                CrashReporter.record("VpnService.onDestroy.forceCleanup", cleanupError)
            }
        }
        serviceScope.cancel()
        super.onDestroy()
    }

    /**
     * Persists desired_connected=false first, so the stored flag no longer asks for a restore. It
     * then invalidates the current operation, publishes the revoked error and hands teardown to
     * handleRevocation on serviceScope.
     */
    override fun onRevoke() {
        preferences.sharedPreferences.edit().putBoolean("desired_connected", false).apply()
        restoreJob?.cancel()
        CrashReporter.breadcrumb("VpnService.permission.revoked")
        Log.w("MarkVpnService", "VpnService permission revoked by system")
        desiredConnected.value = false
        currentOperationId = operationCounter.incrementAndGet()
        startJob?.cancel(CancellationException("vpn_permission_revoked"))
        reconnectController.cancel()
        reconnectExhausted = true
        reconnectReason = "runtime_error"
        transitionTo(ServiceState.ERROR)
        publishStatus(TunnelPhase.ERROR, getString(R.string.error_vpn_revoked))
        serviceScope.launch {
            try {
                handleRevocation()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                onTaskFailed("VpnService.revoke", error)
            }
        }
        super.onRevoke()
    }

    /**
     * Dispatches by intent action: START, STOP, RECONNECT, a restore path for a null or system
     * action, and TRAFFIC_VERIFIED. START and a successful restore return START_STICKY, so a
     * system restart with a null intent reaches the restore path.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CrashReporter.mark("VpnService.onStartCommand")
        CrashReporter.breadcrumb("VpnService.onStartCommand")
        val action = intent?.action

        if (intent != null && action == "site.elrivan.marktunnel.vpn.START") {
            val requestId = intent.getLongExtra("request_id", 0L)
            val title = intent.getStringExtra("session_name")
            // A non-blank config file path takes priority. If the file is missing or cannot be
            // read, the inline config_text extra is used instead.
            val runtimeConfigPath = intent.getStringExtra("config_file_path")?.takeIf { it.isNotBlank() }
            val runtimeConfigText = if (runtimeConfigPath != null) {
                runCatching {
                    File(runtimeConfigPath).takeIf { it.exists() }?.readText(Charsets.UTF_8)
                }.getOrNull() ?: intent.getStringExtra("config_text")
            } else {
                intent.getStringExtra("config_text")
            }
            // A start needs a non-zero request id, a non-blank session name and a non-blank
            // config. Otherwise this start id is stopped and the service returns not sticky.
            val request = if (requestId != 0L &&
                title != null && !title.isBlank() &&
                runtimeConfigText != null && !runtimeConfigText.isBlank()
            ) {
                // Port and latency are null when their extras are absent. A port must be positive
                // and a latency non-negative, so a stored -1 also becomes null.
                StartRequest(
                    requestId,
                    title,
                    intent.getStringExtra("server_name"),
                    intent.getStringExtra("server_address"),
                    if (intent.hasExtra("server_port")) {
                        intent.getIntExtra("server_port", -1).takeIf { it > 0 }
                    } else {
                        null
                    },
                    if (intent.hasExtra("server_latency_ms")) {
                        intent.getIntExtra("server_latency_ms", -1).takeIf { it >= 0 }
                    } else {
                        null
                    },
                    runtimeConfigText,
                    runtimeConfigPath,
                    intent.getStringExtra("profile_id"),
                    intent.getStringExtra("backend_profile_id"),
                    intent.getStringExtra("server_id"),
                    intent.getBooleanExtra("auto_mode", true),
                    intent.getBooleanExtra("allow_bypass", false),
                    intent.getBooleanExtra("requires_traffic_verification", false)
                )
            } else {
                null
            }
            if (request == null) {
                Log.w("MarkVpnService", "Ignoring embedded tunnel start without a valid runtime config")
                stopSelf(startId)
                return START_NOT_STICKY
            }
            // desired_connected is persisted so a later restart can restore the tunnel.
            // highestRequestId only grows, and this request becomes the current operation before
            // any work starts.
            desiredConnected.value = true
            preferences.sharedPreferences.edit().putBoolean("desired_connected", true).apply()
            highestRequestId = maxOf(highestRequestId, request.requestId)
            currentOperationId = request.requestId
            val connectingSummary = getString(R.string.vpn_notification_connecting)
            // Foreground is entered here, before any coroutine starts. If it fails, the service
            // reports ERROR and stops instead of launching handleStart.
            if (!tryStartForeground(request.sessionName, connectingSummary, "MarkVpnService.onStartCommand.startForeground")) {
                transitionTo(ServiceState.ERROR)
                publishStatus(TunnelPhase.ERROR, getString(R.string.error_start_vpn))
                stopSelf(startId)
                return START_NOT_STICKY
            }
            Log.i(
                "MarkVpnService",
                "Starting embedded tunnel requestId=${request.requestId} session=${request.sessionName} server=${request.serverName.orEmpty()}"
            )
            // Any earlier start job is cancelled. handleStart also rechecks isCurrent itself, so a
            // job that has not yet observed the cancellation still backs out.
            startJob?.cancel(CancellationException("superseded_by_start_${request.requestId}"))
            startJob = serviceScope.launch {
                try {
                    handleStart(request)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    onTaskFailed("VpnService.tunnel", error)
                }
            }
            return START_STICKY
        }

        // When request_id is missing, a fresh counter value is used. The stop becomes current and
        // cancels the start job and reconnects before handleStopIntent runs. The stop job takes
        // the startJob slot, so a later START cancels a stop still in progress.
        if (intent != null && action == "site.elrivan.marktunnel.vpn.STOP") {
            preferences.sharedPreferences.edit().putBoolean("desired_connected", false).apply()
            restoreJob?.cancel()
            val requestId = intent.getLongExtra("request_id", operationCounter.incrementAndGet())
            desiredConnected.value = false
            currentOperationId = requestId
            startJob?.cancel(CancellationException("cancelled_by_stop_$requestId"))
            reconnectController.cancel()
            startJob = launchTask("VpnService.stopIntent") { handleStopIntent(requestId) }
            return START_NOT_STICKY
        }

        // Ignored after an explicit disconnect. Otherwise a fresh operation id is issued, which
        // invalidates older work, and a manual reconnect is queued on the controller.
        if (action == "site.elrivan.marktunnel.vpn.RECONNECT") {
            if (!desiredConnected.value) {
                Log.i("MarkVpnService", "Ignoring reconnect intent after explicit disconnect")
                return START_NOT_STICKY
            }
            currentOperationId = operationCounter.incrementAndGet()
            CrashReporter.breadcrumb("ReconnectMonitor.manual")
            reconnectController.request(ManualReconnect)
            return START_STICKY
        }

        // Every action except TRAFFIC_VERIFIED lands here. An unknown action only keeps a running
        // core sticky. A null intent or the system's android.net.VpnService action with no core
        // running restores the tunnel if desired_connected is stored or the VPN is always-on,
        // unless a restore is already active.
        if (intent == null || action != "site.elrivan.marktunnel.vpn.TRAFFIC_VERIFIED") {
            if (action != null && action != "android.net.VpnService") {
                if (commandServer != null) {
                    return START_STICKY
                }
            } else {
                if (commandServer != null) {
                    return START_STICKY
                }
                val alwaysOn = Build.VERSION.SDK_INT >= 29 && isAlwaysOn
                if (preferences.sharedPreferences.getBoolean("desired_connected", false) || alwaysOn) {
                    if (restoreJob?.isActive == true) {
                        return START_STICKY
                    }
                    val appName = getString(R.string.app_name)
                    val connectingSummary = getString(R.string.vpn_notification_connecting)
                    if (tryStartForeground(appName, connectingSummary, "VpnService.restore")) {
                        restoreJob = launchTask("VpnService.restore") { restoreTunnel() }
                        return START_STICKY
                    }
                }
            }
            return START_NOT_STICKY
        }

        // A verification result is accepted only for the running current session: the request id
        // and epoch must match, and the network handle must equal the current default network. A
        // missing extra reads as -1 and a missing default network as -2, so these two cases never
        // match each other.
        if (desiredConnected.value &&
            serviceState.value == ServiceState.RUNNING &&
            requiresTrafficVerification &&
            intent.getLongExtra("request_id", -1L) == activeRequestId &&
            intent.getLongExtra("verification_epoch", -1L) == verificationEpoch
        ) {
            val verifiedNetwork = intent.getLongExtra("verification_network", -1L)
            val currentNetwork = UnderlyingNetworkMonitor.defaultNetwork
            if (verifiedNetwork == (currentNetwork?.networkHandle ?: -2L)) {
                trafficVerified = true
                publishStatus(TunnelPhase.RUNNING, null)
                startTrafficNotificationUpdates()
                showConnectedNotification()
                return START_STICKY
            }
        }
        return START_STICKY
    }

    /**
     * Called by the core to obtain a TUN descriptor. It throws when VPN permission is no longer
     * granted. When reuseTun is set and a descriptor exists, that descriptor is returned and none
     * of the options below are applied.
     */
    override fun openTun(options: TunOptions): Int {
        CrashReporter.mark("VpnService.tun.start")
        CrashReporter.breadcrumb("VpnService.tun.start")
        if (VpnService.prepare(this) != null) {
            throw IllegalStateException(getString(R.string.error_vpn_permission_required))
        }
        CrashReporter.setFlag("vpn_permission_granted", true)
        // reuseTun is cleared before the descriptor check, so it affects one call at most.
        if (reuseTun) {
            reuseTun = false
            val active = tunInterface
            if (active != null) {
                Log.i("MarkVpnService", "Reusing existing TUN interface for hard reconnect")
                return active.fd
            }
        }
        val builder = Builder()
            .setSession(sessionName.ifBlank { getString(R.string.app_name) })
            .setMtu(options.getMTU())
        builder.setUnderlyingNetworks(UnderlyingNetworkMonitor.underlyingNetworks().toTypedArray())
        // allowBypass comes from the START request and is reset to false by stopTunnel.
        if (allowBypass) {
            builder.allowBypass()
        }
        if (Build.VERSION.SDK_INT >= 29) {
            builder.setMetered(false)
        }
        // hasNext is read before the loop drains each iterator. The result later decides whether a
        // default route may be added for that address family.
        val inet4Address = options.getInet4Address()
        val hasInet4Address = inet4Address.hasNext()
        while (inet4Address.hasNext()) {
            val prefix = inet4Address.next()
            builder.addAddress(prefix.address(), prefix.prefix())
        }
        val inet6Address = options.getInet6Address()
        val hasInet6Address = inet6Address.hasNext()
        while (inet6Address.hasNext()) {
            val prefix = inet6Address.next()
            builder.addAddress(prefix.address(), prefix.prefix())
        }

        // DNS, routes and per-app rules apply only with auto-route; without it, the interface gets
        // addresses but no routes.
        if (options.getAutoRoute()) {
            val dnsAddress = runCatching { options.getDNSServerAddress().getValue() }.getOrNull()
            if (dnsAddress != null && !dnsAddress.isBlank()) {
                builder.addDnsServer(dnsAddress)
            }
            if (Build.VERSION.SDK_INT >= 33) {
                val inet4Routes = options.getInet4RouteAddress()
                if (inet4Routes.hasNext()) {
                    while (inet4Routes.hasNext()) {
                        builder.addRoute(inet4Routes.next().toIpPrefix())
                    }
                } else if (hasInet4Address) {
                    builder.addRoute("0.0.0.0", 0)
                }
                val inet6Routes = options.getInet6RouteAddress()
                if (inet6Routes.hasNext()) {
                    while (inet6Routes.hasNext()) {
                        builder.addRoute(inet6Routes.next().toIpPrefix())
                    }
                } else if (hasInet6Address) {
                    builder.addRoute("::", 0)
                }
                val inet4Excludes = options.getInet4RouteExcludeAddress()
                while (inet4Excludes.hasNext()) {
                    builder.excludeRoute(inet4Excludes.next().toIpPrefix())
                }
                val inet6Excludes = options.getInet6RouteExcludeAddress()
                while (inet6Excludes.hasNext()) {
                    builder.excludeRoute(inet6Excludes.next().toIpPrefix())
                }
            } else {
                // Below API 33, where excludeRoute does not exist, the route range lists are added
                // directly instead.
                val inet4RouteRange = options.getInet4RouteRange()
                while (inet4RouteRange.hasNext()) {
                    val route = inet4RouteRange.next()
                    builder.addRoute(route.address(), route.prefix())
                }
                val inet6RouteRange = options.getInet6RouteRange()
                while (inet6RouteRange.hasNext()) {
                    val route = inet6RouteRange.next()
                    builder.addRoute(route.address(), route.prefix())
                }
            }
            // Packages that are not installed are logged and skipped, so the tunnel still comes
            // up.
            for (packageName in options.getIncludePackage().toStringList()) {
                try {
                    builder.addAllowedApplication(packageName)
                } catch (error: PackageManager.NameNotFoundException) {
                    Log.w("MarkVpnService", "Unable to include package in tunnel: $packageName")
                }
            }
            for (packageName in options.getExcludePackage().toStringList()) {
                try {
                    builder.addDisallowedApplication(packageName)
                } catch (error: PackageManager.NameNotFoundException) {
                    Log.w("MarkVpnService", "Unable to exclude package from tunnel: $packageName")
                }
            }
        }
        // The HTTP proxy and its bypass domains are applied only on API 29 and above.
        if (options.isHTTPProxyEnabled() && Build.VERSION.SDK_INT >= 29) {
            builder.setHttpProxy(
                ProxyInfo.buildDirectProxy(
                    options.getHTTPProxyServer(),
                    options.getHTTPProxyServerPort(),
                    options.getHTTPProxyBypassDomain().toStringList()
                )
            )
        }
        CrashReporter.mark("VpnService.tun.start")
        CrashReporter.breadcrumb("VpnService.tun.start")
        // establish returns null when the app is not prepared for VPN, which is turned into an
        // error. The old descriptor is closed only after the new one exists, and the fields that
        // closeTunnel resets are then set for the new descriptor.
        val tunnelInterface = builder.establish()
            ?: throw IllegalStateException(getString(R.string.error_establish_tunnel))
        closeTunnel()
        tunInterface = tunnelInterface
        tunInterfaceUp.value = true
        CrashReporter.mark("VpnService.tun.done")
        CrashReporter.breadcrumb("VpnService.tun.done")
        updateCrashKeys()
        return tunnelInterface.fd
    }

    /**
     * For a backend profile, the profile must rebuild or the attempt fails, while manual sessions
     * fall back to the current config. Server fields are refreshed from the profile, then the core
     * is stopped with its TUN closed and started again, so openTun builds a fresh interface.
     * Failures other than cancellation return false.
     */
    suspend fun fullReconnect(): Boolean {
        val profile = rebuildRuntimeProfile()
        val backendId = backendProfileId
        if (backendId != null && !backendId.isBlank() && profile == null) {
            return false
        }
        val config = profile?.configText ?: configText ?: return false
        return try {
            if (profile != null) {
                val server = profile.server
                serverName = server.name
                endpointOf(server)?.let { endpoint ->
                    serverAddress = endpoint.host
                    serverPort = endpoint.port
                }
                serverId = server.id
                latencyMs = server.latencyMs
                configText = profile.configText
            }
            stopCoreForRestart(true)
            UnderlyingNetworkMonitor.start(this)
            startOrReloadCore(config)
            true
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Log.w("MarkVpnService", "Full reconnect failed", error)
            false
        }
    }

    /**
     * Works like fullReconnect, except the TUN stays open and reuseTun is set, so the restarted
     * core gets the existing descriptor back from openTun.
     */
    suspend fun hardReconnect(): Boolean {
        val profile = rebuildRuntimeProfile()
        val backendId = backendProfileId
        if (backendId != null && !backendId.isBlank() && profile == null) {
            return false
        }
        val config = profile?.configText ?: configText ?: return false
        return try {
            if (profile != null) {
                val server = profile.server
                serverName = server.name
                endpointOf(server)?.let { endpoint ->
                    serverAddress = endpoint.host
                    serverPort = endpoint.port
                }
                serverId = server.id
                latencyMs = server.latencyMs
                configText = profile.configText
            }
            stopCoreForRestart(false)
            reuseTun = tunInterface != null
            UnderlyingNetworkMonitor.start(this)
            startOrReloadCore(config)
            true
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Log.w("MarkVpnService", "Hard reconnect failed", error)
            false
        }
    }

    /**
     * Example: with highestRequestId 9, request 7 fails even if currentOperationId was later set
     * to 7. Request 9 passes only while desiredConnected is true and currentOperationId is 9.
     */
    fun isCurrent(requestId: Long): Boolean =
        desiredConnected.value && requestId == currentOperationId && requestId >= highestRequestId

    override fun readWIFIState(): WIFIState? = null

    override fun registerMyInterface(name: String?) {}

    /**
     * Runs a block on serviceScope, rethrowing cancellation and sending any other failure to
     * onTaskFailed under the given name. One failed task therefore neither crashes the service nor
     * cancels its siblings.
     */
    fun launchTask(name: String, block: suspend CoroutineScope.() -> Unit): Job =
        serviceScope.launch {
            try {
                block()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                onTaskFailed(name, error)
            }
        }

    /**
     * Posts a core event as a dismissible notification on the VPN channel. A blank title falls
     * back to the app name, and a blank body to the subtitle or an empty string. Each type ID maps
     * to one fixed notification id, so a later event of the same type replaces the earlier one.
     */
    override fun sendNotification(notification: io.nekohasekai.libbox.Notification) {
        val title = notification.getTitle()?.takeIf { !it.isBlank() } ?: getString(R.string.app_name)
        val body = notification.getBody()?.takeIf { !it.isBlank() } ?: notification.getSubtitle() ?: ""
        val manager = ContextCompat.getSystemService(this, NotificationManager::class.java) ?: return
        runCatching {
            val notificationId = notification.getTypeID() + 5000
            val builder = NotificationCompat.Builder(this, "markvpn_embedded_vpn")
                .setSmallIcon(R.drawable.ic_launcher_monochrome)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setCategory(NotificationCompat.CATEGORY_EVENT)
            manager.notify(notificationId, builder.build())
        }.exceptionOrNull()?.let { error ->
            Log.w("MarkVpnService", "Unable to post embedded tunnel event notification", error)
            CrashReporter.record("MarkVpnService.eventNotification", error)
        }
    }

    /**
     * A core reload request is honoured only in RUNNING or ERROR, and only while a config and a
     * server exist. The same config is reloaded, and from ERROR the state passes through
     * RECONNECTING because transitionTo forbids ERROR to RUNNING. Traffic updates and the health
     * monitor then restart.
     */
    override fun serviceReload() {
        when (serviceState.value) {
            ServiceState.IDLE,
            ServiceState.STARTING,
            ServiceState.RECONNECTING,
            ServiceState.STOPPING -> {
                Log.i("MarkVpnService", "Ignoring libbox reload callback while state=${serviceState.value}")
            }

            ServiceState.RUNNING,
            ServiceState.ERROR -> {
                val activeConfig = configText ?: return
                val server = commandServer ?: return
                server.startOrReloadService(activeConfig, OverrideOptions())
                if (serviceState.value == ServiceState.ERROR) {
                    transitionTo(ServiceState.RECONNECTING)
                }
                transitionTo(ServiceState.RUNNING)
                startTrafficNotificationUpdates()
                showConnectedNotification()
                publishStatus(TunnelPhase.RUNNING, null)
                healthMonitorJob?.cancel()
                healthMonitorJob = launchTask("HealthMonitor") { monitorHealth() }
            }
        }
    }

    /**
     * A core stop counts as unexpected only when neither an intentional shutdown nor stopTunnel is
     * in progress and the grace window has passed. Example: a restart at 100 000 ms sets the
     * deadline to 105 000 ms, so a callback at 103 000 ms is ignored.
     */
    override fun serviceStop() {
        if (!intentionalShutdown && !stopping.get()) {
            if (SystemClock.elapsedRealtime() < stopGraceUntil) {
                Log.i(
                    "MarkVpnService",
                    "Ignoring delayed libbox stop callback inside intentional-shutdown grace window"
                )
                return
            }
            Log.w("MarkVpnService", "libbox requested embedded tunnel stop unexpectedly")
            serviceScope.launch {
                try {
                    handleUnexpectedCoreStop()
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    onTaskFailed("TunnelRuntime.serviceStop", error)
                }
            }
            return
        }
        Log.i("MarkVpnService", "Ignoring libbox stop during intentional shutdown")
    }

    override fun setSystemProxyEnabled(isEnabled: Boolean) {}

    /**
     * Registers the core's listener with the monitor, bumps the generation counter and publishes
     * the current default network right away.
     */
    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        UnderlyingNetworkMonitor.listener = listener
        UnderlyingNetworkMonitor.generation.incrementAndGet()
        UnderlyingNetworkMonitor.publish(UnderlyingNetworkMonitor.defaultNetwork)
    }

    override fun startNeighborMonitor(listener: NeighborUpdateListener) {}

    /**
     * Exports every certificate in AndroidCAStore as a PEM block. The MIME encoder wraps the
     * Base64 text at 64 characters with newline separators, and aliases without a certificate are
     * skipped.
     */
    override fun systemCertificates(): StringIterator {
        val keyStore = KeyStore.getInstance("AndroidCAStore")
        keyStore.load(null, null)
        val encoder = Base64.getMimeEncoder(64, "\n".toByteArray(Charsets.UTF_8))
        val certificates = ArrayList<String>()
        val aliases = keyStore.aliases()
        while (aliases.hasMoreElements()) {
            val certificate = keyStore.getCertificate(aliases.nextElement()) ?: continue
            certificates.add(
                "-----BEGIN CERTIFICATE-----\n" +
                    encoder.encodeToString(certificate.encoded) +
                    "\n-----END CERTIFICATE-----"
            )
        }
        return StringListIterator(certificates)
    }

    /**
     * Commits RUNNING only for the current operation while a connection is wanted; otherwise it
     * logs and changes nothing. While verification is pending, traffic updates stay off and the
     * notification says it is verifying. Once traffic is verified, updates start and the connected
     * notification is shown. The health monitor is restarted each time.
     */
    fun markRunning(operationId: Long, resetReconnect: Boolean) {
        if (desiredConnected.value && operationId == currentOperationId) {
            cancelReconnectRetry()
            if (resetReconnect) {
                reconnectAttempt = 0
                reconnectReason = null
                reconnectExhausted = false
                reconnectController.reset()
            }
            if (requiresTrafficVerification && !trafficVerified) {
                stopTrafficNotificationUpdates()
            } else {
                startTrafficNotificationUpdates()
            }
            transitionTo(ServiceState.RUNNING)
            if (requiresTrafficVerification && !trafficVerified) {
                val title = sessionName.ifBlank { getString(R.string.app_name) }
                startForegroundNotification(title, getString(R.string.vpn_notification_verifying_traffic))
            } else {
                showConnectedNotification()
            }
            publishStatus(TunnelPhase.RUNNING, null)
            healthMonitorJob?.cancel()
            healthMonitorJob = launchTask("HealthMonitor") { monitorHealth() }
            return
        }
        Log.w(
            "MarkVpnService",
            "[VPN][op=$operationId] Ignored stale RUNNING current=$currentOperationId desired=${desiredConnected.value}"
        )
    }

    /**
     * Throws on the calling thread whenever the core asks for a diagnostic crash.
     */
    override fun triggerNativeCrash() {
        throw RuntimeException("MARKTUN requested a native crash for diagnostics")
    }

    /**
     * intentionalShutdown is held only around stopCore and is cleared in finally even if closing
     * throws. With closeTun false, the descriptor stays open for reuse.
     */
    fun stopCoreForRestart(closeTun: Boolean) {
        // Late stop callbacks from libbox within this window are treated as intentional
        stopGraceUntil = SystemClock.elapsedRealtime() + 5000L
        intentionalShutdown = true
        try {
            stopCore(false)
        } finally {
            intentionalShutdown = false
        }
        if (closeTun) {
            closeTunnel()
        }
    }

    override fun underNetworkExtension(): Boolean = false

    override fun usePlatformAutoDetectInterfaceControl(): Boolean = true

    /**
     * procfs is used only below API 29, matching findConnectionOwner, which returns the empty
     * owner on those versions.
     */
    override fun useProcFS(): Boolean = Build.VERSION.SDK_INT < 29

    /**
     * Replaces the shared status with a full snapshot of the session fields. Rates and totals are
     * null when there is no traffic snapshot, and a blank session name is published as null.
     */
    fun publishStatus(phase: TunnelPhase, message: String?) {
        val snapshot = trafficSnapshot
        mutableStatus.value = TunnelStatus(
            activeRequestId,
            verificationEpoch,
            trafficVerified,
            phase,
            serviceState.value,
            sessionName.takeUnless { it.isBlank() },
            serverName,
            latencyMs,
            message,
            reconnectAttempt,
            reconnectReason,
            reconnectExhausted,
            snapshot?.rxRate,
            snapshot?.txRate,
            snapshot?.totalRx,
            snapshot?.totalTx
        )
        updateCrashKeys(phase.name)
    }

    /**
     * Only sessions with a backend profile can be rebuilt. In auto mode no server id is passed, so
     * the repository chooses one; otherwise the current serverId is pinned. On success the server
     * fields are updated here, and failures other than cancellation are logged and give null.
     */
    suspend fun rebuildRuntimeProfile(): ResolvedProfile? {
        val backendId = backendProfileId
        if (backendId == null || backendId.isBlank()) {
            return null
        }
        val container = (application as? MarkVpnApplication)?.container ?: return null
        val result = runCatching {
            val useAutoMode = autoMode
            container.profileRepository.buildRuntimeProfile(
                if (useAutoMode) null else serverId,
                useAutoMode,
                backendProfileId
            )
        }
        result.getOrNull()?.let { profile ->
            val server = profile.server
            serverName = server.name
            serverId = server.id
            latencyMs = server.latencyMs
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            if (error is CancellationException) throw error
            Log.w("MarkVpnService", "Failed to rebuild runtime config for reconnect", error)
        }
        return result.getOrNull()
    }

    /**
     * A null message is logged as a fixed placeholder text.
     */
    override fun writeDebugMessage(message: String?) {
        Log.d("MarkVpnService", ansiEscapeRegex.replace(message ?: "libbox debug message", ""))
    }

    /**
     * Any reason outside the listed ones is shown with the runtime reason text.
     */
    fun reconnectReasonMessage(reason: ReconnectReason): String = when (reason) {
        NetworkChanged -> getString(R.string.home_reconnect_reason_network)
        TransportFailure -> getString(R.string.home_reconnect_reason_transport)
        DnsFailure -> getString(R.string.home_reconnect_reason_dns)
        RuntimeFailure -> getString(R.string.home_reconnect_reason_runtime)
        ManualReconnect -> getString(R.string.home_reconnect_reason_manual)
        else -> getString(R.string.home_reconnect_reason_runtime)
    }

    /**
     * Shows the connected-to-server text when a non-blank server name exists, and otherwise the
     * generic connected text.
     */
    fun showConnectedNotification() {
        val title = sessionName.ifBlank { getString(R.string.app_name) }
        val connectedSummary = serverName?.takeIf { !it.isBlank() }?.let { name ->
            getString(R.string.vpn_notification_connected_server, name)
        } ?: getString(R.string.vpn_notification_connected)
        startForegroundNotification(title, connectedSummary)
    }

    /**
     * Keeps the core and the TUN in place and only pushes the current config, already rebuilt by
     * performReconnect, through startOrReloadCore after restarting the network monitor.
     */
    suspend fun softReconnect(): Boolean {
        val config = configText ?: return false
        return try {
            UnderlyingNetworkMonitor.start(this)
            startOrReloadCore(config)
            true
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Log.w("MarkVpnService", "Soft reconnect failed", error)
            false
        }
    }
}
