/*
 * Wraps Instant.now() as a zero-argument function value, with one shared instance, NOW_INSTANT,
 * usable wherever a () -> Instant clock is expected.
 */
package app.account

import java.time.Instant
import kotlin.jvm.internal.FunctionReferenceImpl

class InstantNowFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), () -> Instant {
    override fun invoke(): Instant = Instant.now()

    companion object {
        @JvmField
        val NOW_INSTANT = InstantNowFunction(0, Instant::class.java, "now", "now()Ljava/time/Instant;", 0)
    }
}
