package v2

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Compose ui-unit's Density; [a] is its density, [B] a size in px to a packed DpSize, [C] dp to px. */
typealias b_2 = Density

fun b_2.a(): Float = density

fun b_2.B(size: Long): Long {
    val width = Float.fromBits((size shr 32).toInt()) / density
    val height = Float.fromBits(size.toInt()) / density
    return (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
}

fun b_2.C(dp: Int): Float = Dp(dp.toFloat()).toPx()
