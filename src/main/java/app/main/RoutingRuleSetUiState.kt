/*
 * Tracks rule-set loading as a flag, manifest and error, defaulting empty.
 */
package app.main

import app.ui.text.ErrorText
import app.vpn2.RuleSet

data class RoutingRuleSetUiState(
    val isLoading: Boolean = false,
    val manifest: RuleSet? = null,
    val error: ErrorText? = null,
)
