package app.vpn

import app.vpn2.ConnectionMode
import app.vpn2.ConnectionStatus
import app.vpn2.ErrorKind

/**
 * What the quick controls (widgets, tile, notification) show about the connection; the
 * QuickControlsStore keeps the last one across restarts. A never-saved state is idle with
 * updatedAt 0.
 */
data class ConnectionDetails(
    val status: ConnectionStatus = ConnectionStatus.IDLE,
    val mode: ConnectionMode = ConnectionMode.NONE,
    val profileName: String? = null,
    val locationName: String? = null,
    val routeName: String? = null,
    val protocolLabel: String? = null,
    val latencyMs: Int? = null,
    val fallbackReason: ErrorKind? = null,
    val detailMessage: String? = null,
    val trafficVerified: Boolean = false,
    val updatedAt: Long = 0L,
) {
    /** The widget's title line: the profile name. */
    val title: String? get() = profileName

    /** The widget's region: the location name. */
    val region: String? get() = locationName

    /** The widget's detail: the route name, else the detail message. */
    val detail: String? get() = routeName ?: detailMessage
}
