package l1

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

/** DrawScope's [d]: its size, packed. */
fun DrawScope.d(): Long = (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xffffffffL)

/**
 * `scope.drawPath(path, brush, alpha, style)`; the mask keeps drawPath's numbering (alpha is bit
 * 2, style bit 3).
 */
fun DrawScope.Companion.L(scope: DrawScope, path: Path, brush: Brush, alpha: Float, style: DrawStyle?, default: Int) {
    scope.drawPath(
        path,
        brush,
        alpha = if (default and 4 != 0) 1f else alpha,
        style = if (default and 8 != 0 || style == null) Fill else style,
    )
}

/**
 * `scope.drawLine(brush, start, end, strokeWidth)` with start and end packed; the mask keeps
 * drawLine's numbering (strokeWidth is bit 3).
 */
fun DrawScope.Companion.I(scope: DrawScope, brush: Brush, start: Long, end: Long, strokeWidth: Float, cap: Float, default: Int) {
    scope.drawLine(
        brush,
        Offset(Float.fromBits((start shr 32).toInt()), Float.fromBits(start.toInt())),
        Offset(Float.fromBits((end shr 32).toInt()), Float.fromBits(end.toInt())),
        strokeWidth = if (default and 8 != 0) Stroke.HairlineWidth else strokeWidth,
        cap = StrokeCap.Butt,
    )
}
