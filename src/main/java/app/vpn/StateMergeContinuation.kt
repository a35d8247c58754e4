/*
 * Merges a candidate connection state into the current one according to the fallback mode, and
 * builds the UI states for adding a connection, the session, app routing rules and the routing
 * screen. The merge reads the FallbackSnapshot produced when a fallback is requested. The app
 * filter and the routing screen take their package counts from the saved routing overrides rather
 * than from drafts or from filtered lists.
 */
package app.vpn

import app.billing.SessionState
import app.messages.ErrorMessage2
import app.model.profile.ManualProfileDraft
import app.screens.getCountryKey
import app.screens.getCountrySlug
import app.screens.getDisplayName
import app.settings4.ScreenState
import app.settings4.TunnelAppRulesUiState
import app.settings4.TunnelRoutingDrafts
import app.settings4.TunnelRoutingMessage
import app.tunnel.ui2.AddConnectionUiState
import app.vpn2.AccountUser
import app.vpn2.AppSettings
import app.vpn2.ConnectionMode
import app.vpn2.ConnectionStatus
import app.vpn2.InstalledAppInfo
import app.vpn2.RoutingRules
import app.vpn2.SubscriptionInfo
import app.vpn2.VpnConnectionState
import app.vpn2.VpnProfile

/**
 * In INTERNAL mode an idle current state adopts the candidate, or resets to a default state if the
 * candidate is idle too; a non-idle current state is kept. EXTERNAL mode always keeps the current
 * state.
 */
private fun mergeFallbackState(
    snapshot: FallbackSnapshot,
    current: VpnConnectionState,
    candidate: VpnConnectionState,
): VpnConnectionState = when (snapshot.activeMode) {
    ConnectionMode.INTERNAL -> if (current.status == ConnectionStatus.IDLE) {
        if (candidate.status != ConnectionStatus.IDLE) candidate else VpnConnectionState()
    } else current
    ConnectionMode.EXTERNAL -> current
    // Only status, tunnelMode and fallbackRecommended come from the candidate. Route, location,
    // protocol and latency are rebuilt from the requested server, and they become null when no
    // server was requested.
    ConnectionMode.FALLBACK -> {
        val server = snapshot.requestedServer
        current.copy(
            status = candidate.status,
            tunnelMode = candidate.tunnelMode,
            routeName = server?.getDisplayName(),
            locationName = server?.let { getCountrySlug(it) },
            protocolLabel = server?.getCountryKey(),
            latencyMs = server?.latencyMs,
            fallbackReason = snapshot.fallbackReason,
            detailMessage = snapshot.fallbackDetail,
            fallbackRecommended = candidate.fallbackRecommended,
        )
    }
}

/**
 * Saving always ends here, so isSaving is cleared whether or not an error is present.
 */
private fun mergeAddConnectionState(
    state: AddConnectionUiState,
    error: ErrorMessage2?,
    manualDraft: ManualProfileDraft,
) = state.copy(error = error, manualDraft = manualDraft, isSaving = false)

private fun sessionState(
    user: AccountUser?,
    subscription: SubscriptionInfo?,
    profiles: List<VpnProfile>,
) = SessionState(
    account = user,
    subscription = subscription,
    profiles = profiles,
)

private fun filterApps(
    settings: AppSettings,
    apps: List<InstalledAppInfo>,
    query: String,
): TunnelAppRulesUiState {
    // The trimmed text is used for matching, while the raw query is kept for display. A query of "
    // maps " matches a label such as "City Maps", and a blank query keeps every app.
    val search = query.trim()
    // installedCount counts all apps, not just the filtered ones.
    return TunnelAppRulesUiState(
        query = query,
        apps = apps.filter { app ->
            search.isBlank() || app.label.contains(search, ignoreCase = true) ||
                app.packageName.contains(search, ignoreCase = true)
        },
        installedCount = apps.size,
        directCount = settings.routingOverrides.directPackages.size,
        vpnCount = settings.routingOverrides.vpnPackages.size,
    )
}

/**
 * The package counts come from saved settings. draftsDirty is true when a draft's lines differ
 * from the saved entries.
 */
private fun routingScreenState(
    settings: AppSettings,
    drafts: TunnelRoutingDrafts,
    message: TunnelRoutingMessage?,
) = ScreenState(
    settings = settings,
    savedMode = RoutingRules.resolveMode(settings.regionalRoutingMode, settings.routingOverrides),
    draftsDirty = listOf(
        drafts.directDomains to settings.routingOverrides.directDomains,
        drafts.vpnDomains to settings.routingOverrides.vpnDomains,
        drafts.directCidrs to settings.routingOverrides.directCidrs,
    ).any { (draft, saved) -> draft.lines().map { it.trim() }.filter { it.isNotEmpty() }.toSet() != saved },
    directDomains = drafts.directDomains,
    vpnDomains = drafts.vpnDomains,
    directCidrs = drafts.directCidrs,
    directPackages = settings.routingOverrides.directPackages.size,
    vpnPackages = settings.routingOverrides.vpnPackages.size,
    message = message,
)
