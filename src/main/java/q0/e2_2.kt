package q0

/** Compose's ProvidableCompositionLocal. */
typealias e2_2 = androidx.compose.runtime.ProvidableCompositionLocal<*>
