package tunnel

import app.vpn.RetryStrategy

/** Name under which MarkVpnService refers to the reconnect strategy. */
typealias ReconnectMode = RetryStrategy
