/*
 * Builds ButtonColors for callers that pass colours as raw Longs, returning the value produced
 * inside callComposableFor with the given Composer.
 */
package m0

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import q0.callComposableFor
import q0.colorOf
import q0.isDefault

/** material3's ButtonDefaults. */
object s_2 {
    /** `ButtonDefaults.buttonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)`. */
    @JvmStatic
    fun a(
        containerColor: Long, contentColor: Long, disabledContainerColor: Long, disabledContentColor: Long,
        composer: Composer, default: Int,
    ): ButtonColors = callComposableFor(composer) {
        // Each bit is checked on its own. For example, default = 5 (bits 0 and 2) gives
        // Color.Unspecified for both container colours, while both content colours come from
        // colorOf.
        ButtonDefaults.buttonColors(
            containerColor = if (isDefault(default, 0)) Color.Unspecified else colorOf(containerColor),
            contentColor = if (isDefault(default, 1)) Color.Unspecified else colorOf(contentColor),
            disabledContainerColor = if (isDefault(default, 2)) Color.Unspecified else colorOf(disabledContainerColor),
            disabledContentColor = if (isDefault(default, 3)) Color.Unspecified else colorOf(disabledContentColor),
        )
    }
}
