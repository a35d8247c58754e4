package tunnel

import app.vpn.reasons.ManualReason
import app.vpn.reasons.NetworkChangedReason
import app.vpn.reasons.RuntimeErrorReason
import app.vpn.reasons.TransportFailureReason
import app.vpn.TunnelFailureReason

/* The reconnect reasons under the names MarkVpnService uses; they equal app.vpn's by type. */
val NetworkChanged: TunnelFailureReason get() = NetworkChangedReason
val TransportFailure: TunnelFailureReason get() = TransportFailureReason
val RuntimeFailure: TunnelFailureReason get() = RuntimeErrorReason
val ManualReconnect: TunnelFailureReason get() = ManualReason
