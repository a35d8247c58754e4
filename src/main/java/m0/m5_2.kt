/*
 * Adapts raw arguments from callers into material3 Surface calls, one entry for a plain surface
 * and one for a clickable surface. Each entry runs inside callComposable with the passed Composer.
 * It then resolves every optional parameter from the default bit mask: a set bit selects the
 * library default, and otherwise the raw value is used, with colours passed through colorOf and
 * elevations through dpOf. A null modifier or shape also falls back to the default. The mask bits
 * follow Surface's own parameter order, so the bit of a parameter that is not forwarded is never
 * read.
 */
package m0

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import q0.callComposable
import q0.colorOf
import q0.dpOf
import q0.isDefault
import q0.uncheckedCast

/** material3's SurfaceKt. */
object m5_2 {
    /** `Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content)`. */
    @JvmStatic
    fun a(
        modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float,
        shadowElevation: Float, border: BorderStroke?, content: Any, composer: Composer, changed: Int, default: Int,
    ) {
        callComposable(composer) {
            // Resolved before the call because the default content colour is derived from it. With
            // bits 2 and 3 both set, contentColorFor receives the theme's surface colour; with bit
            // 2 clear and bit 3 set, it receives the caller's colour instead.
            val surfaceColor = if (isDefault(default, 2)) MaterialTheme.colorScheme.surface else colorOf(color)
            Surface(
                modifier = if (isDefault(default, 0)) Modifier else modifier ?: Modifier,
                shape = if (isDefault(default, 1) || shape == null) RectangleShape else shape,
                color = surfaceColor,
                contentColor = if (isDefault(default, 3)) contentColorFor(surfaceColor) else colorOf(contentColor),
                tonalElevation = if (isDefault(default, 4)) 0.dp else dpOf(tonalElevation),
                shadowElevation = if (isDefault(default, 5)) 0.dp else dpOf(shadowElevation),
                border = if (isDefault(default, 6)) null else border,
                content = uncheckedCast<@Composable () -> Unit>(content),
            )
        }
    }

    /**
     * The clickable `Surface(onClick, modifier, enabled, shape, color, contentColor,
     * shadowElevation, border, interactionSource, content)`; its tonal elevation is never passed
     * (bit 6 of the mask).
     */
    @JvmStatic
    fun b(
        onClick: kotlin.Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, color: Long, contentColor: Long,
        shadowElevation: Float, border: BorderStroke?, interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?,
        content: Any, composer: Composer, changed: Int, default: Int,
    ) {
        callComposable(composer) {
            // Bit 4 here, not 2, because onClick takes bit 0 in this overload. The resolved colour
            // also feeds contentColorFor below when bit 5 is set.
            val surfaceColor = if (isDefault(default, 4)) MaterialTheme.colorScheme.surface else colorOf(color)
            Surface(
                onClick = uncheckedCast<() -> Unit>(onClick),
                modifier = if (isDefault(default, 1)) Modifier else modifier ?: Modifier,
                enabled = if (isDefault(default, 2)) true else enabled,
                shape = if (isDefault(default, 3) || shape == null) RectangleShape else shape,
                color = surfaceColor,
                contentColor = if (isDefault(default, 5)) contentColorFor(surfaceColor) else colorOf(contentColor),
                shadowElevation = if (isDefault(default, 7)) 0.dp else dpOf(shadowElevation),
                border = if (isDefault(default, 8)) null else border,
                interactionSource = if (isDefault(default, 9)) null else interactionSource,
                content = uncheckedCast<@Composable () -> Unit>(content),
            )
        }
    }
}
