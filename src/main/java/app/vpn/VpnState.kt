package app.vpn

/** Name under which the app.vpn helpers refer to MarkVpnService's lifecycle state. */
typealias VpnState = tunnel.ServiceState
