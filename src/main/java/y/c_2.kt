/*
 * Composable layout calls and window-inset modifiers, given plain static entry points. The
 * composables run inside callComposable with the caller's Composer. The modifier helpers add one
 * inset padding to whatever modifier they are given and return the result.
 */
package y

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import q0.callComposable
import q0.isDefault
import q0.uncheckedCast

/** A merged class of Compose foundation-layout functions. */
object c_2 {
    /** `BoxWithConstraints(modifier, contentAlignment, content)`; propagateMinConstraints (bit 2) is never passed. */
    @JvmStatic
    fun a(modifier: Modifier?, contentAlignment: Alignment?, content: Any, composer: Composer, changed: Int, default: Int) {
        // Neither changed nor the unused default bits are passed to BoxWithConstraints.
        callComposable(composer) {
            // When isDefault(default, 0) holds, the plain Modifier is used even if a modifier was
            // given, and a null modifier falls back to it too; a default flag at 1 or a null
            // alignment both give TopStart.
            BoxWithConstraints(
                modifier = if (isDefault(default, 0)) Modifier else modifier ?: Modifier,
                contentAlignment = if (isDefault(default, 1) || contentAlignment == null) Alignment.TopStart else contentAlignment,
                content = uncheckedCast<@Composable BoxWithConstraintsScope.() -> Unit>(content),
            )
        }
    }

    /** `Spacer(modifier)`. */
    @JvmStatic
    fun b(modifier: Modifier, composer: Composer) {
        // The spacer has no size of its own; whatever size it has comes from the modifier.
        callComposable(composer) { Spacer(modifier) }
    }

    /** `Modifier.statusBarsPadding()`. */
    @JvmStatic
    fun h(modifier: Modifier): Modifier = modifier.statusBarsPadding()

    /** `Modifier.imePadding()`. */
    @JvmStatic
    fun j(modifier: Modifier): Modifier = modifier.imePadding()

    /** `Modifier.navigationBarsPadding()`. */
    @JvmStatic
    fun k(modifier: Modifier): Modifier = modifier.navigationBarsPadding()
}
