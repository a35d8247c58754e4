package l1

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * `Stroke(width, miter, cap, join)`, cap and join by their values (0 Butt/Miter, 1 Round, 2
 * Square/Bevel); mask bit 1 leaves the miter, bit 2 the cap, bit 3 the join at their defaults.
 */
fun h_2(width: Float, miter: Float, cap: Int, join: Int, default: Int): Stroke = Stroke(
    width = width,
    miter = if (default and 2 != 0) Stroke.DefaultMiter else miter,
    cap = if (default and 4 != 0) Stroke.DefaultCap else when (cap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt },
    join = if (default and 8 != 0) Stroke.DefaultJoin else when (join) { 1 -> StrokeJoin.Round; 2 -> StrokeJoin.Bevel; else -> StrokeJoin.Miter },
)
