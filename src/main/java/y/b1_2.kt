package y

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/** Compose foundation's RowKt. */
object b1_2 {
    /** `rowMeasurePolicy(horizontalArrangement, verticalAlignment)`: the measure policy of a Row. */
    @JvmStatic
    fun b(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        LayoutInternals.rowMeasurePolicy(arrangement, alignment, composer, changed)
}
