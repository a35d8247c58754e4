package q0

/** Compose's MutableState. */
typealias s0_2<T> = androidx.compose.runtime.MutableState<T>
