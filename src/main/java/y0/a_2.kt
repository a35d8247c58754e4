package y0

/** Compose's ComposableLambda (a composable lambda object, invokable with a composer). */
typealias a_2 = androidx.compose.runtime.internal.ComposableLambda

/** `invoke(p1, composer, changed)` of a composable lambda taking one parameter (a scope). */
fun a_2.d(p1: Any?, composer: Any?, changed: Any?): Any? =
    (this as kotlin.Function3<Any?, Any?, Any?, Any?>).invoke(p1, composer, changed)
