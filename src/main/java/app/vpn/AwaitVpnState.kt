/*
 * Suspends until a VpnStatusFlow over MarkVpnService.statusView and timeoutMillis emits, returning
 * that first value.
 */
package app.vpn

import kotlinx.coroutines.flow.first
import site.elrivan.mobilevpn.vpn.MarkVpnService

class AwaitVpnState(private val timeoutMillis: Long) {
    suspend operator fun invoke(): Any? {
        return VpnStatusFlow(MarkVpnService.statusView, timeoutMillis).first()
    }
}
