/*
 * Pairs an app split mode with selected package names, none by default.
 */
package app.vpn2

data class AppSplitTunnelingSettings(
    val mode: AppSplitMode = DefaultSettings.appSplitMode,
    val selectedPackages: Set<String> = emptySet(),
)
