/*
 * Stops the tunnel in three ways, each holding lifecycleMutex so it cannot interleave with other
 * code holding that lock; the revoked variant passes the revoked-VPN message as the error reason.
 */
package app.vpn

import kotlinx.coroutines.sync.withLock
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService

private suspend fun stopCoreTunnel(service: MarkVpnService) {
    service.lifecycleMutex.withLock {
        MarkVpnService.stopTunnelFromCore(service, true, preserveNotificationError = false)
    }
}

private suspend fun stopRevokedTunnel(service: MarkVpnService) {
    service.lifecycleMutex.withLock {
        service.stopTunnel(
            notify = true,
            stopService = true,
            cancelNotification = true,
            errorReason = service.getString(R.string.error_vpn_revoked)
        )
    }
}

/**
 * Keeps any notification error and always returns true once the stop call returns.
 */
private suspend fun stopCoreTunnelReusing(service: MarkVpnService): Boolean {
    service.lifecycleMutex.withLock {
        MarkVpnService.stopTunnelFromCore(
            service,
            false,
            preserveNotificationError = true
        )
    }
    return true
}
