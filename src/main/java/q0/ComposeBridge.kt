package q0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The join between code that passes the composer by hand (the decompiled files) and real
 * `@Composable` library functions: [callComposable] runs a composable lambda as the
 * `(Composer, Int) -> Unit` function it compiles to, always with `$changed` 0 so the library
 * computes its own change bits.
 */
@Suppress("UNCHECKED_CAST")
fun <T> uncheckedCast(value: Any?): T = value as T

fun callComposable(composer: Composer, content: @Composable () -> Unit) {
    uncheckedCast<kotlin.Function2<Composer, Int, Unit>>(content).invoke(composer, 0)
}

/** Same as [callComposable] for a content that returns a value (remember-style library calls). */
fun <R> callComposableFor(composer: Composer, content: @Composable () -> R): R =
    uncheckedCast<kotlin.Function2<Composer, Int, R>>(content).invoke(composer, 0)

/** True when bit [index] of a `$default` mask says the argument was left out. */
fun isDefault(mask: Int, index: Int): Boolean = (mask and (1 shl index)) != 0
