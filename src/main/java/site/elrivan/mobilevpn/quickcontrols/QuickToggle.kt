package site.elrivan.mobilevpn.quickcontrols

import android.content.Context
import android.content.Intent
import android.util.Log
import diagnostics.CrashReporter
import diagnostics.ToggleNeedsActivity
import diagnostics.ToggleOutcome
import diagnostics.ToggleSource
import diagnostics.ToggleStopped
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.vpn.MarkVpnService
import site.elrivan.mobilevpn.vpn.VpnIntents
import tunnel.ServiceState

/** The on/off toggle shared by the widgets, the quick-settings tile and the launcher shortcut. */
object QuickToggle {
    /** The action MainActivity handles by toggling the tunnel (launcher shortcut, widget, tile). */
    const val ACTION_SHORTCUT_TOGGLE = "site.elrivan.marktunnel.action.SHORTCUT_TOGGLE"

    /** A connection is wanted or the service is starting, running or reconnecting. */
    fun isTunnelActive(): Boolean {
        val state = MarkVpnService.serviceState.value
        return MarkVpnService.desiredConnected.value ||
            state == ServiceState.STARTING ||
            state == ServiceState.RUNNING ||
            state == ServiceState.RECONNECTING
    }

    /** Stops an active tunnel; otherwise tells the caller that connecting goes through the app. */
    fun toggle(context: Context, source: ToggleSource): ToggleOutcome {
        CrashReporter.breadcrumb("QuickToggle.${source.name}")
        if (!isTunnelActive()) {
            return ToggleNeedsActivity
        }
        runCatching { context.startService(VpnIntents.stop(context)) }
            .onFailure { Log.w("QuickToggle", "Unable to reach the VPN service", it) }
        return ToggleStopped
    }

    /** The intent that opens MainActivity to toggle (connect) from the app. */
    fun activityIntent(context: Context): Intent =
        Intent(context, MainActivity::class.java)
            .setAction(ACTION_SHORTCUT_TOGGLE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
}
