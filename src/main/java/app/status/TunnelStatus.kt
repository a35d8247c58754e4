package app.status

/** Name under which the tile refresh refers to the status MarkVpnService publishes. */
typealias TunnelStatus = tunnel.TunnelStatus
