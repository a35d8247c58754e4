package app.recovery

/** Compose's ProvidableCompositionLocal. */
typealias e2_2 = androidx.compose.runtime.ProvidableCompositionLocal<*>
