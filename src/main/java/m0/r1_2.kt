/*
 * Draws a material3 Icon from an untyped image, choosing the Icon overload by the image's runtime
 * type after resolving the modifier and tint from the default mask.
 */
package m0

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import q0.callComposable
import q0.colorOf
import q0.isDefault

/** material3's IconKt. */
object r1_2 {
    /** `Icon(image, contentDescription, modifier, tint)` for a vector, bitmap or painter. */
    @JvmStatic
    fun a(image: Any, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) {
        callComposable(composer) {
            val m = if (isDefault(default, 2)) Modifier else modifier ?: Modifier
            val t = if (isDefault(default, 3)) LocalContentColor.current else colorOf(tint)
            // Anything that is neither an ImageVector nor an ImageBitmap is cast to Painter, so an
            // image of any other type throws ClassCastException.
            when (image) {
                is ImageVector -> Icon(image, contentDescription, m, t)
                is ImageBitmap -> Icon(image, contentDescription, m, t)
                else -> Icon(image as Painter, contentDescription, m, t)
            }
        }
    }
}
