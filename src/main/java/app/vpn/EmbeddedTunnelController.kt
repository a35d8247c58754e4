/*
 * Drives the embedded tunnel by sending intents to MarkVpnService and reading the state flows that
 * service shares. startTunnel and requestStop each take a new id from nextRequestId, store it in
 * epochCounter and set desiredConnectedFlow, so a waiting caller can tell whether its request is
 * still the current one. startTunnel writes the config, starts the foreground service, then waits
 * up to START_TIMEOUT_MS for the status flow to leave STARTING. Stopping escalates from stop
 * intents to stopService, and currentState and isFullyIdle decide when the tunnel counts as
 * stopped. The object also serves libbox as its LocalDNSTransport, blocking on LocalDnsResolver
 * for each query.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import app.compose.util.ComposeUtils
import app.crashreport.CrashDiagnostics
import app.vpn2.DeviceRole
import app.vpn2.EmbeddedRuntimeConfig
import app.vpn2.ErrorKind
import app.vpn2.VpnProfile
import io.nekohasekai.libbox.ConnectionOwner
import io.nekohasekai.libbox.ExchangeContext
import io.nekohasekai.libbox.LocalDNSTransport
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService
import app.vpn.status.EmbeddedVpnRuntimeState
import site.elrivan.mobilevpn.vpn.VpnIntents

/**
 * Starts and stops the embedded VPN tunnel and serves as its local DNS transport.
 */
internal object EmbeddedTunnelController : LocalDNSTransport {
    /**
     * Returns a new owner with user id -1 and an empty user name; nothing else is set.
     */
    fun unknownConnectionOwner(): ConnectionOwner {
        val owner = ConnectionOwner()
        owner.setUserId(-1)
        owner.setUserName("")
        return owner
    }

    /**
     * Returns requestId once the service reports RUNNING for it. Throws TunnelStartException if
     * the service can't be started, the wait times out or the service reports ERROR. Throws
     * CancellationException when a newer start or stop has taken over.
     */
    suspend fun startTunnel(
        context: Context,
        surface: EmbeddedRuntimeConfig,
        profile: VpnProfile,
        serverId: String?,
        autoMode: Boolean,
        serverAddress: String?,
        serverPort: Int?,
    ): Long {
        // Every start gets a fresh request id so late replies for older requests can be ignored.
        val requestId = MarkVpnService.nextRequestId.incrementAndGet()
        // Later checks compare epochCounter with requestId, so any start or stop issued meanwhile
        // makes this call treat its own failures as stale.
        MarkVpnService.epochCounter.set(requestId)
        MarkVpnService.desiredConnectedFlow.value = true
        // For example, a profile named Home gives "Home - " followed by the app name string.
        val profileName = profile.name + " - " + context.getString(R.string.app_name)
        val server = surface.selectedServer
        val configText = surface.configText
        // The parsed host and port are used only when the caller passes null for serverAddress or
        // serverPort.
        val endpoint = parseServerEndpoint(server)
        val configFilePath = runCatching {
            val dir = File(context.filesDir, "embedded-runtime").apply { mkdirs() }
            File(dir, "runtime-$requestId.json").apply {
                writeText(configText, StandardCharsets.UTF_8)
            }.absolutePath
        }.getOrNull()
        MarkVpnService.statusFlow.value = EmbeddedVpnRuntimeState(
            requestId = requestId,
            status = RuntimeState.STARTING,
            message = profileName,
            serverName = server.name,
        )
        val serviceStartFailure = runCatching {
            val intent = Intent(context, MarkVpnService::class.java).apply {
                action = VpnIntents.ACTION_START
                putExtra("request_id", requestId)
                putExtra("session_name", profileName)
                if (!configFilePath.isNullOrBlank()) {
                    putExtra("config_file_path", configFilePath)
                } else {
                    putExtra("config_text", configText)
                }
                putExtra("server_name", server.name)
                (serverAddress ?: endpoint?.host)?.let { putExtra("server_address", it) }
                (serverPort ?: endpoint?.port)?.let { putExtra("server_port", it) }
                server.latencyMs?.let { putExtra("server_latency_ms", it) }
                putExtra("profile_id", profile.id)
                profile.backendAccessProfileId?.let { putExtra("backend_profile_id", it) }
                // An explicit serverId takes precedence over the selected server's own id.
                putExtra("server_id", serverId ?: server.id)
                putExtra("auto_mode", autoMode)
                putExtra("allow_bypass", false)
                // Traffic verification is requested only for profiles whose source is
                // MANAGED_RUNTIME.
                putExtra(
                    "requires_traffic_verification",
                    profile.source == DeviceRole.MANAGED_RUNTIME,
                )
                putExtra("generated_at", surface.generatedAt)
            }
            // Any exception from building the intent or starting the service is caught here and
            // handled below instead of propagating.
            ForegroundServiceStarter.startForegroundService(context, intent)
        }.exceptionOrNull()
        if (serviceStartFailure != null) {
            RecoveryStatus.record(RecoveryReason.RUNTIME_UNAVAILABLE)
            val message = serviceStartFailure.message ?: context.getString(R.string.error_start_vpn)
            // ERROR is published only while this request is still desired and current, so a newer
            // request's status is not overwritten. The exception below is thrown either way.
            if (MarkVpnService.desiredConnectedFlow.value && MarkVpnService.epochCounter.get() == requestId) {
                MarkVpnService.statusFlow.value = EmbeddedVpnRuntimeState(
                    requestId = requestId,
                    status = RuntimeState.ERROR,
                    serviceState = VpnState.ERROR,
                    message = profileName,
                    serverName = server.name,
                    error = message,
                    retryable = true,
                )
            }
            throw TunnelStartException(message, serviceStartFailure, true, ErrorKind.RUNTIME_UNAVAILABLE)
        }
        val terminal = try {
            withTimeout(START_TIMEOUT_MS) {
                // The predicate also matches a state from another request, so a superseding start
                // or stop ends the wait early.
                MarkVpnService.statusFlow.first {
                    it.requestId != requestId || it.status != RuntimeState.STARTING
                }
            }
        } catch (error: TimeoutCancellationException) {
            // A timeout for a request that is no longer current becomes a cancellation. No ERROR
            // is published and no stop is sent.
            if (!MarkVpnService.desiredConnectedFlow.value || MarkVpnService.epochCounter.get() != requestId) {
                Log.i(
                    "MarkVpnService",
                    "[VPN][op=$requestId] Ignoring stale start timeout current=${MarkVpnService.epochCounter.get()}",
                )
                throw CancellationException("stale_start_timeout_$requestId")
            }
            val message = context.getString(R.string.error_start_vpn)
            Log.w("MarkVpnService", "Timed out waiting for embedded tunnel start requestId=$requestId", error)
            MarkVpnService.statusFlow.value = EmbeddedVpnRuntimeState(
                requestId = requestId,
                status = RuntimeState.ERROR,
                serviceState = VpnState.ERROR,
                message = profileName,
                serverName = surface.selectedServer.name,
                error = message,
                retryable = true,
            )
            // Tears down a service that may still be starting. Because requestStop bumps
            // epochCounter, this request is no longer current afterwards.
            requestStop(context)
            throw TunnelStartException(message, error, true, ErrorKind.RUNTIME_UNAVAILABLE)
        }
        // An ERROR state ends the start with its message, unless the request was superseded or
        // disconnect was requested.
        if (terminal.status == RuntimeState.ERROR) {
            if (!MarkVpnService.desiredConnectedFlow.value || MarkVpnService.epochCounter.get() != requestId) {
                Log.i(
                    "MarkVpnService",
                    "[VPN][op=$requestId] Ignoring stale start error current=${MarkVpnService.epochCounter.get()}",
                )
                throw CancellationException("stale_start_error_$requestId")
            }
            throw TunnelStartException(
                terminal.error ?: context.getString(R.string.error_start_vpn),
            )
        }
        // Reached on a non-ERROR state from another request, or on any state of this request other
        // than RUNNING.
        if (terminal.requestId != requestId || terminal.status != RuntimeState.RUNNING) {
            throw CancellationException("Tunnel start was superseded or stopped.")
        }
        return requestId
    }

