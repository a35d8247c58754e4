package q0

/** Compose's CompositionLocalMap. */
typealias d1_2 = androidx.compose.runtime.CompositionLocalMap
