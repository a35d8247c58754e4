@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings2

import app.geometry.Position
import app.tunnel.TunnelEvent
import app.tunnel.TunnelEvents

class EventForwarder(val sink: SinkHolder, val kind: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (kind) {
            0 -> {
                val position = (event as Position).packedValue
                sink.onStart(position)
            }
            else -> {
                // Any kind other than 0 is a drag, and the change is consumed after its delta is
                // forwarded.
                val change = event as TunnelEvent
                val delta = TunnelEvents.delta(change, false)
                sink.onDrag(delta)
                change.consume()
            }
        }
    }
}
