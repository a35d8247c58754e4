package app.routing

import app.main.AppSelection
import app.main.ProfileRoute
import app.main.RuleSetUiState
import app.main.SettingsUiExtras
import app.main.UpdateUiState
import app.ui.text.ErrorText

/** Builds [SettingsUiExtras] from the names the route resolver passes. */
fun SettingsUiExtras(
    update: UpdateUiState,
    ruleSet: RuleSetUiState,
    packageVisibility: AppSelection,
    debugLog: ProfileRoute,
    readiness: ErrorText?,
): SettingsUiExtras = SettingsUiExtras(
    update = update,
    ruleSet = ruleSet,
    publicIp = packageVisibility,
    passwordChange = debugLog,
    message = readiness,
)
