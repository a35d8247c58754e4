package y0

/** `invoke(p1, composer, changed)` of a composable lambda taking one parameter (a scope). */
fun androidx.compose.runtime.internal.ComposableLambda.d(p1: Any?, composer: Any?, changed: Any?): Any? =
    (this as kotlin.Function3<Any?, Any?, Any?, Any?>).invoke(p1, composer, changed)
