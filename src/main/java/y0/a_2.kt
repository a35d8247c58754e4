package y0

/** Compose's ComposableLambda (a composable lambda object, invokable with a composer). */
typealias a_2 = androidx.compose.runtime.internal.ComposableLambda
