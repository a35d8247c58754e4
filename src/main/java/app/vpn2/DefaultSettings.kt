/*
 * Holds one fixed default per settings field, readable without building settings; defaults()
 * instead returns a new AppSettings built from its constructor's defaults.
 */
package app.vpn2

import locale.AppLanguage

/** The default value of each AppSettings field. */
object DefaultSettings {
    val language: AppLanguage = AppLanguage.SYSTEM
    val engineMode: ExternalPolicy = ExternalPolicy.EMBEDDED_PRIMARY
    val serverSelectionMode: AuthMode = AuthMode.AUTO
    val routingMode: RoutingMode = RoutingMode.FULL_TUNNEL
    val dnsMode: DnsMode = DnsMode.AUTOMATIC
    /**
     * MINUTES_5 carries intervalMs 300_000, so latencies are measured every five minutes.
     */
    val latencyCheckInterval: LatencyCheckInterval = LatencyCheckInterval.MINUTES_5
    val regionalRoutingMode: RegionalRoutingMode = RegionalRoutingMode.OFF
    val uiDensity: UiDensity = UiDensity.COMFORTABLE
    val themeMode: AppThemeMode = AppThemeMode.SYSTEM
    val appSplitMode: AppSplitMode = AppSplitMode.EXCLUDE_LIST
    val defaultSource: DomainSplitMode = DomainSplitMode.BYPASS_SELECTED

    fun defaults(): AppSettings = AppSettings()
}
