package q0

import androidx.compose.runtime.MutableFloatState

/** Compose's MutableFloatState: [h] reads, [i] writes. */
typealias v0_2 = MutableFloatState

fun v0_2.h(): Float = floatValue
fun v0_2.i(value: Float) { floatValue = value }
