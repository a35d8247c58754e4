/*
 * Holds reset confirmation, reset progress, an optional message resource and a warning flag, all
 * with defaults.
 */
package app.settings4

internal data class TunnelSettingsRecoveryState(
    val showResetConfirmation: Boolean = false,
    val isResetting: Boolean = false,
    val messageRes: Int? = null,
    val isWarning: Boolean = false
)
