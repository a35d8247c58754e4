/*
 * Keeps the quick-settings tile in step with the tunnel and handles taps on it. While the system
 * has the tile listening, one main-thread coroutine collects MarkVpnService.status and redraws
 * through refreshTile. It is cancelled when listening stops or the service is destroyed. A tap
 * goes through QuickToggle.toggle, which either stops an active tunnel or sends the user to
 * MainActivity to connect; the tile is then redrawn.
 */
package site.elrivan.mobilevpn.quickcontrols

import android.app.PendingIntent
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import diagnostics.CrashReporter
import diagnostics.ToggleNeedsActivity
import diagnostics.ToggleSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService
import tunnel.TunnelPhase
import tunnel.TunnelStatus

/** The quick-settings tile: shows whether the tunnel is on and toggles it. */
class MarkVpnQuickSettingsTileService : TileService() {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Main.immediate keeps
     * tile updates on the main thread; only onDestroy cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var statusJob: Job? = null

    override fun onStartListening() {
        super.onStartListening()
        // Cancels any earlier collector first, so a repeated start never leaves two running.
        statusJob?.cancel()
        statusJob = scope.launch {
            // A failing redraw is recorded and swallowed, so one bad status does not end the
            // collector.
            MarkVpnService.status.collect { status ->
                runCatching { refreshTile(status) }
                    .onFailure { CrashReporter.record("TileSync.refresh", it) }
            }
        }
    }

    override fun onStopListening() {
        statusJob?.cancel()
        statusJob = null
        super.onStopListening()
    }

    override fun onClick() {
        super.onClick()
        if (QuickToggle.toggle(this, ToggleSource.QUICK_SETTINGS_TILE) == ToggleNeedsActivity) {
            val intent = QuickToggle.activityIntent(this)
            // From API 34 startActivityAndCollapse takes a PendingIntent; the Intent overload is
            // used only below that.
            if (Build.VERSION.SDK_INT >= 34) {
                startActivityAndCollapse(
                    PendingIntent.getActivity(this, 2001, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
                )
            } else {
                @Suppress("DEPRECATION")
                startActivityAndCollapse(intent)
            }
        }
        // Redraws at once from the current status instead of waiting for the collector, which runs
        // only while the tile is listening.
        refreshTile(MarkVpnService.status.value)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** Active while the tunnel is on, starting or wanted on; otherwise inactive. */
    fun refreshTile(status: TunnelStatus) {
        val tile = qsTile ?: return
        // For example, phase IDLE while a connection is still wanted shows the tile as active.
        val on = QuickToggle.isTunnelActive() || status.phase == TunnelPhase.RUNNING || status.phase == TunnelPhase.STARTING
        tile.state = if (on) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        // A null or blank server name falls back to the app name.
        tile.label = status.serverName?.takeIf { it.isNotBlank() } ?: getString(R.string.app_name)
        tile.updateTile()
    }
}
