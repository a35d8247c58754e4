package tasks

import android.content.Context
import app.screens.requestTileRefresh
import site.elrivan.mobilevpn.quickcontrols.MarkVpnToggleWidgetProvider

/**
 * The delayed start-up work app.init.AppInitializer posts once the quick controls' state is first
 * saved ([kind] 5): every placed widget is drawn from the current tunnel status and the quick
 * settings tile is asked to refresh.
 */
class InitRunnable(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                MarkVpnToggleWidgetProvider.updateAll(context)
                requestTileRefresh(context)
            }
        }
    }
}
