/*
 * Holds the locals and resume point of a suspended connectWithinBudget call. When resumed,
 * invokeSuspend stores the incoming result, marks labelBits as a resumption, and calls
 * connectWithinBudget again with null arguments and this object. That function must therefore
 * restore its state from these fields rather than from its parameters.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import java.io.Serializable
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Suspended state of [RouteConnector.connectWithinBudget]. */
class BudgetContinuation(
    val outer: RouteConnector,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var serializable: Serializable? = null

    var index: Int = 0

    var attempt: Int = 0

    var first: Any? = null

    var second: Any? = null

    var owner: RouteConnector? = null

    var total: Int = 0

    var elapsed: Long = 0

    var fifth: Any? = null

    var ref: Ref.ObjectRef<Any?>? = null

    var fourth: Any? = null

    var result: Any? = null

    var result2: Any? = null

    var third: Any? = null

    var labelBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result2 = result.value
        // Setting the sign bit tells connectWithinBudget that it is being re-entered with this
        // existing state, not called fresh.
        this.labelBits = this.labelBits.or(Int.Companion.MIN_VALUE)
        return outer.connectWithinBudget(null, null, null, null, this)
    }
}
