/*
 * Forwards pointer input to a SinkHolder. Kind 0 passes a start Offset's packed value to onStart;
 * every other kind computes a drag delta from a PointerInputChange, passes it to onDrag and then
 * consumes the change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings2

import app.tunnel.TunnelEvents
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

class EventForwarder(val sink: SinkHolder, val kind: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (kind) {
            0 -> {
                val position = (event as Offset).packedValue
                sink.onStart(position)
            }
            else -> {
                val change = event as PointerInputChange
                val delta = TunnelEvents.delta(change, false)
                sink.onDrag(delta)
                change.consume()
            }
        }
    }
}
