/*
 * Snapshot of a VPN connection; the no-argument default is IDLE with mode NONE, all details null
 * and no fallback recommended.
 */
package app.vpn2

data class VpnConnectionState(
    val status: ConnectionStatus = ConnectionStatus.IDLE,
    val tunnelMode: ConnectionMode = ConnectionMode.NONE,
    val routeName: String? = null,
    val locationName: String? = null,
    val protocolLabel: String? = null,
    val latencyMs: Int? = null,
    val fallbackReason: ErrorKind? = null,
    val detailMessage: String? = null,
    val fallbackRecommended: Boolean = false,
)
