/*
 * Holds the search text, the listed apps and three app counts as one immutable value.
 */
package app.settings4

internal data class TunnelAppRulesUiState(
    val searchQuery: String,
    val apps: List<TunnelAppUi>,
    val totalAppsCount: Int,
    val directAppsCount: Int,
    val vpnAppsCount: Int
)
