package site.elrivan.mobilevpn.quickcontrols

import android.app.PendingIntent
import android.service.quicksettings.TileService
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTileService

/**
 * Robolectric has no body for API 34's startActivityAndCollapse(PendingIntent) (the system would
 * start the activity and collapse the shade); this sends the PendingIntent, as the system does.
 */
@Implements(TileService::class)
class TileCollapseStart : ShadowTileService() {
    @Implementation(minSdk = 34)
    protected fun startActivityAndCollapse(pendingIntent: PendingIntent) {
        pendingIntent.send()
    }
}
