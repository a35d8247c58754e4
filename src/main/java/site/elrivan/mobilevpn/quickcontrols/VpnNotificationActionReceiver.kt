/*
 * Maps the notification's two actions onto service commands from VpnIntents; any other action is
 * ignored.
 */
package site.elrivan.mobilevpn.quickcontrols

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import site.elrivan.mobilevpn.vpn.VpnIntents

/** The Disconnect and Reconnect actions of the VPN notification, passed on to MarkVpnService. */
class VpnNotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val serviceIntent = when (intent.action) {
            VpnIntents.ACTION_NOTIFICATION_DISCONNECT -> VpnIntents.stop(context)
            VpnIntents.ACTION_NOTIFICATION_RECONNECT -> VpnIntents.reconnect(context)
            else -> return
        }
        // startService can throw, for example when a background start is not allowed; that failure
        // is only logged.
        runCatching { context.startService(serviceIntent) }
            .onFailure { Log.w("VpnNotificationAction", "Unable to reach the VPN service", it) }
    }
}
