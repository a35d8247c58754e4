package v2

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Density's short members: [B] a size in px to a packed DpSize, [C] dp to px. */
fun Density.B(size: Long): Long {
    val width = Float.fromBits((size shr 32).toInt()) / density
    val height = Float.fromBits(size.toInt()) / density
    return (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
}

fun Density.C(dp: Int): Float = Dp(dp.toFloat()).toPx()
