package app.main

import app.vpn2.AccountUser
import app.vpn2.AppSettings

import app.ui.text.ErrorText

/**
 * Immutable settings-screen snapshot holding the account user, app settings, the text drafts, the
 * installed-app list with its counts, update, rule-set and public IP sub-states, a password-change
 * flag and a message. Every field has a default, so SettingsUiState() is a valid empty starting
 * state.
 */
public data class SettingsUiState(
    val user: AccountUser? = null,
    val settings: AppSettings = AppSettings(),
    val appVersion: String = "",
    val directDomainDraft: String = "",
    val vpnDomainDraft: String = "",
    val directCidrDraft: String = "",
    val appSearchDraft: String = "",
    val passwordDraft: String = "",
    val passwordRepeatDraft: String = "",
    val installedApps: List<Any?> = emptyList(),
    val allInstalledAppsCount: Int = 0,
    val directAppsCount: Int = 0,
    val vpnAppsCount: Int = 0,
    val update: UpdateUiState = UpdateUiState(),
    val ruleSet: RuleSetUiState = RuleSetUiState(),
    val publicIp: AppSelection = AppSelection(),
    val isChangingPassword: Boolean = false,
    val message: ErrorText? = null,
) {
}
