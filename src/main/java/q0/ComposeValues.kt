package q0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/*
 * Compose's inline value classes travel through the decompiled code as their raw JVM values:
 * a Color as its packed Long, a Dp as its Float, a TextUnit as its packed Long.
 */

fun colorOf(packed: Long): Color = Color(packed.toULong())

fun packedColor(color: Color): Long = color.value.toLong()

fun dpOf(value: Float): Dp = Dp(value)

/** A TextUnit from its packed form: the unit type in the high 32 bits, the float value in the low 32. */
fun textUnitOf(packed: Long): TextUnit {
    val value = Float.fromBits((packed and 0xffffffffL).toInt())
    return when (packed and (0xffL shl 32)) {
        1L shl 32 -> value.sp
        2L shl 32 -> value.em
        else -> TextUnit.Unspecified
    }
}

fun packedTextUnit(unit: TextUnit): Long {
    val type = when (unit.type) {
        TextUnitType.Sp -> 1L shl 32
        TextUnitType.Em -> 2L shl 32
        else -> 0L
    }
    return type or (unit.value.toRawBits().toLong() and 0xffffffffL)
}
