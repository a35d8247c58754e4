/*
 * Drives a VPN connection through its stages, from profile checks and access approval through
 * runtime start and a network check to connected, error or disconnected, and publishes each stage
 * as a snapshot. connect launches runAttempt in a supervised scope, and runAttempt calls
 * validateProfile, resolveRuntimeConfig, startRuntime, awaitNetwork and onConnected in that order.
 * Any failure ends in handleFailure. Most state changes pass through transitionTo, which drops
 * snapshots from stale epochs and stage changes its table does not allow, then saves quick control
 * state, refreshes widgets and records a diagnostic. An epoch gate, the stored runtime request id
 * and two mutexes keep overlapping connects, disconnects and runtime status updates from
 * overwriting each other.
 */
package app.tunnel

import app.storage.AccessCache
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import diagnostics.Breadcrumbs
import diagnostics.isManaged
import app.vpn2.ConnectionStatus
import app.vpn2.DeviceRole
import app.vpn2.EmbeddedRuntimeConfig
import app.vpn2.EntitlementPolicy
import app.vpn2.RoutingRules
import app.vpn2.ServerNode
import domain.TunnelEngine
import errors.classifyFailure
import errors.connectionErrorMessage
import gating.ConnectionEpochGate
import app.subscription.TunnelImporter
import jsonutil.optStringOrNull
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.model.profile.ConnectionError
import app.model.profile.ConnectionProfile
import app.model.profile.ConnectionStage
import model.ConnectionWarning
import app.model.profile.DiagnosticLevel
import app.model.profile.TunnelConnectionSnapshot
import network.isNetworkAvailable
import org.json.JSONObject
import app.mapping.ProfileRepository
import app.settings3.SettingsRepository
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService
import site.elrivan.mobilevpn.vpn.VpnIntents
import stages.isConnected
import stages.isConnecting
import stages.isDisconnected
import stages.isFailed
import stages.isRecovering
import stages.isStopping
import stages.toServerNode
import app.di.ProfileSyncLoop
import targets.runtimeTargetForProfile
import targets.runtimeTargetForServer
import ui.isCurrentProfile
import app.vpn.ConnectionDetails
import app.vpn.EmbeddedVpnRuntimeState
import vpn.QuickControlState
import app.vpn.QuickControlsStore
import app.vpn.RuntimePolicyOverlay
import app.vpn.RuntimeState
import app.vpn.UnderlyingNetworkMonitor
import widget.WidgetUpdater
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

/**
 * The repositories supply profiles, settings and diagnostics. The importer and the policy overlay
 * turn profile text into a runtime config, and the access cache holds the approved configs that
 * checkAccess falls back to.
 */
