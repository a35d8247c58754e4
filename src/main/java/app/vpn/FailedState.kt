/*
 * Holds a tunnel failure reason; toString renders it as Failed(reason=...).
 */
package app.vpn

data class FailedState(
    val reason: TunnelFailureReason
) : TunnelState {
    override fun toString(): String = "Failed(reason=$reason)"
}
