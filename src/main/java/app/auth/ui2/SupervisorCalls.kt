package app.auth.ui2

import app.tunnel.TunnelConnectionSupervisor

/**
 * The home view model's start of supervision. The supervisor follows the service's status from its
 * construction on (it adopts a runtime that is already up and forwards its status), so nothing is
 * left to start here.
 */
@Suppress("UnusedReceiverParameter")
suspend fun TunnelConnectionSupervisor.startSupervision() = Unit

/** Stops the tunnel: the supervisor's disconnect. */
suspend fun TunnelConnectionSupervisor.stopTunnel() = disconnect()
