/*
 * Holds the locals of a suspended connectAll call. On resume it stores the result, sets the sign
 * bit of labelBits to mark re-entry, and calls RouteConnector.connectAll with a null argument and
 * itself, so connectAll rebuilds its state from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Suspended state of [RouteConnector.connectAll]. */
class InvokeContinuation(
    val outer: RouteConnector,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var owner: RouteConnector? = null

    var callback: ((Any?) -> Unit)? = null

    var attemptBase: Ref.IntRef? = null

    var iterator: Iterator<*>? = null

    var counter: Int = 0

    var result: Any? = null

    var labelBits: Int = 0

    var pending: Set<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.labelBits = this.labelBits.or(Int.Companion.MIN_VALUE)
        return RouteConnector.connectAll(outer, null, this)
    }
}
