package app.vpn

import kotlinx.coroutines.delay

/**
 * Kind 0 maps the failure returned by [block] to a state; any other kind waits one 16 ms frame
 * and hands the current nano time to [block].
 */
internal class DelayedInvokeLambda(private val kind: Int, private val block: Function1<*, Any?>) {
    /**
     * Unchecked casts: a nonzero kind needs a (Long) -> Any? block, and kind 0 needs a suspend ()
     * -> TunnelFailure? block.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(): Any? = if (kind != 0) {
        delay(16L)
        (block as (Long) -> Any?).invoke(System.nanoTime())
    } else (block as suspend () -> TunnelFailure?).invoke()?.let(::FailedState) ?: NoFailure
}
