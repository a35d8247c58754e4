/*
 * Passes runtime states to the wrapped collector only when they carry the expected request id and
 * are no longer STARTING.
 */
package app.vpn

import kotlinx.coroutines.flow.FlowCollector

class ActiveSessionFilter(
    private val downstream: FlowCollector<EmbeddedVpnRuntimeState>,
    private val expectedRequestId: Long,
) : FlowCollector<EmbeddedVpnRuntimeState> {
    override suspend fun emit(value: EmbeddedVpnRuntimeState) {
        // States for other requests, and STARTING states, are dropped without notice.
        if (value.requestId == expectedRequestId && value.status != RuntimeState.STARTING) {
            downstream.emit(value)
        }
    }
}
