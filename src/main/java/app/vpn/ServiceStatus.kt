package app.vpn

import app.vpn2.ConnectionStatus

/** The supervisor's name for the runtime's failed status: the quick-control status ERROR. */
object ServiceStatus {
    val FAILED: ConnectionStatus = ConnectionStatus.ERROR
}
