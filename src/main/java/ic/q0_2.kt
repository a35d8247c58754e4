package ic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import nb.callSuspendLambda
import nb.runSuspend
import kotlin.coroutines.Continuation

/**
 * kotlinx.coroutines' flow functions under the short name the decompiled files use. Members that
 * take `cont` are called with the caller's continuation and return the value or
 * COROUTINE_SUSPENDED; lambdas are the decompiled suspend lambdas.
 */
object q0_2 {
    /** `flow.distinctUntilChanged()`. */
    @JvmStatic
    fun <T> i(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    /** `flow.stateIn(scope, started, initial)`. */
    @JvmStatic
    fun <T> o(flow: Flow<T>, scope: CoroutineScope, started: SharingStarted, initial: T): StateFlow<T> =
        flow.stateIn(scope, started, initial)

    /** `flow.first()`. */
    @JvmStatic
    fun k(flow: Flow<*>, cont: Continuation<*>): Any? = runSuspend(cont) { flow.first() }

    /** `flow.first { predicate(it) }`. */
    @JvmStatic
    fun l(flow: Flow<*>, predicate: Any, cont: Continuation<*>): Any? =
        runSuspend(cont) { flow.first { callSuspendLambda<Boolean>(predicate, it) } }

    /** `flow.collectLatest { action(it) }`. */
    @JvmName("collectLatest")
    suspend fun g(flow: Flow<*>, action: Any) = flow.collectLatest { callSuspendLambda<Any?>(action, it) }

    /** `flow.collectLatest { action(it) }` for a caller that passes its continuation. */
    @JvmStatic
    fun g(flow: Flow<*>, action: Any, cont: Continuation<*>): Any? = runSuspend(cont) { g(flow, action) }
}
