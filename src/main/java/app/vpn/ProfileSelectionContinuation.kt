/*
 * Chooses the server and profile behind the current connection and combines them with the live
 * tunnel state into one ConnectionDetails record. connectionDetails first picks a server according
 * to the settings' selection mode, then derives the profile from that server. Any field the live
 * state already carries takes precedence over values derived from the server. The small builder
 * functions package a fallback request and a diagnostics screen state without adding logic of
 * their own.
 */
package app.vpn

import app.common.ReportedException
import app.model.profile.ConnectionProfile
import app.model.profile.TunnelConnectionSnapshot
import app.screens.getCountryKey
import app.screens.getCountrySlug
import app.screens.getDisplayName
import app.servers.isPlainTransport
import app.tunnel.ui3.TunnelDiagnosticsUiState
import app.vpn2.AppSettings
import app.vpn2.AuthMode
import app.vpn2.ConnectionMode
import app.vpn2.ErrorKind
import app.vpn2.ExternalPolicy
import app.vpn2.ServerNode
import app.vpn2.VpnConnectionState
import app.vpn2.VpnProfile

/**
 * Profile statuses accepted when the chosen server names no matching profile; the first profile
 * whose status is in this set is used.
 */
private val RecommendedStates = setOf("active", "expiring", "trial")

/**
 * Packs the requested mode, error and server into the snapshot that mergeFallbackState reads when
 * it combines connection states.
 */
private fun fallbackSnapshot(
    mode: ConnectionMode,
    error: ErrorKind?,
    detail: String?,
    server: ServerNode?,
) = FallbackSnapshot(
    activeMode = mode,
    fallbackReason = error,
    fallbackDetail = detail,
    requestedServer = server,
)

private fun connectionDetails(
    state: VpnConnectionState,
    profiles: List<VpnProfile>,
    servers: List<ServerNode>,
    settings: AppSettings,
): ConnectionDetails {
    // A missing or unknown selectedId leaves selected null, so both selection chains fall through
    // to their later candidates.
    val selectedId = settings.selectedServerId
    val mode = settings.serverSelectionMode
    val server: ServerNode? = if (servers.isEmpty()) {
        null
    } else {
        val selected = selectedId?.let { id -> servers.firstOrNull { it.id == id } }
        // The first mode prefers usable servers before the user's choice; the second keeps the user's choice.
        when (mode.ordinal) {
            // Each step of the chain is tried in order. For example, if the preferred server is
            // not plain transport but the selected one is, the selected server wins;
            // servers.lastOrNull() is reached only when no earlier rule matches.
            0 -> servers.firstOrNull { it.isPreferred }?.takeIf { it.isPlainTransport() }
                ?: selected?.takeIf { it.isPlainTransport() }
                ?: servers.firstOrNull { it.isRecommended }?.takeIf { it.isPlainTransport() }
                ?: servers.firstOrNull { it.isPlainTransport() }
                ?: selected
                ?: servers.firstOrNull { it.isPreferred }
                ?: servers.firstOrNull { it.isRecommended }
                ?: servers.lastOrNull()
            // The user's selection always wins here, even when it is not plain transport.
            1 -> selected
                ?: servers.firstOrNull { it.isPreferred }
                ?: servers.firstOrNull { it.isPlainTransport() }
                ?: servers.lastOrNull()
            else -> throw ReportedException()
        }
    }
    // This is null when profiles is empty, and also when no server was chosen and the list is
    // empty.
    val profile = server?.let { selected -> profiles.firstOrNull { it.id == selected.profileId } }
        ?: profiles.firstOrNull { it.status in RecommendedStates } ?: profiles.lastOrNull()
    if (settings.engineMode != ExternalPolicy.EXTERNAL_ONLY && mode != AuthMode.AUTO && server != null) {
        server.isPlainTransport()
    }
    // Live state fields override server-derived ones, and updatedAt records the wall-clock time at
    // which the record was built.
    return ConnectionDetails(
        state.status,
        state.tunnelMode,
        profile?.name,
        state.locationName ?: server?.let { getCountrySlug(it) },
        state.routeName ?: server?.getDisplayName(),
        state.protocolLabel ?: server?.getCountryKey(),
        state.latencyMs ?: server?.latencyMs,
        state.fallbackReason,
        state.detailMessage,
        updatedAt = System.currentTimeMillis(),
    )
}

private fun tunnelDiagnosticsState(
    snapshot: TunnelConnectionSnapshot,
    activeProfile: ConnectionProfile?,
    recentResults: List<TunnelProfileTestRecord>,
    connectionSummary: String,
) = TunnelDiagnosticsUiState(
    snapshot = snapshot,
    activeProfile = activeProfile,
    recentResults = recentResults,
    connectionSummary = connectionSummary,
)
