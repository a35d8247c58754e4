/*
 * Turns a raw edited value into one update object and hands it to the delegate, with kind, fixed
 * at construction, deciding both the value type expected and the wrapper built. Kind 0 expects a
 * ProtocolType wrapped in ConnectionCallback, kind 8 a Boolean wrapped in FlagUpdateFunction, and
 * every other kind a String wrapped in VpnHost with its own second number.
 */
package app.tunnel.ui2

import app.tunnel.ConnectionCallback
import app.model.profile.ProtocolType

// Wraps an edited value into the update selected by kind and hands it to the delegate.
class CallbackAdapter(
    private val delegate: (Any?) -> Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Kinds 1 to 7 and 9 to 12 each pair the text with a different number, and any kind
        // outside 0 to 12, negatives included, falls to else with 8; for example kind 4 builds
        // VpnHost(text, 9).
        when (kind) {
            0 -> {
                // A null or wrongly typed value makes the cast throw, so the creator must pair
                // each kind with its matching value type.
                val protocol = value as ProtocolType
                delegate(ConnectionCallback(protocol, 4))
            }
            1 -> {
                val text = value as String
                delegate(VpnHost(text, 2))
            }
            2 -> {
                val text = value as String
                delegate(VpnHost(text, 10))
            }
            3 -> {
                val text = value as String
                delegate(VpnHost(text, 7))
            }
            4 -> {
                val text = value as String
                delegate(VpnHost(text, 9))
            }
            5 -> {
                val text = value as String
                delegate(VpnHost(text, 5))
            }
            6 -> {
                val text = value as String
                delegate(VpnHost(text, 4))
            }
            7 -> {
                val text = value as String
                delegate(VpnHost(text, 6))
            }
            8 -> {
                val enabled = value as Boolean
                delegate(FlagUpdateFunction(0, enabled))
            }
            9 -> {
                val text = value as String
                delegate(VpnHost(text, 3))
            }
            10 -> {
                val text = value as String
                delegate(VpnHost(text, 1))
            }
            11 -> {
                val text = value as String
                delegate(VpnHost(text, 11))
            }
            12 -> {
                val text = value as String
                delegate(VpnHost(text, 0))
            }
            else -> {
                val text = value as String
                delegate(VpnHost(text, 8))
            }
        }
        // Whatever the delegate returns is dropped, and the adapter always answers Unit.
        return Unit
    }
}
