package app.tunnel.ui

/** The stage groups of a connection attempt; see [app.state.ConnectionStateChecks]. */
typealias ConnectionStateChecks = app.state.ConnectionStateChecks
