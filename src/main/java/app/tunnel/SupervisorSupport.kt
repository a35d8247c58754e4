package app.tunnel

import android.content.Context
import app.mapping.ProfileRepository
import app.model.profile.ConnectionError
import app.model.profile.ConnectionProfile
import app.model.profile.ConnectionStage
import app.model.profile.ProfileResult
import app.model.profile.ProtocolType
import app.model.profile.TunnelConnectionSnapshot
import app.subscription.TunnelImporter
import app.vpn.ConnectionDetails
import app.vpn.EmbeddedTunnelController
import app.vpn.EmbeddedVpnRuntimeState
import app.vpn.QuickControlsStore
import app.vpn.RuntimeState
import app.vpn.UnderlyingNetworkMonitor
import app.vpn.coreRunningFlow
import app.vpn.foregroundFlow
import app.vpn.tunUpFlow
import app.vpn2.AppSettings
import app.vpn2.ConnectionMode
import app.vpn2.ConnectionStatus
import app.vpn2.EmbeddedRuntimeConfig
import app.vpn2.RoutingMode
import app.vpn2.ServerNode
import app.vpn2.VpnProfile
import diagnostics.isManaged
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject
import site.elrivan.mobilevpn.vpn.MarkVpnService
import tunnel.TunnelStatus
import vpn.QuickControlState

/*
 * The names under which TunnelConnectionSupervisor reaches the rest of the app: the profile's
 * fields, the snapshot's fields, the service's status and its start/stop through
 * EmbeddedTunnelController, the quick controls store and the profile repository.
 */

// ---- the profile ----

val ConnectionProfile.revoked: Boolean get() = isRevoked
val ConnectionProfile.accessProfileId: String? get() = backendAccessProfileId

/** A V2 runtime candidate carries "v2-runtime" as its remote version. */
val ConnectionProfile.runtimeVersion: String? get() = remoteVersion
val ConnectionProfile.accountId: Any? get() = ownerBackendUserId ?: ownerTelegramId
val ConnectionProfile.subscriptionId: String? get() = subscriptionUrl
val ConnectionProfile.accessToken: String? get() = hiddifyUuid

/** The rows keep no access expiry of their own. */
val ConnectionProfile.accessExpiresAt: String? get() = null

/** "MARKTUN" for a profile the provider manages, else none. */
val ConnectionProfile.provider: String?
    get() = if (profileSource.isManaged()) "MARKTUN" else null

/** The profile as the embedded tunnel's start request describes it. */
fun ConnectionProfile.toVpnProfile(): VpnProfile = VpnProfile(
    id = id,
    profileName = name,
    seatIndex = 0,
    status = if (isRevoked) "revoked" else "active",
    statusLabel = sourceLabel ?: name,
    planName = "",
    expiresAt = null,
    expiresAtLabel = null,
    daysLeft = null,
    subscriptionUrl = subscriptionUrl,
    profileUrl = sourceUri,
    importUrl = sourceUri,
    shortSlug = null,
    shortUrl = null,
    portalUrl = null,
    hiddifyUuid = hiddifyUuid,
    note = null,
    source = profileSource,
    entitlementPolicy = entitlementPolicy,
    ownerBackendUserId = ownerBackendUserId,
    ownerTelegramId = ownerTelegramId,
    backendAccessProfileId = backendAccessProfileId,
    backendServerId = backendServerId,
    isRevoked = isRevoked,
    region = region,
)

// ---- the connection snapshot ----

