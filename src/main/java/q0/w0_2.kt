package q0

import androidx.compose.runtime.MutableIntState

/** MutableIntState's short members: [h] reads, [i] writes. */
fun MutableIntState.h(): Int = intValue
fun MutableIntState.i(value: Int) { intValue = value }
