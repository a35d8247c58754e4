package app.vpn

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/** Starts MarkVpnService as a foreground service (it posts its notification at once). */
object ForegroundServiceStarter {
    fun startForegroundService(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(context, intent)
    }
}
