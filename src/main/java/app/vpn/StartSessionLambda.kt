/*
 * Wraps MarkVpnService.attemptReconnect as a suspend function value that runs while holding the
 * owner's lifecycleMutex, so it cannot overlap other code that holds that mutex.
 */
package app.vpn

import kotlinx.coroutines.sync.withLock
import site.elrivan.mobilevpn.vpn.MarkVpnService

internal class StartSessionLambda(
    private val owner: site.elrivan.mobilevpn.vpn.MarkVpnService
) : suspend (RetryStrategy, TunnelFailureReason, Int) -> Boolean {
    override suspend fun invoke(
        p1: RetryStrategy,
        p2: TunnelFailureReason,
        p3: Int
    ): Boolean {
        return owner.lifecycleMutex.withLock {
            MarkVpnService.attemptReconnect(owner, p1, p2, p3)
        }
    }
}
