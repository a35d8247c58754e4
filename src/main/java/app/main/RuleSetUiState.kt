package app.main

import app.errors.ErrorMessage2
import app.vpn2.RuleSet

/**
 * Same fields and defaults as RoutingRuleSetUiState, but a separate type.
 */
data class RuleSetUiState(
    val isLoading: Boolean = false,
    val manifest: RuleSet? = null,
    val error: ErrorMessage2? = null,
)
