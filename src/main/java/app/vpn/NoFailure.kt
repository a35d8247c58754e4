package app.vpn

/** The health check found nothing wrong. */
data object NoFailure : TunnelState
