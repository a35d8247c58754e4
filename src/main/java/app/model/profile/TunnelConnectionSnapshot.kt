/*
 * Holds one immutable snapshot of a tunnel connection attempt: its stage, profile and location,
 * server endpoint, transport and TLS details, traffic rates and totals, errors and reconnect
 * count. As a data class it gives copy() for building a changed snapshot, and its equality
 * compares every field, so two snapshots that differ only in updatedAt are unequal.
 */
package app.model.profile

import app.vpn2.ConnectionMode
import app.vpn2.ConnectionStatus
import app.vpn2.RoutingRules

/**
 * Rates, totals and latency are nullable, so a value not yet measured (null) stays distinct from a
 * measured zero.
 */
data class TunnelConnectionSnapshot(
    val attemptId: Long,
    val stage: ConnectionStage,
    val profileId: String?,
    val profileName: String?,
    val requestedLocation: String?,
    val resolvedLocation: String?,
    val trafficVerified: Boolean,
    val protocol: ProtocolType?,
    val serverAddress: String?,
    val serverPort: Int?,
    val transportSummary: String?,
    val tlsSummary: String?,
    val tunnelMode: ConnectionMode,
    val legacyStatus: ConnectionStatus,
    val latencyMs: Int?,
    val downloadRateBytesPerSecond: Long?,
    val uploadRateBytesPerSecond: Long?,
    val totalRxBytes: Long?,
    val totalTxBytes: Long?,
    val connectionError: ConnectionError?,
    val connectionWarning: ProfileResult?,
    val errorChipLabel: String?,
    val suggestedAction: String?,
    val lastError: String?,
    val reconnectAttempt: Int,
    val runtimeMessage: String?,
    val connectedAtElapsedRealtime: Long?,
    val updatedAt: String,
) {
    /**
     * Builds the idle starting state: attempt 0, no profile or server, mode NONE, status IDLE, no
     * errors. updatedAt is read from RoutingRules.timestamp() on each call, so two default
     * snapshots can differ.
     */
    constructor() : this(
        attemptId = 0L,
        stage = ConnectionStage.IDLE,
        profileId = null,
        profileName = null,
        requestedLocation = null,
        resolvedLocation = null,
        trafficVerified = false,
        protocol = null,
        serverAddress = null,
        serverPort = null,
        transportSummary = null,
        tlsSummary = null,
        tunnelMode = ConnectionMode.NONE,
        legacyStatus = ConnectionStatus.IDLE,
        latencyMs = null,
        downloadRateBytesPerSecond = null,
        uploadRateBytesPerSecond = null,
        totalRxBytes = null,
        totalTxBytes = null,
        connectionError = null,
        connectionWarning = null,
        errorChipLabel = null,
        suggestedAction = null,
        lastError = null,
        reconnectAttempt = 0,
        runtimeMessage = null,
        connectedAtElapsedRealtime = null,
        updatedAt = RoutingRules.timestamp(),
    )
}
