package app.account

import app.settings3.SettingsRepository
import app.vpn.RuntimePolicyOverlay
import app.vpn.applyOverlay
import app.vpn2.AppSettings
import data.remote.AccessDecisionResponse
import data.remote.ApiService
import data.remote.RuntimeConfigRequest

/*
 * The names under which VpnRepository reaches the session, the API, the settings and the routing
 * overlay.
 */

/** Runs [block] with the session's "Bearer ..." header: [SessionManager.withAuth]. */
internal suspend fun <T> SessionManager.authenticated(block: suspend (String) -> T): T = withAuth(block)

/**
 * `GET mobile/vpn/access-decision` for the access profile [access_key] and the request's server
 * and mode.
 */
internal suspend fun ApiService.createAccessDecision(
    access_key: String,
    requestPayload: RuntimeConfigRequest,
    accessToken: String,
): AccessDecisionResponse = getVpnAccessDecision(
    accessToken,
    access_key,
    requestPayload.serverId,
    requestPayload.currentServerId,
    requestPayload.autoMode,
    requestPayload.deviceId,
)

/** Stores the chosen server, its country and its node tag, and whether automatic mode is kept. */
internal suspend fun SettingsRepository.saveSettings(
    selectedServerId: String?,
    serverCountry: String?,
    serverEndpoint: String?,
    useAutoSelect: Boolean,
) = saveSettings(
    serverId = selectedServerId.orEmpty(),
    routeId = serverCountry.orEmpty(),
    protocolVariantId = serverEndpoint.orEmpty(),
    autoMode = useAutoSelect,
)

/** The routing overlay applied to a runtime config for its selected outbound. */
internal fun RuntimePolicyOverlay.applyOverlay(
    configText: String,
    settings: AppSettings,
    selectedOutboundTag: String,
): String = applyOverlay(configText = configText, settings = settings, outboundTag = selectedOutboundTag)