/** A snapshot as the supervisor builds it, under the snapshot's field names. */
fun TunnelConnectionSnapshot(
    attemptId: Long,
    stage: ConnectionStage,
    profileId: String?,
    provider: String?,
    requestedLocation: String?,
    resolvedLocation: Int?,
    trafficVerified: Boolean,
    protocol: ProtocolType?,
    serverAddress: String?,
    serverPort: Int?,
    transportSummary: String?,
    tlsSummary: String?,
    engine: ConnectionMode,
    status: ConnectionStatus,
    proxyPort: Int?,
    txBytes: Long?,
    rxBytes: Long?,
    txRate: Long?,
    rxRate: Long?,
    errorType: ConnectionError?,
    warning: ProfileResult?,
    errorTitle: String?,
    errorAction: String?,
    errorMessage: String?,
    retry: Int,
    detail: String?,
    connectedSince: Long?,
    updatedAt: String,
): TunnelConnectionSnapshot = TunnelConnectionSnapshot(
    attemptId = attemptId,
    stage = stage,
    profileId = profileId,
    profileName = provider,
    requestedLocation = requestedLocation,
    resolvedLocation = resolvedLocation?.toString(),
    trafficVerified = trafficVerified,
    protocol = protocol,
    serverAddress = serverAddress,
    serverPort = serverPort,
    transportSummary = transportSummary,
    tlsSummary = tlsSummary,
    tunnelMode = engine,
    legacyStatus = status,
    latencyMs = null,
    downloadRateBytesPerSecond = rxRate,
    uploadRateBytesPerSecond = txRate,
    totalRxBytes = rxBytes,
    totalTxBytes = txBytes,
    connectionError = errorType,
    connectionWarning = warning,
    errorChipLabel = errorTitle,
    suggestedAction = errorAction,
    lastError = errorMessage,
    reconnectAttempt = retry,
    runtimeMessage = detail,
    connectedAtElapsedRealtime = connectedSince,
    updatedAt = updatedAt,
)

/** A copy with the supervisor's field names. */
fun TunnelConnectionSnapshot.copy(
    attemptId: Long = this.attemptId,
    stage: ConnectionStage = this.stage,
    status: ConnectionStatus = this.legacyStatus,
    errorType: ConnectionError? = this.connectionError,
    errorAction: String? = this.suggestedAction,
    errorMessage: String? = this.lastError,
    updatedAt: String = this.updatedAt,
): TunnelConnectionSnapshot = copy(
    attemptId = attemptId,
    stage = stage,
    legacyStatus = status,
    connectionError = errorType,
    suggestedAction = errorAction,
    lastError = errorMessage,
    updatedAt = updatedAt,
)

/** The supervisor keeps the provider in the snapshot's name slot ("MARKTUN" or none). */
val TunnelConnectionSnapshot.provider: String? get() = profileName
val TunnelConnectionSnapshot.status: ConnectionStatus get() = legacyStatus
val TunnelConnectionSnapshot.engine: ConnectionMode get() = tunnelMode
val TunnelConnectionSnapshot.errorMessage: String? get() = lastError
val TunnelConnectionSnapshot.errorAction: String? get() = suggestedAction
val TunnelConnectionSnapshot.detail: String? get() = runtimeMessage
val TunnelConnectionSnapshot.retry: Int get() = reconnectAttempt

/** The snapshot carries no local proxy port. */
val TunnelConnectionSnapshot.proxyPort: Int? get() = null

// ---- failures ----

typealias FailureSeverity = ConnectionKind

/** A failure with the raw exception's class name, as the supervisor builds it. */
fun ConnectionFailure(error: ConnectionError, rootCauseClass: String?): ConnectionFailure =
    ConnectionFailure(error, rawClassName = rootCauseClass)

val ConnectionFailure.severity: ConnectionKind get() = kind
val ConnectionFailure.rootCauseClass: String? get() = rawClassName

/** The error's name in the attempt log, e.g. "NoNetwork". */
val ConnectionError.label: String get() = javaClass.simpleName

// ---- the service ----

typealias TunnelEndpoint = app.vpn.TunnelEndpoint

/** An endpoint when both halves are known. */
fun TunnelEndpoint(host: String?, port: Int?): TunnelEndpoint? =
    if (host != null && port != null) app.vpn.TunnelEndpoint(host, port) else null

