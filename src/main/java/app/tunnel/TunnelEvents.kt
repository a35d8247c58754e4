package app.tunnel

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed

/** Pointer change helpers as the drag handling calls them. */
object TunnelEvents {
    /** How far the pointer moved in this change; a consumed change counts as no move unless [ignoreConsumed]. */
    @JvmStatic
    fun delta(change: PointerInputChange, ignoreConsumed: Boolean): Offset =
        if (ignoreConsumed) change.positionChangeIgnoreConsumed() else change.positionChange()
}
