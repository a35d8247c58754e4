package app.vpn2

/**
 * The advanced tunnel flags of AppSettings (positional order as AppSettings builds them).
 * [lanAccess] lets local-network traffic bypass the tunnel; the screens and the routing code read
 * it as allowLanAccess, bypassLan and privateNetworkDirect.
 */
data class LogEntity(
    val strictRoute: Boolean,
    val hijackDns: Boolean,
    val trafficSniffing: Boolean,
    val lanAccess: Boolean,
) {
    val allowLanAccess: Boolean get() = lanAccess
    val bypassLan: Boolean get() = lanAccess
    val privateNetworkDirect: Boolean get() = lanAccess
}
