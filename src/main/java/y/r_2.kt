package y

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/** Compose foundation's ColumnKt. */
object r_2 {
    /** `columnMeasurePolicy(verticalArrangement, horizontalAlignment)`: the measure policy of a Column. */
    @JvmStatic
    fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        LayoutInternals.columnMeasurePolicy(arrangement, alignment, composer, changed)
}
