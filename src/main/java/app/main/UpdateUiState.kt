/*
 * Holds the outcome of an app update check for display, with every field defaulted.
 */
package app.main

import app.vpn2.AppUpdateInfo
import app.ui.text.ErrorText

data class UpdateUiState(
    val isChecking: Boolean = false,
    val hasUpdate: Boolean = false,
    val latest: AppUpdateInfo? = null,
    val message: ErrorText? = null,
)
