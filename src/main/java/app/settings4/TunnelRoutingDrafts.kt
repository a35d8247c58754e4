/*
 * Holds three raw routing text fields together as one immutable value.
 */
package app.settings4

data class TunnelRoutingDrafts(
    val directDomains: String,
    val vpnDomains: String,
    val directCidrs: String,
)
