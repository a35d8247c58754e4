package q0

import androidx.compose.runtime.MutableIntState

/** Compose's MutableIntState: [h] reads, [i] writes. */
typealias w0_2 = MutableIntState

fun w0_2.h(): Int = intValue
fun w0_2.i(value: Int) { intValue = value }
