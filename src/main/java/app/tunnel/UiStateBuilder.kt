/*
 * Assembles UI and monitor state values from the pieces passed in; each method only wraps or
 * copies its inputs into a new object and keeps no state of its own.
 */
package app.tunnel

import app.main.SettingsDraftState
import app.main.SettingsUiExtras
import app.main.SettingsUiState
import app.model.profile.ConnectionProfile
import app.vpn2.AppSettings
import app.vpn.EmbeddedVpnRuntimeState
import app.vpn.LatencyMonitorSpec

class UiStateBuilder {
    suspend fun buildEmbeddedState(
        state: EmbeddedVpnRuntimeState,
        profile: ConnectionProfile,
    ): Pair<EmbeddedVpnRuntimeState, ConnectionProfile> =
        Pair(state, profile)

    suspend fun buildLatencySpec(
        servers: List<Server>,
        settings: AppSettings,
    ): LatencyMonitorSpec =
        LatencyMonitorSpec(servers, settings.latencyTarget)

    /**
     * The first triple fills the direct domain, VPN domain and CIDR drafts in order; the second
     * fills app search and the two password drafts.
     */
    suspend fun buildDraftState(
        draft: Triple<String, String, String>,
        secondDraft: Triple<String, String, String>,
    ): SettingsDraftState =
        SettingsDraftState(
            directDomainDraft = draft.first,
            vpnDomainDraft = draft.second,
            directCidrDraft = draft.third,
            appSearchDraft = secondDraft.first,
            passwordDraft = secondDraft.second,
            passwordRepeatDraft = secondDraft.third,
        )

    /**
     * Returns a copy of state in which only these five fields come from extras; every other field
     * keeps its current value.
     */
    suspend fun buildUiState(
        state: SettingsUiState,
        extras: SettingsUiExtras,
    ): SettingsUiState =
        state.copy(
            update = extras.update,
            ruleSet = extras.ruleSet,
            isChangingPassword = extras.passwordState.isChangingPassword,
            publicIp = extras.publicIp,
            message = extras.message,
        )
}
