package app.vpn

/** Name under which the app.vpn helpers refer to the tunnel phase MarkVpnService publishes. */
typealias RuntimeState = tunnel.TunnelPhase
