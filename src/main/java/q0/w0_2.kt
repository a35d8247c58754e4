package q0

import androidx.compose.runtime.MutableIntState

/** MutableIntState's [i], as the decompiled code writes intValue. */
fun MutableIntState.i(value: Int) { intValue = value }
