package app.status

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.service.quicksettings.TileService

/**
 * Tells the home-screen widgets and the quick-settings tile that what they show may have changed
 * after a sign-in: the widgets get an update broadcast, the tile is asked to listen again.
 */
object ConnectionStateChecks {
    private const val TILE_SERVICE = "site.elrivan.mobilevpn.quickcontrols.MarkVpnQuickSettingsTileService"

    fun onAccountChanged(context: Context) {
        val appContext = context.applicationContext
        appContext.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(appContext.packageName),
        )
    }

    fun onConnectionChanged(context: Context) {
        val appContext = context.applicationContext
        // A device without quick settings, or a tile not declared, throws; the tile then simply
        // refreshes the next time it is shown.
        runCatching {
            TileService.requestListeningState(appContext, ComponentName(appContext.packageName, TILE_SERVICE))
        }
    }
}
