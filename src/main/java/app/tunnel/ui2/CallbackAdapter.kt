package app.tunnel.ui2

import app.tunnel.ConnectionCallback
import app.model.profile.ProtocolType

// Wraps an edited value into the update selected by kind and hands it to the delegate.
class CallbackAdapter(
    private val delegate: (Any?) -> Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Always returns Unit and discards the delegate's result. A value of the wrong type throws
     * ClassCastException before the delegate runs.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val protocol = value as ProtocolType
                delegate(ConnectionCallback(protocol, 4))
            }
            1 -> {
                val value2 = value as String
                // The second argument is not the kind (kind 1 passes 2), so renumbering kinds must
                // keep each pairing.
                delegate(VpnHost(value2, 2))
            }
            2 -> {
                val value3 = value as String
                delegate(VpnHost(value3, 10))
            }
            3 -> {
                val value4 = value as String
                delegate(VpnHost(value4, 7))
            }
            4 -> {
                val value5 = value as String
                delegate(VpnHost(value5, 9))
            }
            5 -> {
                val value6 = value as String
                delegate(VpnHost(value6, 5))
            }
            6 -> {
                val value7 = value as String
                delegate(VpnHost(value7, 4))
            }
            7 -> {
                val value8 = value as String
                delegate(VpnHost(value8, 6))
            }
            8 -> {
                val enabled = value as Boolean
                // This is the only Boolean kind; it builds a FlagUpdateFunction rather than a
                // VpnHost.
                delegate(FlagUpdateFunction(0, enabled))
            }
            9 -> {
                val value9 = value as String
                delegate(VpnHost(value9, 3))
            }
            10 -> {
                val value10 = value as String
                delegate(VpnHost(value10, 1))
            }
            11 -> {
                val value11 = value as String
                delegate(VpnHost(value11, 11))
            }
            12 -> {
                val value12 = value as String
                delegate(VpnHost(value12, 0))
            }
            else -> {
                // Any kind outside 0..12, negatives included, lands here and passes 8.
                val value13 = value as String
                delegate(VpnHost(value13, 8))
            }
        }
        return Unit
    }
}
