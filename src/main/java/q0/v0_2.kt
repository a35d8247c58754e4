package q0

import androidx.compose.runtime.MutableFloatState

/** MutableFloatState's short members: [h] reads, [i] writes. */
fun MutableFloatState.h(): Float = floatValue
fun MutableFloatState.i(value: Float) { floatValue = value }
