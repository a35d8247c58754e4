package site.elrivan.mobilevpn.vpn

import android.content.Context
import android.content.Intent

/**
 * The one set of actions and extras between MarkVpnService and the code that drives it (the
 * connect path, the notification actions, widgets, tile and shortcut).
 */
object VpnIntents {
    const val ACTION_START = "site.elrivan.marktunnel.vpn.START"
    const val ACTION_STOP = "site.elrivan.marktunnel.vpn.STOP"
    const val ACTION_RECONNECT = "site.elrivan.marktunnel.vpn.RECONNECT"
    const val ACTION_TRAFFIC_VERIFIED = "site.elrivan.marktunnel.vpn.TRAFFIC_VERIFIED"
    const val ACTION_NOTIFICATION_DISCONNECT = "site.elrivan.marktunnel.notification.DISCONNECT"
    const val ACTION_NOTIFICATION_RECONNECT = "site.elrivan.marktunnel.notification.RECONNECT"

    const val EXTRA_REQUEST_ID = "request_id"
    const val EXTRA_SESSION_NAME = "session_name"
    const val EXTRA_CONFIG_FILE_PATH = "config_file_path"
    const val EXTRA_CONFIG_TEXT = "config_text"
    const val EXTRA_SERVER_NAME = "server_name"
    const val EXTRA_SERVER_ADDRESS = "server_address"
    const val EXTRA_SERVER_PORT = "server_port"
    const val EXTRA_SERVER_LATENCY_MS = "server_latency_ms"
    const val EXTRA_PROFILE_ID = "profile_id"
    const val EXTRA_BACKEND_PROFILE_ID = "backend_profile_id"
    const val EXTRA_SERVER_ID = "server_id"
    const val EXTRA_AUTO_MODE = "auto_mode"
    const val EXTRA_ALLOW_BYPASS = "allow_bypass"
    const val EXTRA_REQUIRES_TRAFFIC_VERIFICATION = "requires_traffic_verification"
    const val EXTRA_VERIFICATION_EPOCH = "verification_epoch"
    const val EXTRA_VERIFICATION_NETWORK = "verification_network"

    /** A STOP for the service, with a fresh request id so any start still running turns stale. */
    fun stop(context: Context): Intent =
        Intent(context, MarkVpnService::class.java)
            .setAction(ACTION_STOP)
            .putExtra(EXTRA_REQUEST_ID, MarkVpnService.operationCounter.incrementAndGet())

    fun reconnect(context: Context): Intent =
        Intent(context, MarkVpnService::class.java).setAction(ACTION_RECONNECT)
}
