/*
 * Pairs a split mode with a domain set; the defaults give DefaultSettings.defaultSource and no
 * domains.
 */
package app.vpn2

data class DomainSplitTunnelingSettings(
    val mode: DomainSplitMode = DefaultSettings.defaultSource,
    val domains: Set<String> = emptySet(),
)
