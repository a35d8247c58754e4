package y

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import q0.callComposable

/** Compose foundation's BoxKt. */
object n_2 {
    /** `Box(modifier)`: an empty box. */
    @JvmStatic
    fun a(modifier: Modifier, composer: Composer, changed: Int) {
        callComposable(composer) { Box(modifier) }
    }

    /** `maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)`: the measure policy of a Box. */
    @JvmStatic
    fun e(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        LayoutInternals.boxMeasurePolicy(alignment, propagateMinConstraints)
}
