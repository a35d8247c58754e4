package app.status

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import app.screens.requestTileRefresh

/**
 * Tells the home-screen widgets and the quick-settings tile that what they show may have changed
 * after a sign-in: the widgets get an update broadcast, the tile is asked to listen again.
 */
object ConnectionStateChecks {
    fun onAccountChanged(context: Context) {
        val appContext = context.applicationContext
        appContext.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(appContext.packageName),
        )
    }

    fun onConnectionChanged(context: Context) = requestTileRefresh(context)
}
