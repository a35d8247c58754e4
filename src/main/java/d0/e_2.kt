package d0

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/** Compose foundation's RoundedCornerShapeKt. */
object e_2 {
    /** `RoundedCornerShape(size)` in dp. */
    @JvmStatic
    fun a(size: Number): RoundedCornerShape = RoundedCornerShape(Dp(size.toFloat()))
}
