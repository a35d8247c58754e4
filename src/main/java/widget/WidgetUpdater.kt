package widget

import android.content.Context
import site.elrivan.mobilevpn.quickcontrols.MarkVpnToggleWidgetProvider

/** Redraws the home-screen widgets after the connection state changed. */
object WidgetUpdater {
    fun update(context: Context) = MarkVpnToggleWidgetProvider.updateAll(context)
}
