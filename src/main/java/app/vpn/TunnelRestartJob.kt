/*
 * Calls scheduleReconnect while holding the service's lifecycleMutex, so it cannot overlap other
 * code holding that lock.
 */
package app.vpn

import kotlinx.coroutines.sync.withLock
import site.elrivan.mobilevpn.vpn.MarkVpnService

internal suspend fun TunnelRestartJob(vpnService: MarkVpnService, config: TunnelFailureReason, attempt: Int) {
    vpnService.lifecycleMutex.withLock {
        MarkVpnService.scheduleReconnect(vpnService, config, attempt)
    }
}