    /**
     * The desired state and the epoch change before the intent is sent. A startTunnel still
     * waiting therefore sees itself as stale.
     */
    fun requestStop(context: Context) {
        val appContext = context.applicationContext
        MarkVpnService.desiredConnectedFlow.value = false
        val requestId = MarkVpnService.nextRequestId.incrementAndGet()
        MarkVpnService.epochCounter.set(requestId)
        runCatching {
            val intent = Intent(appContext, MarkVpnService::class.java).apply {
                action = VpnIntents.ACTION_STOP
                putExtra("request_id", requestId)
            }
            appContext.startService(intent)
        }.onFailure {
            Log.w("MarkVpnService", "Unable to deliver embedded tunnel stop intent", it)
            CrashDiagnostics.recordError("MarkVpnService.stopIntent", it)
            runCatching {
                // Runs only when startService throws. Any failure of stopService itself is
                // ignored.
                appContext.stopService(Intent(appContext, MarkVpnService::class.java))
            }
        }
    }

    suspend fun stopTunnel(context: Context): Boolean {
        // Waits up to 5 s, then 2 s after a second stop request, and 2 s after stopService, so
        // about 9 s at most.
        return stopWithTimeouts(context, 5_000L, 2_000L)
    }

    /**
     * Sends a stop request, retries once, and finally stops the Android service directly.
     */
    suspend fun stopWithTimeouts(context: Context, firstTimeoutMs: Long, retryTimeoutMs: Long): Boolean {
        // Already idle means no intent is sent at all.
        if (isFullyIdle(context)) {
            return true
        }
        requestStop(context)
        if (awaitStopped(context, firstTimeoutMs)) {
            return true
        }
        requestStop(context)
        if (awaitStopped(context, retryTimeoutMs)) {
            return true
        }
        Log.w("MarkVpnService", "Graceful stop did not finish; requesting Android service teardown")
        // Last resort after two unanswered stop requests.
        context.applicationContext.stopService(Intent(context.applicationContext, MarkVpnService::class.java))
        return awaitStopped(context, retryTimeoutMs)
    }

