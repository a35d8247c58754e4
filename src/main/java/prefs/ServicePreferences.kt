package prefs

import android.content.Context
import android.content.SharedPreferences

/** The VPN service's own persisted flags (such as "desired_connected"). */
class ServicePreferences(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("markvpn_service", Context.MODE_PRIVATE)
}
