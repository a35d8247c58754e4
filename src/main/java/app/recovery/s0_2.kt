package app.recovery

/** Compose's MutableState, as the files name it without a type argument. */
typealias s0_2 = androidx.compose.runtime.MutableState<Any?>
