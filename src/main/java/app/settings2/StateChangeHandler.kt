/*
 * Mirrors a connection's active flag into the owner and does follow-up work only when that flag
 * changes, so repeated updates with the same flag do nothing. On a change it starts preview
 * sessions when the owner is now active and the active field is true, and stops them otherwise. A
 * connect also launches a VpnCoroutine with the owner's current details, when there are any, and a
 * disconnect clears the selection.
 */
package app.settings2

import app.input.SelectionController
import app.settings.ProfileStore
import app.settings.RouteStore
import app.settings.ServerStore
import app.settings.SettingsStore
import app.settings.TileStore
import app.tunnel.VpnCoroutine
import app.vpn.ConnectionDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StateChangeHandler(
    val owner: PreviewCoroutine,
    val active: Boolean,
    val settingsStore: SettingsStore,
    val profileStore: ProfileStore,
    val serverStore: ServerStore,
    val routeStore: RouteStore,
    val job: SelectionController,
    val scope: CoroutineScope,
    val tileStore: TileStore,
) : (ConnectionDetails) -> Unit {
    override fun invoke(conn: ConnectionDetails) {
        val l = owner
        if (l.isActive() != conn.isActive()) {
            l.activeState.value = conn.isActive()
            val connectedNow = l.isActive()
            // Example: connecting while active is false still takes the stop branch.
            if (connectedNow && active) {
                PreviewSessions.start(settingsStore, l, profileStore, serverStore, routeStore)
            } else {
                PreviewSessions.stop(l)
            }
            if (conn.isActive()) {
                val detailsUi = l.currentDetails()
                if (detailsUi != null) {
                    val m = VpnCoroutine(tileStore, profileStore, l, detailsUi, routeStore, null, 4)
                    scope.launch(block = m)
                }
            }
            if (!conn.isActive()) {
                job.clear(null)
            }
        }
    }
}
