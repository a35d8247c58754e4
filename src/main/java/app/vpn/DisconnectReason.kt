package app.vpn

/** Name under which ReconnectManager refers to [TunnelFailureReason]. */
typealias DisconnectReason = TunnelFailureReason
