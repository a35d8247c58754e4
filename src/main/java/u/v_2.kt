package u

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composer
import q0.callComposableFor

/** A merged class of Compose foundation helpers: the system dark theme and IntSize packing. */
object v_2 {
    /** `IntSize(width, height)`, packed. */
    @JvmStatic
    fun a(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)

    /** `isSystemInDarkTheme()`. */
    @JvmStatic
    fun i(composer: Composer): Boolean = callComposableFor(composer) { isSystemInDarkTheme() }
}
