package app.vpn.status

import app.vpn.RuntimeState
import app.vpn.VpnState
import site.elrivan.mobilevpn.vpn.MarkVpnService
import tunnel.TunnelStatus

/**
 * The status EmbeddedTunnelController publishes into MarkVpnService's status flow before and
 * around a start: [message] is the session name, [error] the failure text shown with ERROR.
 * Built as a TunnelStatus, the one status the service and the screens read.
 */
fun EmbeddedVpnRuntimeState(
    requestId: Long,
    status: RuntimeState,
    serviceState: VpnState = MarkVpnService.serviceState.value,
    message: String? = null,
    serverName: String? = null,
    error: String? = null,
    retryable: Boolean = false,
): TunnelStatus = TunnelStatus(
    requestId = requestId,
    phase = status,
    serviceState = serviceState,
    sessionName = message,
    serverName = serverName,
    message = error,
    reconnectExhausted = error != null && !retryable,
)