    suspend fun awaitStopped(context: Context, timeoutMs: Long): Boolean {
        return withTimeoutOrNull(timeoutMs) {
            // The emitted value is ignored. Each emission of status re-checks isFullyIdle across
            // all flows. The method returns false if timeoutMs passes first.
            MarkVpnService.status.first { isFullyIdle(context) }
            true
        } ?: false
    }

    /**
     * Reads each flow's current value one after another, so the snapshot is built from separate
     * reads.
     */
    fun currentState(context: Context): ConnectionSnapshot {
        val runtime = MarkVpnService.statusFlow.value
        val serviceState = MarkVpnService.serviceStateFlow.value
        val runtimeActive = runtime.status == RuntimeState.RUNNING ||
                MarkVpnService.coreRunningFlow.value
        val tunUp = MarkVpnService.tunUpFlow.value
        // ERROR still counts as active while the tun is up or the service is in the foreground.
        // ERROR with the tun down and no foreground counts as inactive.
        val tunnelActive = serviceState == VpnState.RUNNING ||
                serviceState == VpnState.STARTING ||
                serviceState == VpnState.RECONNECTING ||
                (serviceState == VpnState.ERROR && (tunUp || MarkVpnService.foregroundFlow.value))
        // The underlying network counts as available if the monitor says so or ComposeUtils finds
        // an unmetered network.
        val underlyingAvailable = UnderlyingNetworkMonitor.state.value.isAvailable ||
                ComposeUtils.isUnmeteredNetworkAvailable(context)
        val foregroundActive = MarkVpnService.foregroundFlow.value
        return ConnectionSnapshot(
            runtimeActive = runtimeActive,
            tunnelActive = tunnelActive,
            foregroundActive = foregroundActive,
            tunUp = tunUp,
            underlyingAvailable = underlyingAvailable,
            isConnected = ComposeUtils.toConnectionState(
                runtimeActive = runtimeActive,
                tunnelActive = tunnelActive,
                tunUp = tunUp,
                underlyingAvailable = underlyingAvailable,
                connectedSince = null,
                foregroundService = null,
            ),
        )
    }

    /**
     * Returns false without sending anything when disconnect is desired. True only means the
     * reconnect intent was delivered.
     */
    fun requestReconnect(context: Context): Boolean {
        val appContext = context.applicationContext
        if (!MarkVpnService.desiredConnectedFlow.value) {
            Log.i("MarkVpnService", "Ignoring reconnect because desired state is disconnected")
            return false
        }
        val failure = runCatching {
            val intent = Intent(appContext, MarkVpnService::class.java).apply {
                action = VpnIntents.ACTION_RECONNECT
            }
            appContext.startService(intent)
        }.exceptionOrNull()
        if (failure != null) {
            Log.w(
                "MarkVpnService",
                "Unable to deliver embedded tunnel reconnect intent",
                failure,
            )
            CrashDiagnostics.recordError("MarkVpnService.reconnectIntent", failure)
            return false
        }
        return true
    }

    /**
     * Both status and service state must be IDLE and all four snapshot flags false. For example,
     * IDLE states with foregroundActive still true is not idle.
     */
    fun isFullyIdle(context: Context): Boolean {
        val snapshot = currentState(context)
        return MarkVpnService.status.value.status == RuntimeState.IDLE &&
                MarkVpnService.serviceState.value == VpnState.IDLE &&
                !snapshot.runtimeActive &&
                !snapshot.tunnelActive &&
                !snapshot.tunUp &&
                !snapshot.foregroundActive
    }

    suspend fun checkServerReachable(
        context: Context,
        uri: String,
        latencyMs: Int?,
    ): ServerReachabilityResult {
        val appContext = context.applicationContext
        // The snapshot is taken on the caller's thread. Only the check itself moves to the IO
        // dispatcher.
        val snapshot = currentState(context)

        return withContext(Dispatchers.IO) {
            ServerReachabilityCheck.run(snapshot, appContext, uri, latencyMs)
        }
    }

    /**
     * Reports true on API level 29 and above.
     */
    override fun raw(): Boolean = Build.VERSION.SDK_INT >= 29

    override fun lookup(
        ctx: ExchangeContext,
        network: String,
        domain: String,
    ) {
        // runBlocking holds the calling thread until the suspend lookup finishes. The resolver
        // takes domain before network, the reverse of this method's order.
        runBlocking { LocalDnsResolver.lookup(ctx, domain, network) }
    }

    override fun exchange(
        ctx: ExchangeContext,
        message: ByteArray,
    ) {
        // Blocks the calling thread the same way for a raw DNS message exchange.
        runBlocking { LocalDnsResolver.exchange(ctx, message) }
    }

    /**
     * Bounds the wait for a start to leave STARTING at 35 seconds.
     */
    internal const val START_TIMEOUT_MS = 35_000L
}
