package androidx.lifecycle

import app.vpn.RegionProbe
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A merged suspend lambda that the app's code runs in a scope (under a timeout); [kind] picks the
 * body. Kind 21 is RegionProbe.awaitStatus's step: the tunnel traffic check of the probe.
 */
class n0_2(
    private val target: Any?,
    // The decompiled constructor's completion; the lambda is always created with none.
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        21 -> (target as RegionProbe).checkTunnelTraffic()
        else -> throw IllegalArgumentException("No body for kind $kind")
    }
}
