package app.state

/** The tunnel state that the widgets, tile and notification show; see [app.vpn.ConnectionDetails]. */
typealias TunnelState = app.vpn.ConnectionDetails
