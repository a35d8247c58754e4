package app.main

import uitext.ErrorMessage2

/**
 * Groups the update, rule-set, public-IP and password-change state with one optional message.
 */
data class SettingsUiExtras(
    val update: UpdateUiState,
    val ruleSet: RuleSetUiState,
    val publicIp: AppSelection,
    val passwordChange: ProfileRoute,
    val message: ErrorMessage2?,
)
