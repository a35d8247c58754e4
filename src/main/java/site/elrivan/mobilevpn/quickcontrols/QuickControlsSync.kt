package site.elrivan.mobilevpn.quickcontrols

import android.content.ComponentName
import android.content.Context
import android.service.quicksettings.TileService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import site.elrivan.mobilevpn.vpn.MarkVpnService

/**
 * Keeps the home-screen widgets and the quick-settings tile in step with the tunnel: each change
 * of phase, server, latency or message redraws the widgets and asks the tile to refresh.
 */
object QuickControlsSync {
    fun start(context: Context, scope: CoroutineScope): Job {
        val appContext = context.applicationContext
        return scope.launch {
            MarkVpnService.status
                .map { listOf(it.phase, it.serverName, it.sessionName, it.latencyMs, it.message) }
                .distinctUntilChanged()
                .collect {
                    MarkVpnToggleWidgetProvider.updateAll(appContext)
                    runCatching {
                        TileService.requestListeningState(
                            appContext,
                            ComponentName(appContext, MarkVpnQuickSettingsTileService::class.java),
                        )
                    }
                }
        }
    }
}
