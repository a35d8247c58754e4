/*
 * Asks the session tracker to resolve the server endpoint up to three times, 2000 ms apart. A null
 * answer ends the loop with null, and the third non-null answer is returned as the failure reason.
 */
package app.vpn

import kotlinx.coroutines.delay
import site.elrivan.mobilevpn.vpn.MarkVpnService

internal suspend fun probeLoop(service: MarkVpnService): TransportFailureReason? {

        repeat(3) { index ->
            val reason = service.sessionTracker.resolveEndpoint(
                serverAddress = service.serverAddress,
                serverPort = service.serverPort,
            ) ?: return null

            if (index == 2) return reason

            delay(2000)
        }

        return TransportFailureReason.NONE
}
