package tunnel

import app.vpn.TunnelFailureReason

/** Name under which MarkVpnService refers to the reconnect reasons. */
typealias ReconnectReason = TunnelFailureReason
