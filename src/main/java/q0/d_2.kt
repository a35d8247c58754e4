package q0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Compose runtime's top-level functions (Updater, effects, changed-flag helpers, frame clock). */
object d_2 {
    /** `Updater.set`: applies [block] to the current node when [value] is new or changed. */
    @JvmStatic
    fun Q(value: Any?, composer: Composer, block: kotlin.Function2<*, *, *>) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, uncheckedCast<kotlin.Function2<Any?, Any?, Unit>>(block))
        }
    }

    /** `updateChangedFlags`: the changed bits handed on when a scope restarts. */
    @JvmStatic
    fun U(flags: Int): Int = RuntimeInternals.updateChangedFlags(flags)

    /** `LaunchedEffect(key, block)`. */
    @JvmStatic
    fun f(key: Any?, composer: Composer, block: kotlin.Function2<*, *, *>) {
        val effect = uncheckedCast<suspend CoroutineScope.() -> Unit>(block)
        callComposable(composer) { LaunchedEffect(key, effect) }
    }

    /** `SideEffect(effect)`. */
    @JvmStatic
    fun g(effect: kotlin.Function0<*>, composer: Composer) {
        callComposable(composer) { SideEffect { effect.invoke() } }
    }

    /** The `MonotonicFrameClock` of a coroutine context. */
    @OptIn(ExperimentalComposeApi::class)
    @JvmStatic
    fun E(context: CoroutineContext): MonotonicFrameClock = context.monotonicFrameClock

    /** `snapshotFlow(block)`. */
    @JvmStatic
    fun <T> R(block: kotlin.Function0<T>): Flow<T> = snapshotFlow { block.invoke() }

    /** `composeRuntimeError`: always throws. */
    @JvmStatic
    fun T(message: String): Nothing = throw IllegalStateException(
        "Compose Runtime internal error. Unexpected or incorrect use of the Compose internal runtime API ($message)."
    )
}

/** `withFrameNanos` on a frame clock. */
suspend fun <R> MonotonicFrameClock.c(onFrame: kotlin.Function1<Long, R>): R = withFrameNanos { onFrame.invoke(it) }

/** `withFrameNanos` called with its continuation by hand (from a decompiled state machine). */
@JvmName("cResumingWith")
fun MonotonicFrameClock.c(onFrame: kotlin.Function1<*, *>, continuation: Continuation<*>): Any? {
    val clock = this
    val call: suspend () -> Any? = { clock.withFrameNanos { uncheckedCast<kotlin.Function1<Long, Any?>>(onFrame).invoke(it) } }
    return uncheckedCast<kotlin.Function1<Continuation<*>, Any?>>(call).invoke(continuation)
}