class TunnelConnectionSupervisor(
    context: Context,
    val profileRepository: ProfileRepository,
    val settingsRepository: SettingsRepository,
    val importCoordinator: TunnelImporter,
    val runtimePolicyOverlay: RuntimePolicyOverlay,
    val managedAccessCache: AccessCache,
    val signingService: ProfileSyncLoop?,
    val quickControlStateStore: QuickControlsStore,
) {
    /**
     * The attempt launched by connect. It is replaced, cancelled and cleared only while
     * connectMutex is held. The status collector reads its isActive to decide whether a runtime
     * the service restarted by itself may be adopted.
     */
    var connectJob: Job? = null
    var lastAttemptAtMillis: Long = 0L
    /**
     * An elapsedRealtime stamp of the first connected snapshot. It is kept across non-terminal
     * stages and cleared by buildSnapshot on disconnected or failed stages. Because the clock is
     * monotonic, the stamp does not jump when the wall clock is changed.
     */
    var connectedSince: Long? = null
    /**
     * Set only by onTrafficVerified and cleared by connect. buildSnapshot reports it only for
     * connected stages.
     */
    var trafficVerified = false

    val appContext: Context = context.applicationContext
    /**
     * SupervisorJob keeps one failed child, such as a crashed attempt, from cancelling the status
     * collector launched in init.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Profile of the current or last attempt. connect, runAttempt and awaitVpnPermission set it.
     * disconnect and reconnect fall back to the repository's active profile when it is null.
     */
    val activeProfile = MutableStateFlow<ConnectionProfile?>(null)
    /**
     * Hands out attempt ids and holds a flag. transitionTo and handleFailure check each snapshot's
     * attempt id against it, so work from a superseded attempt is dropped.
     */
    val connectionEpochGate = ConnectionEpochGate()
    /**
     * Request id of the runtime this supervisor follows, or 0 when there is none. The status
     * collector forwards runtime updates only when the service reports this same id.
     */
    val runtimeRequestId = AtomicLong(0L)
    /**
     * connectMutex serializes connect, disconnect and the first half of reconnect. stateMutex only
     * guards processCommand, which calls both of those in turn. Mutex is not reentrant, so none of
     * them may be called by a coroutine that already holds connectMutex.
     */
    val connectMutex = Mutex()
    val stateMutex = Mutex()

    // Endpoint restored from the last MARKTUN quick control state.
    var runtimeEndpoint: TunnelEndpoint? = quickControlStateStore.state.value
        .takeIf { it.provider == "MARKTUN" }
        ?.let { TunnelEndpoint(it.host, it.port) }

    /**
     * The current snapshot. Most writes pass through transitionTo, but the adoption in init and
     * onTrafficVerified write it directly.
     */
    val connectionState = MutableStateFlow(TunnelConnectionSnapshot())

    /**
     * Read-only view for observers; writers use connectionState.
     */
    val uiFlow: StateFlow<TunnelConnectionSnapshot> = connectionState.asStateFlow()

    init {
        // Adopt a runtime that is already starting or running when the supervisor is created.
        MarkVpnService.statusView.value
            .takeIf { it.state == RuntimeState.STARTING || it.state == RuntimeState.RUNNING }
            ?.let { runtimeState ->
                val attemptId = connectionEpochGate.next(null)
                // Written directly rather than through transitionTo, so no transition check, quick
                // control save or diagnostic happens for the adopted state.
                connectionState.value = buildSnapshot(
                    attemptId,
                    activeProfile.value,
                    ConnectionStage.CONNECTED,
                    ConnectionStatus.CONNECTED,
                    TunnelEngine.EMBEDDED,
                    detail = runtimeState.lastEvent,
                    proxyPort = runtimeState.proxyPort,
                )
                // Storing the service's id makes the collector below treat the adopted runtime as
                // its own and forward its counters.
                runtimeRequestId.set(runtimeState.requestId)
            }

        scope.launch {
            // Runs for the life of scope. StateFlow conflates values, so a slow collector may skip
            // intermediate statuses and see only the latest one.
            MarkVpnService.statusView.collect { runtime ->
                val snapshot = connectionState.value
                // Runtime status is forwarded only while connected, and only from the runtime
                // whose request id was stored, so an older runtime cannot overwrite the snapshot.
                // While it runs the current stage is reused, so only counters and detail change.
                if (snapshot.stage.isConnected() && runtime.requestId == runtimeRequestId.get()) {
                    // When the followed runtime reports IDLE, it has stopped. The two emits go
                    // through DISCONNECTING before DISCONNECTED, in the same order that disconnect
                    // uses.
                    if (runtime.state == RuntimeState.IDLE) {
                        // Stopped outside the app (the notification, the tile or a widget): the
                        // connection ends as a disconnect does, through the stopping stage.
                        emitRuntimeState(activeProfile.value, ConnectionStage.DISCONNECTING, ConnectionStatus.PREPARING, runtime)
                        emitRuntimeState(activeProfile.value, ConnectionStage.DISCONNECTED, ConnectionStatus.IDLE, runtime)
                    } else {
                        // Keeps the present stage and status, and refreshes only the detail,
                        // restart count, proxy port and traffic counters from the runtime.
                        emitRuntimeState(activeProfile.value, snapshot.stage, snapshot.status, runtime)
                    }
                } else if (snapshot.stage.isDisconnected() && connectJob?.isActive != true &&
                    runtime.state == RuntimeState.RUNNING && runtime.requestId != 0L &&
                    runtime.requestId != runtimeRequestId.get()
                ) {
                    // A runtime the service brought back by itself (always-on, a sticky restart)
                    // is adopted as one running at creation is, and the connection shows it.
                    val attemptId = connectionEpochGate.next(null)
                    // The new attempt id is written first because emitRuntimeState reads its
                    // attempt id from connectionState. Without this, the CONNECTED snapshot would
                    // carry the previous id and could be dropped by the epoch check in
                    // transitionTo.
                    connectionState.value = connectionState.value.copy(attemptId = attemptId)
                    runtimeRequestId.set(runtime.requestId)
                    emitRuntimeState(activeProfile.value, ConnectionStage.CONNECTED, ConnectionStatus.CONNECTED, runtime)
                }
            }
        }
    }

    /**
     * Checks that a profile's source, entitlement policy and account links agree before any
     * network work, and throws ConnectionException with the matching error. Linkage is checked
     * before revocation, so a revoked profile that is also unlinked reports InvalidProfile, not
     * ProfileExpired. Example: a MANUAL profile with NOT_REQUIRED entitlement and a non-null
     * accessToken passes the first check and fails the second.
     */
    fun validateProfile(profile: ConnectionProfile) {
        val revoked = profile.revoked
        val configText = profile.configText
        val accessProfileId = profile.accessProfileId
        val entitlement = profile.entitlementPolicy
        when (profile.profileSource) {
            DeviceRole.MANAGED_MARKTUN -> {
                if (entitlement != EntitlementPolicy.REQUIRED || accessProfileId == null || accessProfileId.isBlank()) {
                    throw ConnectionException(
                        ConnectionError.InvalidProfile,
                        "MARKTUN profile is not linked to a backend access profile.",
                    )
                }
                if (revoked) {
                    throw ConnectionException(ConnectionError.ProfileExpired, "MARKTUN profile has been revoked.")
                }
            }

            DeviceRole.MANAGED_RUNTIME -> {
                // A runtime candidate must carry this exact runtime version string and no access
                // profile id. Its config text must be neither blank nor the literal empty JSON
                // object.
                if (entitlement != EntitlementPolicy.REQUIRED || profile.runtimeVersion != "v2-runtime" ||
                    accessProfileId != null || configText.isBlank() || configText == "{}"
                ) {
                    throw ConnectionException(ConnectionError.InvalidProfile, "MARKTUN V2 runtime candidate is invalid.")
                }
                if (revoked) {
                    throw ConnectionException(
                        ConnectionError.ProfileExpired,
                        "MARKTUN V2 runtime candidate has been revoked.",
                    )
                }
            }

            DeviceRole.MANUAL -> {
                if (entitlement != EntitlementPolicy.NOT_REQUIRED) {
                    throw ConnectionException(
                        ConnectionError.InvalidProfile,
                        "Manual profile has an invalid entitlement policy.",
                    )
                }
                // All five account fields must be null; any single one set counts as a link.
                if (accessProfileId != null || profile.accountId != null || profile.subscriptionId != null ||
                    profile.accessToken != null || profile.accessExpiresAt != null
                ) {
                    throw ConnectionException(
                        ConnectionError.InvalidProfile,
                        "Manual profile cannot be linked to a MARKTUN account.",
                    )
                }
            }

            // UNKNOWN always fails here, before any stage is emitted.
            DeviceRole.UNKNOWN -> throw ConnectionException(
                ConnectionError.InvalidProfile,
                "Profile source is unknown. Re-import this profile before connecting.",
            )
        }
    }

    /**
     * Chooses how the runtime config is obtained for each profile source. Managed profiles go to
     * checkAccess, which emits its own CHECKING_ACCESS and BUILDING_CONFIG stages. The two other
     * sources emit BUILDING_CONFIG here and build the config locally from the profile's text.
     */
    suspend fun resolveRuntimeConfig(attemptId: Long, profile: ConnectionProfile): EmbeddedRuntimeConfig =
        when (profile.profileSource) {
            DeviceRole.MANAGED_MARKTUN -> checkAccess(attemptId, profile)

            DeviceRole.MANAGED_RUNTIME -> {
                val stage = ConnectionStage.BUILDING_CONFIG
                emitState(
                    buildSnapshot(attemptId, profile, stage, ConnectionStatus.CONNECTING, TunnelEngine.EMBEDDED),
                    logAttempt(attemptId, profile, stage, result = "v2_runtime_authorized"),
                )
                buildV2RuntimeConfig(profile)
            }

            DeviceRole.MANUAL -> {
                val stage = ConnectionStage.BUILDING_CONFIG
                emitState(
                    buildSnapshot(attemptId, profile, stage, ConnectionStatus.CONNECTING, TunnelEngine.EMBEDDED),
                    logAttempt(attemptId, profile, stage, result = "manual"),
                )
                createManualConfig(profile)
            }

            DeviceRole.UNKNOWN -> throw IllegalStateException(
                "Profile source is unknown. Re-import this profile before connecting.",
            )
        }

    /**
     * Checks for a network up to three times, waiting 0, 500 and 1500 ms before each check, so the
     * last check comes about 2 s after the first. The first check reports VERIFYING_TUNNEL and
     * later ones report RECOVERING, each with its retry index. If all three checks fail, it throws
     * ConnectionException with NoNetwork.
     */
    suspend fun awaitNetwork(attemptId: Long, profile: ConnectionProfile) {
        var attempt = 0
        for (delayMs in NETWORK_RETRY_DELAYS) {
            // retry holds this pass's index, 0 to 2, while attempt has already moved on for the
            // next pass.
            val retry = attempt++
            if (delayMs > 0L) {
                delay(delayMs)
            }
            // Sampled on every pass so that the log line shows the runtime's view next to the
            // result.
            val status = MarkVpnService.runtimeStatus(appContext)
            // The network counts as available if the system reports it or the runtime reports it.
            // The check repeats only when both fail.
            val available = isNetworkAvailable(appContext) || status.networkAvailable
            val stage = if (retry == 0) ConnectionStage.VERIFYING_TUNNEL else ConnectionStage.RECOVERING
            emitState(
                buildSnapshot(
                    attemptId,
                    profile,
                    stage,
                    ConnectionStatus.PREPARING,
                    TunnelEngine.EMBEDDED,
                    retry = retry,
                ),
                logAttempt(
                    attemptId,
                    profile,
                    stage,
                    retry,
                    if (available) "network_available" else "network_unavailable_retrying",
                    if (available) null else ConnectionError.NoNetwork,
                    runtimeStatus = status,
                ),
                if (available) DiagnosticLevel.INFO else DiagnosticLevel.WARNING,
            )
            if (available) {
                return
            }
        }
        throw ConnectionException(ConnectionError.NoNetwork)
    }

    /**
     * Runs one attempt end to end under a 75 s overall limit. A plain cancellation, such as a
     * superseding connect or a user disconnect, is rethrown unchanged. The 75 s timeout becomes a
     * Timeout failure, and any other error is classified. Each failure goes through handleFailure,
     * which also stops the runtime. It is then rethrown as IllegalStateException, carrying the
     * localized message with the original as its cause, and connect passes it to its caller.
     */
    suspend fun runAttempt(attemptId: Long, profile: ConnectionProfile) {
        Breadcrumbs.record("ConnectionAttempt.start")
        // Set before any check, so that disconnect and the status collector see this profile even
        // if validation throws at once.
        activeProfile.value = profile
        try {
            withTimeout(75_000L) {
                validateProfile(profile)
                val runtimeConfig = resolveRuntimeConfig(attemptId, profile)
                startRuntime(attemptId, profile, runtimeConfig)
                awaitNetwork(attemptId, profile)
                // The runtime is up and the network is there: the attempt ends connected.
                onConnected(attemptId, profile)
            }
        } catch (error: Throwable) {
            // TimeoutCancellationException is itself a CancellationException, so it is excluded
            // here and handled as a failure rather than propagated as a cancellation.
            if (error is CancellationException && error !is TimeoutCancellationException) {
                throw error
            }
            // startRuntime rethrows its own 40 s timeout unchanged, so that inner timeout also
            // arrives here as TimeoutCancellationException and maps to Timeout.
            val failure = if (error is TimeoutCancellationException) {
                ConnectionFailure(ConnectionError.Timeout, rootCauseClass = error.javaClass.name)
            } else {
                classifyFailure(error)
            }
            val status = MarkVpnService.runtimeStatus(appContext)
            val message = error.message
            // A soft failure first records RECOVERING with the current retry count and a warning.
            // handleFailure then moves the state to ERROR.
            if (failure.severity == FailureSeverity.SOFT) {
                val stage = ConnectionStage.RECOVERING
                transitionTo(
                    buildSnapshot(
                        attemptId,
                        profile,
                        stage,
                        ConnectionStatus.CONNECTING,
                        TunnelEngine.EMBEDDED,
                        retry = connectionState.value.retry,
                        errorType = failure.error,
                    ),
                    logAttempt(
                        attemptId,
                        profile,
                        stage,
                        connectionState.value.retry,
                        "soft_failure_before_final_health_check",
                        failure.error,
                        failure.rootCauseClass,
                        status,
                    ),
                    DiagnosticLevel.WARNING,
                    message,
                )
            }
            // Passing true makes handleFailure stop whatever runtime this attempt may have started
            // before the error state is shown.
            handleFailure(attemptId, profile, failure, error.message, true)
            throw IllegalStateException(connectionErrorMessage(appContext, failure.error), error)
        }
    }

    /**
     * Starts the embedded runtime and returns the service's request id. Managed profiles target
     * the server that the access check chose; other profiles target the profile itself. The
     * service call gets 40 s of the attempt's 75 s. On success the id is stored in
     * runtimeRequestId, which is the copy the status collector reads, and STARTING_TUN is emitted.
     */
    suspend fun startRuntime(
        attemptId: Long,
        profile: ConnectionProfile,
        runtimeConfig: EmbeddedRuntimeConfig,
    ): Long {
        // Settings are read once here, so a change made during the attempt applies only to the
        // next start.
        val settings = settingsRepository.settingsFlow.first()
        val target = if (profile.profileSource == DeviceRole.MANAGED_MARKTUN) {
            runtimeTargetForServer(runtimeConfig.server)
        } else {
            runtimeTargetForProfile(profile)
        }
        val maxAttempts = 1
        for (attempt in 0 until maxAttempts) {
            emitState(
                buildSnapshot(
                    attemptId,
                    profile,
                    if (attempt == 0) ConnectionStage.STARTING_RUNTIME else ConnectionStage.RECOVERING,
                    ConnectionStatus.CONNECTING,
                    TunnelEngine.EMBEDDED,
                    retry = attempt,
                ),
                logAttempt(attemptId, profile, ConnectionStage.STARTING_RUNTIME, attempt, "started"),
            )
            val result: Result<Long> = try {
                Result.success(
                    withTimeout(40_000L) {
                        MarkVpnService.startEmbeddedRuntime(appContext, runtimeConfig, profile, target, settings)
                    },
                )
            } catch (timeout: TimeoutCancellationException) {
                Result.failure(timeout)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (error: Throwable) {
                Result.failure(error)
            }
            if (result.isSuccess) {
                val requestId = result.getOrThrow()
                runtimeRequestId.set(requestId)
                val stage = ConnectionStage.STARTING_TUN
                emitState(
                    buildSnapshot(
                        attemptId,
                        profile,
                        stage,
                        ConnectionStatus.CONNECTING,
                        TunnelEngine.EMBEDDED,
                        retry = attempt,
                    ),
                    logAttempt(
                        attemptId,
                        profile,
                        stage,
                        attempt,
                        "runtime_start_completed",
                        runtimeStatus = MarkVpnService.runtimeStatus(appContext),
                    ),
                )
                return requestId
            }
            val error = result.exceptionOrNull() ?: continue
            val status = MarkVpnService.diagnoseFailure(appContext, target?.host, target?.port)
            // The error is rethrown on the last attempt or when it is not soft. Otherwise a
            // recovering state is logged, the runtime is stopped and the next pass waits 750 ms.
            if (attempt >= maxAttempts - 1 || classifyFailure(error).severity != FailureSeverity.SOFT) {
                throw error
            }
            val stage = ConnectionStage.RECOVERING
            emitState(
                buildSnapshot(
                    attemptId,
                    profile,
                    stage,
                    ConnectionStatus.CONNECTING,
                    TunnelEngine.EMBEDDED,
                    retry = attempt + 1,
                ),
                logAttempt(
                    attemptId,
                    profile,
                    stage,
                    attempt,
                    "runtime_soft_failure_retrying",
                    classifyFailure(error).error,
                    error.javaClass.name,
                    status,
                ),
                DiagnosticLevel.WARNING,
            )
            // If the runtime will not stop, error() throws IllegalStateException with the
            // localized stop message and no further pass runs.
            if (!MarkVpnService.stopRuntime(appContext)) {
                error(appContext.getString(R.string.error_stop_vpn))
            }
            delay(750L)
        }
        throw IllegalStateException("Embedded runtime start attempts exhausted")
    }

    /**
     * Formats one line of space-separated key=value fields, logs it at info level and returns it,
     * so callers can pass the same text as the diagnostic detail. Example: attempt 7 of a
     * non-managed profile yields ConnectionAttempt #7 profile=manual mode=MANUAL
     * stage=STARTING_RUNTIME retry=0 result=started. A null profile prints profile=none, and its
     * mode also reads MANUAL.
     */
    fun logAttempt(
        attemptId: Long,
        profile: ConnectionProfile?,
        stage: ConnectionStage,
        retry: Int = 0,
        result: String,
        mappedError: ConnectionError? = null,
        rawException: String? = null,
        runtimeStatus: ConnectionDetails? = null,
    ): String {
        val line = buildString {
            append("ConnectionAttempt #")
            append(attemptId)
            append(" profile=")
            append(
                if (profile == null) {
                    "none"
                } else if (profile.profileSource.isManaged()) {
                    "managed"
                } else {
                    "manual"
                },
            )
            append(" mode=")
            append(if (profile != null && profile.profileSource.isManaged()) "MARKTUN" else "MANUAL")
            append(" stage=")
            append(stage.name)
            append(" retry=")
            append(retry)
            append(" result=")
            append(result)
            if (mappedError != null) {
                append(" mappedError=")
                append(mappedError.label)
            }
            if (rawException != null) {
                append(" rawException=")
                append(rawException)
            }
            // Runtime fields are appended only when a status sample was passed in.
            if (runtimeStatus != null) {
                append(" runtimeRunning=")
                append(runtimeStatus.running)
                append(" vpnServiceRunning=")
                append(runtimeStatus.serviceRunning)
                append(" tunInterfaceUp=")
                append(runtimeStatus.tunUp)
                append(" networkAvailable=")
                append(runtimeStatus.networkAvailable)
                append(" effectiveState=")
                append(runtimeStatus.status.name)
            }
        }
        Log.i(TAG, line)
        return line
    }

    /**
     * A shorthand for transitionTo at INFO level. The message defaults to the snapshot's error
     * message and then to its detail.
     */
    suspend fun emitState(
        snapshot: TunnelConnectionSnapshot,
        detail: String,
        level: DiagnosticLevel = DiagnosticLevel.INFO,
        message: String? = snapshot.errorMessage ?: snapshot.detail,
    ) = transitionTo(snapshot, detail, level, message)

    /**
     * Turns a runtime status update into a snapshot. It uses the attempt id already in
     * connectionState rather than a new one, and passes the runtime's restart count as the retry
     * value. The log result is built from the state name; for example, RUNNING gives
     * runtime_running. Only CONNECTED_WITH_WARNING is logged at WARNING level.
     */
    suspend fun emitRuntimeState(
        profile: ConnectionProfile?,
        stage: ConnectionStage,
        status: ConnectionStatus,
        runtime: EmbeddedVpnRuntimeState,
    ) {
        val snapshot = buildSnapshot(
            connectionState.value.attemptId,
            profile,
            stage,
            status,
            TunnelEngine.EMBEDDED,
            detail = runtime.lastEvent,
            retry = runtime.restartCount,
            warning = null,
            proxyPort = runtime.proxyPort,
            txBytes = runtime.txBytes,
            rxBytes = runtime.rxBytes,
            txRate = runtime.txRate,
            rxRate = runtime.rxRate,
        )
        val attemptId = connectionState.value.attemptId
        val result = "runtime_" + runtime.state.name.lowercase(Locale.ROOT)
        emitState(
            snapshot,
            logAttempt(
                attemptId,
                profile,
                stage,
                result = result,
                runtimeStatus = MarkVpnService.runtimeStatus(appContext),
            ),
            if (stage == ConnectionStage.CONNECTED_WITH_WARNING) DiagnosticLevel.WARNING else DiagnosticLevel.INFO,
        )
    }

    /**
     * Builds a snapshot and, as a side effect, keeps connectedSince up to date. The first
     * connected stage stamps it, other stages that are neither disconnected nor failed carry it,
     * and disconnected or failed stages clear it. Example: connected at 10000 ms, a later
     * RECOVERING and a second CONNECTED still report 10000; DISCONNECTED reports null, and the
     * next connect stamps a new value. The stamp changes even if transitionTo later rejects the
     * snapshot.
     */
    fun buildSnapshot(
        attemptId: Long,
        profile: ConnectionProfile?,
        stage: ConnectionStage,
        status: ConnectionStatus,
        engine: TunnelEngine,
        detail: String? = null,
        retry: Int = 0,
        errorType: ConnectionError? = null,
        warning: ConnectionWarning? = null,
        errorTitle: String? = null,
        errorAction: String? = null,
        errorMessage: String? = null,
        proxyPort: Int? = null,
        txBytes: Long? = null,
        rxBytes: Long? = null,
        txRate: Long? = null,
        rxRate: Long? = null,
    ): TunnelConnectionSnapshot {
        val connectedAt: Long? = if (stage.isConnected()) {
            connectedSince ?: SystemClock.elapsedRealtime().also { connectedSince = it }
        } else if (!stage.isDisconnected() && !stage.isFailed()) {
            connectedSince
        } else {
            connectedSince = null
            null
        }
        var endpoint = runtimeEndpoint
        // The runtime endpoint is kept only for managed runtime profiles or profiles of that
        // provider. A null profile fails both tests, so it gets no endpoint.
        if (profile?.profileSource != DeviceRole.MANAGED_RUNTIME && profile?.provider != "MARKTUN") {
            endpoint = null
        }
        return TunnelConnectionSnapshot(
            attemptId = attemptId,
            stage = stage,
            profileId = profile?.id,
            provider = profile?.provider,
            requestedLocation = endpoint?.host,
            resolvedLocation = endpoint?.port,
            trafficVerified = stage.isConnected() && trafficVerified,
            protocol = profile?.protocol,
            serverAddress = profile?.serverAddress,
            serverPort = profile?.serverPort,
            transportSummary = profile?.transportSummary,
            tlsSummary = profile?.tlsSummary,
            engine = engine,
            status = status,
            proxyPort = proxyPort,
            txBytes = txBytes,
            rxBytes = rxBytes,
            txRate = txRate,
            rxRate = rxRate,
            errorType = errorType,
            warning = warning,
            errorTitle = errorTitle,
            errorAction = errorAction,
            errorMessage = errorMessage,
            retry = retry,
            detail = detail,
            connectedSince = connectedAt,
            updatedAt = RoutingRules.timestamp(),
        )
    }

    /**
     * Saves the compact state that the quick control store holds, then refreshes home screen
     * widgets. The message uses the error action first, then the error message, then the detail.
     * For the matching provider the runtime endpoint replaces the server host and port. These are
     * the same host, port and provider fields that the runtimeEndpoint initializer reads back from
     * the store's state.
     */
    fun persistState(snapshot: TunnelConnectionSnapshot) {
        val endpoint = if (snapshot.provider == "MARKTUN") runtimeEndpoint else null
        val message = snapshot.errorAction ?: snapshot.errorMessage ?: snapshot.detail
        quickControlStateStore.save(
            QuickControlState(
                status = snapshot.status,
                engine = snapshot.engine,
                provider = snapshot.provider,
                port = endpoint?.port ?: snapshot.serverPort,
                host = endpoint?.host ?: snapshot.serverAddress,
                protocol = snapshot.protocol?.name,
                proxyPort = snapshot.proxyPort,
                message = message,
                trafficVerified = snapshot.trafficVerified,
                updatedAtMillis = System.currentTimeMillis(),
            ),
        )
        WidgetUpdater.update(appContext)
    }

    /**
     * Captures the identity of the present connection for traffic verification: attempt, profile,
     * runtime request id, verification epoch and underlying network handle. The runtime values
     * come from the service's published status, not a fresh query.
     */
    fun currentTicket(): VerificationTicket {
        val runtime = MarkVpnService.statusView.value
        val attemptId = connectionState.value.attemptId
        val profileId = connectionState.value.profileId
        val network = UnderlyingNetworkMonitor.network
        return VerificationTicket(
            attemptId,
            profileId,
            runtime.requestId,
            runtime.verificationEpoch,
            network?.networkHandle,
        )
    }

    /**
     * An earlier ticket counts as current only when it equals a freshly built one, has a network,
     * and belongs to an epoch that is still current with the flag set.
     */
    fun isTicketCurrent(ticket: VerificationTicket): Boolean =
        ticket.network != null && ticket == currentTicket() && isCurrentEpoch(ticket.profileId, ticket.attemptId)

    /**
     * Repeats validateProfile's rules for runtime candidates, throwing IllegalArgumentException
     * instead. It then builds the config from the profile's text with the current routing mode and
     * applies the policy overlay. The result is tagged managed-v2 and stamped with the build time.
     */
    suspend fun buildV2RuntimeConfig(profile: ConnectionProfile): EmbeddedRuntimeConfig {
        val settings = settingsRepository.settingsFlow.first()
        val outboundTag = profile.outboundTag
        val configText = profile.configText
        if (profile.profileSource != DeviceRole.MANAGED_RUNTIME) {
            throw IllegalArgumentException("The profile is not an authorized MARKTUN V2 runtime candidate.")
        }
        if (profile.entitlementPolicy != EntitlementPolicy.REQUIRED) {
            throw IllegalArgumentException("MARKTUN V2 runtime must require an active entitlement.")
        }
        if (profile.runtimeVersion != "v2-runtime" || profile.accessProfileId != null) {
            throw IllegalArgumentException("MARKTUN V2 runtime identity is invalid.")
        }
        if (configText.isBlank() || configText == "{}") {
            throw IllegalArgumentException("MARKTUN V2 runtime candidate is invalid.")
        }
        val builtConfig = importCoordinator.buildConfig(configText, outboundTag, settings.routingMode)
        val finalConfig = runtimePolicyOverlay.applyOverlay(builtConfig, settings, outboundTag)
        return EmbeddedRuntimeConfig(
            "managed-v2",
            profile.outboundTag,
            profile.toServerNode(),
            finalConfig,
            RoutingRules.timestamp(),
        )
    }

    /**
     * Asks the server for a runtime config up to three times, each within 8 s. A hard failure is
     * rethrown at once. A soft failure waits 500 ms after the first try and 1500 ms after the
     * second, with no wait after the third. On success the config is cached under the profile key
     * and returned. When all tries fail, a cached config that qualifies is used with a
     * CACHED_ACCESS warning; otherwise the last error is thrown.
     */
    suspend fun checkAccess(attemptId: Long, profile: ConnectionProfile): EmbeddedRuntimeConfig {
        var lastError: Throwable? = null
        for (attempt in 0 until 3) {
            val checkingStage = ConnectionStage.CHECKING_ACCESS
            emitState(
                buildSnapshot(
                    attemptId,
                    profile,
                    checkingStage,
                    ConnectionStatus.PREPARING,
                    TunnelEngine.EMBEDDED,
                    retry = attempt,
                ),
                logAttempt(attemptId, profile, checkingStage, attempt, "started"),
            )
            val result: Result<EmbeddedRuntimeConfig> = try {
                Result.success(withTimeout(8_000L) { profileRepository.requestRuntimeConfig(profile) })
            } catch (timeout: TimeoutCancellationException) {
                Result.failure(timeout)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (error: Throwable) {
                Result.failure(error)
            }
            if (result.isSuccess) {
                val config = result.getOrThrow()
                // The key order is access profile id, then runtime version, then profile id. The
                // cache read below uses the same order, so the write and the read agree.
                val profileKey = profile.accessProfileId ?: profile.runtimeVersion ?: profile.id
                val approvedAt = System.currentTimeMillis()
                // Keep the approved config so a later failed server check can fall back to it.
                if (!profileKey.isBlank()) {
                    val server = config.server
                    // valid_until is written as 0, which the reader treats as no expiry, so only
                    // the age limit applies to these entries.
                    val entry = JSONObject()
                        .put("profile_id", profileKey)
                        .put("approved_at", approvedAt)
                        .put("valid_until", 0L)
                        .put("mode", config.mode)
                        .put("outbound_tag", config.outboundTag)
                        .put("config_text", config.configText)
                        .put("generated_at", config.generatedAt)
                    val serverJson = JSONObject()
                        .put("id", server.id)
                        .put("profile_id", server.profileId)
                        .put("name", server.name)
                        .put("domain", server.domain)
                        .put("protocol", server.protocol)
                        .put("security", server.security)
                        .put("transport", server.transport)
                        .put("config_type", server.configType)
                        .put("import_url", server.importUrl)
                        .put("profile_url", server.profileUrl)
                    // A missing latency is stored as -1 and read back as null by the takeIf in the
                    // fallback.
                    val stored = entry.put(
                        "server",
                        serverJson.put("latency_ms", server.latencyMs ?: -1)
                            .put("success_rate", server.successRate)
                            .put("stability_score", server.stabilityScore)
                            .put("is_recommended", server.isRecommended)
                            .put("is_fallback", server.isFallback)
                            .put("is_selected", server.isSelected)
                            .put("runtime_supported", server.runtimeSupported)
                            .put("runtime_support_note", server.runtimeSupportNote),
                    )
                    // apply writes to disk asynchronously, but the value is already visible in
                    // memory to the fallback read later in this process.
                    managedAccessCache.preferences.edit()
                        .putString("runtime_config_$profileKey", stored.toString())
                        .apply()
                }
                val stage = ConnectionStage.BUILDING_CONFIG
                emitState(
                    buildSnapshot(attemptId, profile, stage, ConnectionStatus.CONNECTING, TunnelEngine.EMBEDDED),
                    logAttempt(attemptId, profile, stage, attempt, "server_approved"),
                )
                return config
            }
            val error = result.exceptionOrNull() ?: continue
            lastError = error
            val failure = classifyFailure(error)
            val severity = failure.severity
            val level = if (severity == FailureSeverity.HARD) DiagnosticLevel.ERROR else DiagnosticLevel.WARNING
            val detail = logAttempt(
                attemptId,
                profile,
                checkingStage,
                attempt,
                if (severity == FailureSeverity.HARD) "hard_failure" else "soft_failure",
                failure.error,
                failure.rootCauseClass,
            )
            // A failed try is recorded only as a diagnostic. The snapshot stays at CHECKING_ACCESS
            // with that try's retry count.
            saveState(level, checkingStage, detail, error.message)
            if (failure.severity == FailureSeverity.HARD) {
                throw error
            }
            // getOrNull returns null for index 2, so the third failure moves straight to the cache
            // fallback.
            val delayMs = ACCESS_RETRY_DELAYS.getOrNull(attempt)
            if (delayMs != null) {
                delay(delayMs)
            }
        }

        // Grace period: reuse a config approved by the server within the last 12 hours.
        val profileKey = profile.accessProfileId ?: profile.runtimeVersion ?: profile.id
        val now = System.currentTimeMillis()
        val cached: EmbeddedRuntimeConfig? = if (profileKey.isBlank()) {
            null
        } else {
            val stored = managedAccessCache.preferences.getString("runtime_config_$profileKey", null)
            if (stored == null) {
                null
            } else {
                // A malformed entry, such as one without a server object, makes runCatching yield
                // null, so it is treated like a missing entry.
                runCatching {
                    val json = JSONObject(stored)
                    val approvedAt = json.optLong("approved_at", 0L)
                    val validUntil = json.optLong("valid_until", 0L)
                    // The entry is fresh when it was approved between 0 and 43200000 ms ago. An
                    // approved_at in the future gives a negative age and is refused. Example: an
                    // entry approved 3 hours ago passes, while one approved 13 hours ago fails and
                    // the last error is thrown.
                    val fresh = if (approvedAt > 0L) {
                        val age = now - approvedAt
                        age in 0L..43_200_000L
                    } else {
                        false
                    }
                    val notExpired = !(validUntil > 0L && now > validUntil)
                    if (!fresh || !notExpired) {
                        return@runCatching null
                    }
                    val server = json.getJSONObject("server")
                    val mode = json.optString("mode", "managed")
                    val outboundTag = json.optString("outbound_tag", "proxy")
                    val latency = server.optInt("latency_ms", -1)
                    // Missing fields take the defaults shown here; for example, a node read back
                    // without flags counts as selected and runtime supported.
                    val node = ServerNode(
                        server.optString("id"),
                        server.optString("profile_id", profileKey),
                        server.optString("name"),
                        optStringOrNull(server, "domain"),
                        optStringOrNull(server, "protocol"),
                        optStringOrNull(server, "security"),
                        optStringOrNull(server, "transport"),
                        optStringOrNull(server, "config_type"),
                        optStringOrNull(server, "import_url"),
                        optStringOrNull(server, "profile_url"),
                        latency.takeIf { it >= 0 },
                        server.optDouble("success_rate", 1.0),
                        server.optDouble("stability_score", 1.0),
                        server.optBoolean("is_recommended", false),
                        server.optBoolean("is_fallback", false),
                        server.optBoolean("is_selected", true),
                        server.optBoolean("runtime_supported", true),
                        optStringOrNull(server, "runtime_support_note"),
                    )
                    EmbeddedRuntimeConfig(
                        mode,
                        outboundTag,
                        node,
                        json.optString("config_text"),
                        json.optString("generated_at"),
                    )
                }.getOrNull()
            }
        }
        if (cached == null) {
            // Without a usable cache the last server error is rethrown, so runAttempt classifies
            // that original error.
            throw lastError ?: IllegalStateException("Unable to verify MARKTUN access.")
        }
        val stage = ConnectionStage.BUILDING_CONFIG
        emitState(
            buildSnapshot(
                attemptId,
                profile,
                stage,
                ConnectionStatus.CONNECTING,
                TunnelEngine.EMBEDDED,
                warning = ConnectionWarning.CACHED_ACCESS,
            ),
            logAttempt(attemptId, profile, stage, result = "server_check_grace_cache"),
            DiagnosticLevel.WARNING,
        )
        return cached
    }

    /**
     * Builds a local config from the manual profile's text in the same way as
     * buildV2RuntimeConfig, but tags it local. Unlike validateProfile, it also rejects revoked
     * manual profiles.
     */
    suspend fun createManualConfig(profile: ConnectionProfile): EmbeddedRuntimeConfig {
        val settings = settingsRepository.settingsFlow.first()
        val outboundTag = profile.outboundTag
        val configText = profile.configText
        if (profile.entitlementPolicy != EntitlementPolicy.NOT_REQUIRED) {
            throw IllegalArgumentException("Manual profile has an invalid entitlement policy.")
        }
        if (profile.revoked) {
            throw IllegalArgumentException("Manual profile is revoked.")
        }
        if (configText.isBlank() || configText == "{}") {
            throw IllegalArgumentException("Manual profile is invalid.")
        }
        val builtConfig = importCoordinator.buildConfig(configText, outboundTag, settings.routingMode)
        val finalConfig = runtimePolicyOverlay.applyOverlay(builtConfig, settings, outboundTag)
        return EmbeddedRuntimeConfig(
            "local",
            profile.outboundTag,
            profile.toServerNode(),
            finalConfig,
            RoutingRules.timestamp(),
        )
    }

    /**
     * Starts an attempt for the profile, suspends until it ends and rethrows its failure. A
     * request for the profile already in use is ignored. This is checked once without the lock and
     * again under connectMutex, because another connect may win the lock in between. Under the
     * lock, the previous attempt is cancelled and joined, a running VPN is stopped, and a new
     * epoch is taken. The attempt is then launched in scope rather than in the caller's context.
     */
    suspend fun connect(profile: ConnectionProfile) {
        val beginSnapshot = connectionState.value
        val beginStage = beginSnapshot.stage
        if (isCurrentProfile(
                beginSnapshot.profileId,
                profile.id,
                beginStage,
                connectJob?.isActive == true,
                connectionEpochGate.flag.get(),
            )
        ) {
            Log.i(TAG, "Ignoring duplicate connect for active profile stage=$beginStage")
            return
        }
        // Completed by the attempt's own result or, if the job ends by cancellation first, by
        // invokeOnCompletion. A second complete call is ignored, so the first outcome wins.
        val completion = CompletableDeferred<Result<Unit>>()
        var attemptEpoch = 0L
        lateinit var job: Job
        var duplicate = false
        connectMutex.withLock {
            val current = connectionState.value
            val currentProfileId = activeProfile.value?.id ?: current.profileId
            if (isCurrentProfile(
                    currentProfileId,
                    profile.id,
                    current.stage,
                    connectJob?.isActive == true,
                    connectionEpochGate.flag.get(),
                )
            ) {
                duplicate = true
                return@withLock
            }
            val previous = connectJob
            if (previous != null) {
                previous.cancel(CancellationException("superseded_by_new_connect"))
                // Joining waits for the old attempt's cleanup to finish before the runtime is
                // checked and a new epoch is taken.
                previous.cancelAndJoin()
            }
            val status = MarkVpnService.runtimeStatus(appContext)
            if (status.running || status.tunUp || status.coreRunning) {
                if (!MarkVpnService.stopAndAwait(appContext, 8_000L, 3_500L)) {
                    error(appContext.getString(R.string.error_stop_vpn))
                }
            }
            attemptEpoch = connectionEpochGate.next(profile.id)
            activeProfile.value = profile
            // Cleared so that status from the stopped runtime is not forwarded before startRuntime
            // stores the new id.
            runtimeRequestId.set(0L)
            // The new connection's traffic is not verified yet.
            trafficVerified = false
            job = scope.launch {
                completion.complete(runCatching { runAttempt(attemptEpoch, profile) })
            }
            job.invokeOnCompletion { cause ->
                if (cause != null) completion.complete(Result.failure(cause))
            }
            connectJob = job
        }
        if (duplicate) {
            Log.i(TAG, "Ignoring duplicate connect accepted while command was serialized")
            return
        }
        val result = try {
            completion.await()
        } catch (cancelled: CancellationException) {
            // If the caller is cancelled, the attempt is cancelled too, and NonCancellable lets
            // the join and the flag reset finish. The flag is cleared only while this attempt's
            // epoch is still current, so a newer attempt's flag is left alone.
            withContext(NonCancellable) {
                job.cancelAndJoin()
                if (connectionEpochGate.isCurrent(profile.id, attemptEpoch)) {
                    connectionEpochGate.flag.set(false)
                }
            }
            throw cancelled
        }
        connectMutex.withLock {
            // Another connect may already have replaced connectJob, so only this attempt's own job
            // is cleared.
            if (connectJob == job) {
                connectJob = null
            }
        }
        val error = result.exceptionOrNull()
        // A cancellation is swallowed only when the stage counts as stopping, as during a user
        // disconnect. Any other error, including a cancellation by a superseding connect, reaches
        // the caller.
        if (error != null && (error !is CancellationException || !connectionState.value.stage.isStopping())) {
            throw error
        }
    }

    /**
     * Stops any attempt and the VPN, then moves to DISCONNECTED. The flag is cleared and the epoch
     * bumped before the lock is taken, so a running attempt's onConnected and isCurrentEpoch
     * checks fail even while disconnect waits for the lock. If the stop fails, the ERROR state is
     * shown with StopFailed without a second stop, and the failure is rethrown.
     */
    suspend fun disconnect() {
        connectionEpochGate.flag.set(false)
        val attemptId = connectionEpochGate.epoch.incrementAndGet()
        connectMutex.withLock {
            val job = connectJob
            if (job != null) {
                job.cancel(CancellationException("cancelled_by_user"))
                job.cancelAndJoin()
            }
            connectJob = null
            runtimeRequestId.set(0L)
            // Falls back to the repository's active profile, so the stop snapshots still name a
            // profile when no attempt has set one.
            val profile = activeProfile.value ?: profileRepository.getActiveProfile()
            val stoppingStage = ConnectionStage.DISCONNECTING
            emitState(
                buildSnapshot(attemptId, profile, stoppingStage, ConnectionStatus.PREPARING, TunnelEngine.NONE),
                logAttempt(attemptId, profile, stoppingStage, result = "requested"),
            )
            val stopResult = runCatching {
                if (!MarkVpnService.stopAndAwait(appContext, 8_000L, 3_500L)) {
                    error(appContext.getString(R.string.error_stop_vpn))
                }
            }
            val failure = stopResult.exceptionOrNull()
            if (failure != null) {
                handleFailure(
                    attemptId,
                    profile,
                    ConnectionFailure(ConnectionError.StopFailed, rootCauseClass = failure.javaClass.name),
                    failure.message,
                    false,
                )
                throw failure
            }
            val stage = ConnectionStage.DISCONNECTED
            emitState(
                buildSnapshot(attemptId, profile, stage, ConnectionStatus.IDLE, TunnelEngine.NONE),
                logAttempt(attemptId, profile, stage, result = "completed"),
            )
        }
    }

    /**
     * Moves to ERROR with NoProfile under a fresh epoch and no profile; no runtime is stopped.
     */
    suspend fun onNoActiveProfile() {
        connectionEpochGate.flag.set(false)
        handleFailure(
            connectionEpochGate.epoch.incrementAndGet(),
            null,
            ConnectionFailure(ConnectionError.NoProfile),
            "no_active_profile",
            false,
        )
    }

    /**
     * Reports a refused VPN permission as ERROR under a fresh epoch, without stopping any runtime.
     */
    suspend fun onPermissionDenied(profile: ConnectionProfile?) {
        connectionEpochGate.flag.set(false)
        handleFailure(
            connectionEpochGate.epoch.incrementAndGet(),
            profile,
            ConnectionFailure(ConnectionError.VpnPermissionDenied),
            "vpn_permission_denied",
            false,
        )
    }

    /**
     * Does nothing unless this attempt's epoch is still current and the flag is set, so a late
     * finish after a disconnect or a newer connect changes nothing. Otherwise it marks the profile
     * active, passes one timestamp for both of markConnected's time arguments, clears the
     * profile's last error and emits CONNECTED.
     */
    suspend fun onConnected(attemptId: Long, profile: ConnectionProfile) {
        if (!connectionEpochGate.isCurrent(profile.id, attemptId) || !connectionEpochGate.flag.get()) {
            Log.w(TAG, "[VPN][op=$attemptId] Ignored stale CONNECTED callback")
            return
        }
        val warning: ConnectionWarning? = null
        profileRepository.markActive(profile.id)
        val connectedAt = RoutingRules.timestamp()
        profileRepository.profileDao.markConnected(profile.id, connectedAt, connectedAt)
        profileRepository.profileDao.updateLastError(profile.id, null, RoutingRules.timestamp())
        val stage = if (warning == null) ConnectionStage.CONNECTED else ConnectionStage.CONNECTED_WITH_WARNING
        emitState(
            buildSnapshot(
                attemptId,
                profile,
                stage,
                ConnectionStatus.CONNECTED,
                TunnelEngine.EMBEDDED,
                warning = warning,
            ),
            logAttempt(
                attemptId,
                profile,
                stage,
                result = "connected",
                runtimeStatus = MarkVpnService.runtimeStatus(appContext),
            ),
            if (warning == null) DiagnosticLevel.INFO else DiagnosticLevel.WARNING,
        )
    }

    /**
     * False once disconnect or a failure handler has cleared the flag, even when the attempt id
     * still matches.
     */
    fun isCurrentEpoch(profileId: String?, attemptId: Long): Boolean =
        connectionEpochGate.flag.get() && connectionEpochGate.isCurrent(profileId, attemptId)

    /**
     * Accepts traffic evidence for the connection that a ticket describes. If the service still
     * runs the same request and verification epoch, it is told through ACTION_TRAFFIC_VERIFIED.
     * The method then waits up to 2 s for the status to show that request and epoch, throwing
     * TimeoutCancellationException if it does not. Only after a final ticket check does it mark
     * the snapshot verified.
     */
    suspend fun onTrafficVerified(ticket: VerificationTicket) {
        // Re-validated after the wait: the connection may have changed meanwhile.
        if (!isTicketCurrent(ticket)) {
            throw IllegalStateException("Connection changed during traffic verification.")
        }
        val requestId = ticket.requestId
        val verificationEpoch = ticket.verificationEpoch
        val network = requireNotNull(ticket.network)
        val status = MarkVpnService.statusView.value
        if (status.state == RuntimeState.RUNNING &&
            status.requestId == requestId &&
            status.verificationEpoch == verificationEpoch
        ) {
            val serviceContext = appContext.applicationContext
            val intent = Intent(appContext.applicationContext, MarkVpnService::class.java)
            intent.action = VpnIntents.ACTION_TRAFFIC_VERIFIED
            intent.putExtra("request_id", requestId)
            intent.putExtra("verification_epoch", verificationEpoch)
            intent.putExtra("verification_network", network)
            serviceContext.startService(intent)
        }
        // The wait runs even when no intent was sent. first returns at once if the present status
        // already matches.
        withTimeout(2_000L) {
            MarkVpnService.statusView.first {
                it.requestId == ticket.requestId && it.verificationEpoch == ticket.verificationEpoch
            }
        }
        if (!isTicketCurrent(ticket)) {
            throw IllegalStateException("Connection changed while accepting traffic evidence.")
        }
        trafficVerified = true
        // The snapshot is updated directly, bypassing transitionTo, so no stage check or
        // diagnostic is recorded, but the quick control state is still saved.
        val next = connectionState.value.copy(trafficVerified = true, updatedAt = RoutingRules.timestamp())
        connectionState.value = next
        persistState(next)
    }

    /**
     * Opens a new epoch for a connection that must wait for VPN permission, shows
     * PREPARING_VPN_PERMISSION and returns that epoch's id.
     */
    suspend fun awaitVpnPermission(profile: ConnectionProfile?): Long {
        val attemptId = connectionEpochGate.next(profile?.id)
        activeProfile.value = profile
        val stage = ConnectionStage.PREPARING_VPN_PERMISSION
        emitState(
            buildSnapshot(attemptId, profile, stage, ConnectionStatus.PREPARING, TunnelEngine.EMBEDDED),
            logAttempt(attemptId, profile, stage, result = "waiting_for_permission"),
        )
        return attemptId
    }

    /**
     * The gate for most snapshot changes. A snapshot whose attempt id the epoch gate rejects is
     * dropped first. Next the stage change is checked against the table below. An accepted
     * snapshot is published, saved to the quick control store and recorded as a diagnostic, in
     * that order.
     */
    suspend fun transitionTo(
        next: TunnelConnectionSnapshot,
        detail: String,
        level: DiagnosticLevel,
        message: String?,
    ) {
        val eventEpoch = next.attemptId
        val stage = next.stage
        if (!connectionEpochGate.isCurrent(null, eventEpoch)) {
            val currentEpoch = connectionEpochGate.epoch.get()
            Log.i(TAG, "[VPN][op=$eventEpoch] Ignored stale state=$stage; current=$currentEpoch")
            return
        }
        val current = connectionState.value
        val from = current.stage
        val allowed = when {
            // Repeating a stage and moving to ERROR or FAILED are always allowed, so a failure can
            // be shown from any stage. From a stopping stage only a disconnected stage may follow,
            // so a late runtime update cannot pull a stop back to connected.
            from == stage || stage == ConnectionStage.ERROR || stage == ConnectionStage.FAILED -> true
            // After a disconnect or failure, only the entry stages, a disconnect or a connected
            // stage may follow. The connected case is what lets the collector's adoption path go
            // straight to CONNECTED.
            from.isDisconnected() || from.isFailed() ->
                stage == ConnectionStage.PREPARING_VPN_PERMISSION ||
                    stage == ConnectionStage.CHECKING_ACCESS ||
                    stage == ConnectionStage.BUILDING_CONFIG ||
                    stage == ConnectionStage.STARTING_RUNTIME ||
                    stage == ConnectionStage.DISCONNECTING ||
                    stage.isConnected()

            from.isConnecting() ->
                stage.isConnecting() || stage.isRecovering() || stage.isConnected() || stage.isStopping()

            from.isConnected() -> stage.isConnected() || stage.isRecovering() || stage.isStopping()
            from.isRecovering() ->
                stage.isRecovering() || stage.isConnecting() || stage.isConnected() || stage.isStopping()

            from.isStopping() -> stage.isDisconnected()
            else -> false
        }
        if (!allowed) {
            Log.w(TAG, "[VPN][op=$eventEpoch] Rejected invalid transition ${current.stage} -> $stage")
            return
        }
        connectionState.value = next
        persistState(next)
        // Diagnostics are recorded last, and saveState swallows its own failures, so a storage
        // error cannot undo the published state.
        saveState(level, next.stage, detail, message)
    }

    /**
     * runCatching also catches CancellationException, so callers never see any failure from
     * recording a diagnostic.
     */
    suspend fun saveState(
        level: DiagnosticLevel,
        stage: ConnectionStage,
        detail: String,
        message: String?,
    ) {
        runCatching {
            profileRepository.recordDiagnostic(level, stage, detail, message)
        }
    }

    /**
     * Ends an attempt in ERROR; stale attempt ids are ignored. The runtime status is sampled
     * before any stop, so the log shows the state at the moment of failure. When stopRuntime is
     * set and the stop times out, this is only recorded as a warning and the error is still shown.
     * The profile's last error is stored, and the error is mapped to a short title and an action
     * text for the snapshot.
     */
    suspend fun handleFailure(
        attemptId: Long,
        profile: ConnectionProfile?,
        failure: ConnectionFailure,
        message: String?,
        stopRuntime: Boolean,
    ) {
        if (!connectionEpochGate.isCurrent(null, attemptId)) {
            val currentEpoch = connectionEpochGate.epoch.get()
            Log.w(TAG, "[VPN][op=$attemptId] Ignored stale ERROR; current=$currentEpoch")
            return
        }
        val runtimeStatus = MarkVpnService.runtimeStatus(appContext)
        if (stopRuntime && !MarkVpnService.stopAndAwait(appContext, 8_000L, 3_500L)) {
            saveState(
                DiagnosticLevel.WARNING,
                ConnectionStage.STOPPING,
                "vpn_cleanup_timeout attempt=$attemptId",
                message,
            )
        }
        val errorMessage = connectionErrorMessage(appContext, failure.error)
        // Wrapped in runCatching so that a database error does not keep the error state from being
        // shown.
        if (profile != null) {
            runCatching {
                profileRepository.profileDao.updateLastError(profile.id, errorMessage, RoutingRules.timestamp())
            }
        }
        val stage = ConnectionStage.ERROR
        val error = failure.error
        // Each when is used as a value with no else branch, so a new error value must be added to
        // both mappings. Several errors share the check-failed title and the try-again action.
        val chipText = appContext.getString(
            when (error) {
                ConnectionError.NoProfile -> R.string.connection_chip_no_profile
                ConnectionError.ProfileExpired -> R.string.connection_chip_profile_expired
                ConnectionError.NoAccess -> R.string.connection_chip_no_access
                ConnectionError.AccessCheckFailed -> R.string.connection_chip_check_failed
                ConnectionError.NoNetwork -> R.string.connection_chip_no_network
                ConnectionError.ServerUnavailable -> R.string.connection_chip_server_unavailable
                ConnectionError.InvalidProfile -> R.string.connection_chip_profile_error
                ConnectionError.VpnPermissionDenied -> R.string.connection_chip_vpn_permission
                ConnectionError.VpnServiceFailed, ConnectionError.TunnelFailed -> R.string.connection_chip_vpn_error
                ConnectionError.DnsFailed -> R.string.connection_chip_dns_failed
                ConnectionError.Timeout -> R.string.connection_chip_timeout
                ConnectionError.StopFailed,
                ConnectionError.RuntimeFailed,
                ConnectionError.ConfigFailed,
                ConnectionError.UnexpectedFailure,
                -> R.string.connection_chip_check_failed
            },
        )
        val actionText = appContext.getString(
            when (failure.error) {
                ConnectionError.NoProfile -> R.string.connection_action_choose_profile
                ConnectionError.ProfileExpired -> R.string.connection_action_update_profile
                ConnectionError.NoAccess -> R.string.connection_action_renew_access
                ConnectionError.AccessCheckFailed -> R.string.connection_action_try_again
                ConnectionError.NoNetwork -> R.string.connection_action_check_internet
                ConnectionError.ServerUnavailable -> R.string.connection_action_try_again
                ConnectionError.InvalidProfile -> R.string.connection_action_update_profile
                ConnectionError.VpnPermissionDenied -> R.string.connection_action_allow_vpn
                ConnectionError.VpnServiceFailed,
                ConnectionError.TunnelFailed,
                ConnectionError.DnsFailed,
                ConnectionError.Timeout,
                ConnectionError.StopFailed,
                ConnectionError.RuntimeFailed,
                ConnectionError.UnexpectedFailure,
                ConnectionError.ConfigFailed,
                -> R.string.connection_action_try_again
            },
        )
        transitionTo(
            buildSnapshot(
                attemptId,
                profile,
                stage,
                ConnectionStatus.ERROR,
                TunnelEngine.NONE,
                errorType = error,
                errorTitle = chipText,
                errorAction = actionText,
                errorMessage = errorMessage,
            ),
            logAttempt(
                attemptId,
                profile,
                stage,
                result = "final_error",
                mappedError = failure.error,
                rawException = failure.rootCauseClass,
                runtimeStatus = runtimeStatus,
            ),
            DiagnosticLevel.ERROR,
            message,
        )
    }

    /**
     * While connected or RECOVERING, restarts the runtime in place under a new epoch: the current
     * snapshot is kept, its error fields are cleared and it shows RECOVERING. In any other stage
     * it falls back to a full connect with the repository's active profile, or reports NoProfile
     * when there is none. connect is called after the lock is released, because connect takes
     * connectMutex itself and Mutex is not reentrant.
     */
    suspend fun reconnect() {
        var handled = false
        connectMutex.withLock {
            val stage = connectionState.value.stage
            if (!stage.isConnected() && stage != ConnectionStage.RECOVERING) {
                return@withLock
            }
            handled = true
            val profile = activeProfile.value ?: profileRepository.getActiveProfile()
            if (profile != null) {
                // validateProfile may throw here, which leaves the stage unchanged; withLock
                // releases the lock on the way out.
                validateProfile(profile)
            }
            val attemptId = connectionEpochGate.next(profile?.id)
            val recoveringStage = ConnectionStage.RECOVERING
            // copy keeps the existing counters, profile fields and connectedSince, which a fresh
            // buildSnapshot would rebuild.
            val next = connectionState.value.copy(
                attemptId = attemptId,
                stage = recoveringStage,
                status = ConnectionStatus.IDLE,
                errorType = null,
                errorAction = null,
                errorMessage = null,
                updatedAt = RoutingRules.timestamp(),
            )
            emitState(
                next,
                logAttempt(attemptId, profile, recoveringStage, result = "manual_reconnect_requested"),
            )
            // The restart is requested only if no other epoch replaced this one and the flag is
            // still set after the emit.
            if (connectionEpochGate.isCurrent(profile?.id, attemptId) && connectionEpochGate.flag.get()) {
                if (!MarkVpnService.restart(appContext)) {
                    error(appContext.getString(R.string.error_start_vpn))
                }
            }
        }
        if (handled) {
            return
        }
        val profile = profileRepository.getActiveProfile()
        if (profile != null) {
            connect(profile)
        } else {
            onNoActiveProfile()
        }
    }

    /**
     * While connected or RECOVERING, disconnects and then connects again with the same profile;
     * other stages are left alone. stateMutex serializes these pairs, while disconnect and connect
     * each take connectMutex on their own. The call returns only after the new attempt ends.
     */
    suspend fun processCommand() {
        stateMutex.withLock {
            val stage = connectionState.value.stage
            if (!stage.isConnected() && stage != ConnectionStage.RECOVERING) {
                return@withLock
            }
            val profile = activeProfile.value ?: profileRepository.getActiveProfile() ?: return@withLock
            disconnect()
            connect(profile)
        }
    }

    companion object {
        const val TAG = "TunnelConnectionSupervisor"
        /**
         * Three entries give three network checks, the first one immediate.
         */
        val NETWORK_RETRY_DELAYS = longArrayOf(0L, 500L, 1500L)
        /**
         * Two entries cover the waits between three access tries; there is no entry after the
         * third try, so no wait follows it.
         */
        val ACCESS_RETRY_DELAYS = longArrayOf(500L, 1500L)
    }
}
