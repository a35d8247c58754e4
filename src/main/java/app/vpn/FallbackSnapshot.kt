/*
 * Immutable record of the active connection mode, with an optional fallback reason, detail text
 * and requested server.
 */
package app.vpn

import app.vpn2.ConnectionMode
import app.vpn2.ErrorKind
import app.vpn2.ServerNode

data class FallbackSnapshot(
    val activeMode: ConnectionMode,
    val fallbackReason: ErrorKind?,
    val fallbackDetail: String?,
    val requestedServer: ServerNode?,
)
