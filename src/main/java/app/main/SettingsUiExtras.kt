package app.main

import app.ui.text.ErrorText

/**
 * Immutable holder that bundles the update, rule-set, public IP, password-change and message
 * values.
 */
data class SettingsUiExtras(
    val update: UpdateUiState,
    val ruleSet: RuleSetUiState,
    val publicIp: AppSelection,
    val passwordChange: ProfileRoute,
    val message: ErrorText?,
)
