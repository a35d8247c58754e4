/*
 * Holds loading flag, manifest and error, all empty by default.
 */
package app.main

import app.ui.text.ErrorText
import app.vpn2.RuleSet

data class RuleSetUiState(
    val isLoading: Boolean = false,
    val manifest: RuleSet? = null,
    val error: ErrorText? = null,
)