private fun TunnelStatus.toRuntimeState(): EmbeddedVpnRuntimeState = EmbeddedVpnRuntimeState(
    requestId = requestId,
    verificationEpoch = verificationEpoch,
    trafficVerified = trafficVerified,
    status = phase,
    vpnState = serviceState,
    sessionName = sessionName,
    serverName = serverName,
    latencyMs = latencyMs,
    message = message,
    reconnectAttempt = reconnectAttempt,
    lastReconnectReason = reconnectReason,
    downloadRateBytesPerSecond = rxRate,
    uploadRateBytesPerSecond = txRate,
    totalRxBytes = totalRx,
    totalTxBytes = totalTx,
)

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
private object RuntimeStatusView : StateFlow<EmbeddedVpnRuntimeState> {
    override val value: EmbeddedVpnRuntimeState get() = MarkVpnService.status.value.toRuntimeState()
    override val replayCache: List<EmbeddedVpnRuntimeState> get() = listOf(value)
    override suspend fun collect(collector: FlowCollector<EmbeddedVpnRuntimeState>): Nothing {
        MarkVpnService.status.map { it.toRuntimeState() }.distinctUntilChanged().collect(collector)
        awaitCancellation()
    }
}

/** The service's published status, in the runtime-state shape the supervisor reads. */
val MarkVpnService.Companion.statusView: StateFlow<EmbeddedVpnRuntimeState> get() = RuntimeStatusView

val EmbeddedVpnRuntimeState.state: RuntimeState get() = status
val EmbeddedVpnRuntimeState.lastEvent: String? get() = message
val EmbeddedVpnRuntimeState.restartCount: Int get() = reconnectAttempt
val EmbeddedVpnRuntimeState.proxyPort: Int? get() = null
val EmbeddedVpnRuntimeState.txBytes: Long? get() = totalTxBytes
val EmbeddedVpnRuntimeState.rxBytes: Long? get() = totalRxBytes
val EmbeddedVpnRuntimeState.txRate: Long? get() = uploadRateBytesPerSecond
val EmbeddedVpnRuntimeState.rxRate: Long? get() = downloadRateBytesPerSecond

/**
 * The service as the supervisor's attempt log reads it. The flags below are read live from the
 * service when the log line is written, right after this call.
 */
fun MarkVpnService.Companion.runtimeStatus(context: Context): ConnectionDetails {
    val snapshot = EmbeddedTunnelController.currentState(context)
    return ConnectionDetails(
        status = when {
            status.value.phase == RuntimeState.ERROR -> ConnectionStatus.ERROR
            snapshot.isConnected -> ConnectionStatus.CONNECTED
            snapshot.runtimeActive || snapshot.tunnelActive -> ConnectionStatus.CONNECTING
            else -> ConnectionStatus.IDLE
        },
        mode = if (snapshot.runtimeActive) ConnectionMode.EMBEDDED else ConnectionMode.NONE,
        detailMessage = status.value.message,
    )
}

val ConnectionDetails.running: Boolean get() = MarkVpnService.status.value.phase == RuntimeState.RUNNING
val ConnectionDetails.serviceRunning: Boolean get() = MarkVpnService.foregroundFlow.value
val ConnectionDetails.tunUp: Boolean get() = MarkVpnService.tunUpFlow.value
val ConnectionDetails.coreRunning: Boolean get() = MarkVpnService.coreRunningFlow.value
val ConnectionDetails.networkAvailable: Boolean get() = UnderlyingNetworkMonitor.state.value.isAvailable

/** The status after a failed start, for the attempt log. */
@Suppress("UNUSED_PARAMETER")
fun MarkVpnService.Companion.diagnoseFailure(context: Context, host: String?, port: Int?): ConnectionDetails =
    runtimeStatus(context)

/** Starts the tunnel through the service's START and returns its request id once it runs. */
suspend fun MarkVpnService.Companion.startEmbeddedRuntime(
    context: Context,
    runtimeConfig: EmbeddedRuntimeConfig,
    profile: ConnectionProfile,
    target: TunnelEndpoint?,
    settings: AppSettings,
): Long = EmbeddedTunnelController.startTunnel(
    context,
    runtimeConfig,
    profile.toVpnProfile(),
    settings.selectedServerId ?: runtimeConfig.selectedServer.id,
    settings.selectedServerId == null,
    target?.host,
    target?.port,
)

