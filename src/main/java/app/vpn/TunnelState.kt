package app.vpn

/** Result of a health check: a failure with its reason, or none. */
sealed interface TunnelState