suspend fun MarkVpnService.Companion.stopAndAwait(context: Context, firstTimeoutMs: Long, retryTimeoutMs: Long): Boolean =
    EmbeddedTunnelController.stopWithTimeouts(context, firstTimeoutMs, retryTimeoutMs)

suspend fun MarkVpnService.Companion.stopRuntime(context: Context): Boolean =
    EmbeddedTunnelController.stopTunnel(context)

/** Asks the running service to reconnect; false when no connection is wanted. */
fun MarkVpnService.Companion.restart(context: Context): Boolean =
    EmbeddedTunnelController.requestReconnect(context)

val EmbeddedRuntimeConfig.server: ServerNode get() = selectedServer

// ---- quick controls ----

fun QuickControlsStore.save(state: QuickControlState) = saveState(
    ConnectionDetails(
        status = state.status,
        mode = state.engine,
        profileName = state.provider,
        locationName = state.host,
        routeName = state.port?.toString(),
        protocolLabel = state.protocol,
        detailMessage = state.message,
        trafficVerified = state.trafficVerified,
        updatedAt = state.updatedAtMillis,
    ),
)

/** The saved state's provider, host and port, as [save] stores them. */
val ConnectionDetails.provider: String? get() = profileName
val ConnectionDetails.host: String? get() = locationName
val ConnectionDetails.port: Int? get() = routeName?.toIntOrNull()

// ---- the profile repository ----

suspend fun ProfileRepository.getActiveProfile(): ConnectionProfile? = getActiveConnectionProfile()

suspend fun ProfileRepository.markActive(profileId: String) = setActiveProfile(profileId)

/**
 * The backend's runtime config for a MARKTUN profile, through the request the container gave the
 * repository; without one the access check fails and the supervisor falls back to a config
 * approved earlier.
 */
suspend fun ProfileRepository.requestRuntimeConfig(profile: ConnectionProfile): EmbeddedRuntimeConfig =
    runtimeConfigSource?.invoke(profile)
        ?: throw ConnectionException(ConnectionError.AccessCheckFailed, "MARKTUN access check is not available.")

// ---- the importer and the overlay ----

/** The routing and DNS policy applied to a built runtime config. */
fun app.vpn.RuntimePolicyOverlay.applyOverlay(configText: String, settings: AppSettings, outboundTag: String): String =
    apply(configText, settings, outboundTag)

/**
 * The runtime config for a profile's config: the profile's outbounds with a TUN inbound and a
 * route to [outboundTag] added where the config has none.
 */
@Suppress("UNUSED_PARAMETER")
fun TunnelImporter.buildConfig(configText: String, outboundTag: String, routingMode: RoutingMode): String {
    val root = JSONObject(configText)
    val inbounds = root.optJSONArray("inbounds") ?: JSONArray().also { root.put("inbounds", it) }
    val hasTun = (0 until inbounds.length()).any { inbounds.optJSONObject(it)?.optString("type") == "tun" }
    if (!hasTun) {
        inbounds.put(
            JSONObject()
                .put("type", "tun")
                .put("tag", "tun-in")
                .put("address", JSONArray().put("172.19.0.1/30"))
                .put("mtu", 9000)
                .put("auto_route", true)
                .put("strict_route", true),
        )
    }
    val route = root.optJSONObject("route") ?: JSONObject().also { root.put("route", it) }
    if (!route.has("final")) route.put("final", outboundTag)
    return root.toString()
}

/** The ticket's verification epoch. */
val VerificationTicket.verificationEpoch: Long get() = epoch

/** The network the tunnel runs over now. */
val UnderlyingNetworkMonitor.network: android.net.Network? get() = underlyingNetwork

/** A diagnostic whose details may be missing. */
suspend fun ProfileRepository.recordDiagnostic(
    level: app.model.profile.DiagnosticLevel,
    stage: ConnectionStage,
    message: String,
    details: String?,
) = recordDiagnostic(level, stage, message, details.orEmpty())
