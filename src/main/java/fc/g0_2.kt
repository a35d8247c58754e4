package fc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import nb.callSuspendLambda
import nb.runSuspend
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Obfuscated name of kotlinx.coroutines' builder facades (BuildersKt, CoroutineScopeKt, JobKt,
 * TimeoutKt, ExecutorsKt merged). Blocks are the decompiled suspend lambdas (FunctionN with the
 * continuation last); members that take `cont` are called with the caller's continuation and
 * return the value or COROUTINE_SUSPENDED.
 */
object g0_2 {
    /** `scope.launch(context, block = block)`; bit 0 of [mask] set means no context was given. */
    @JvmStatic
    fun z(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Job =
        scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context) {
            callSuspendLambda<Any?>(block, this)
        }

    /** `scope.async { block() }`. */
    @JvmStatic
    fun f(scope: CoroutineScope, block: Any): Deferred<Any?> = scope.async { callSuspendLambda<Any?>(block, this) }

    /** `coroutineScope { block() }`. */
    @JvmStatic
    fun k(block: Any, cont: Continuation<*>): Any? = runSuspend(cont) { coroutineScope { callSuspendLambda<Any?>(block, this) } }

    /** `context.job`. */
    @JvmStatic
    fun r(context: CoroutineContext): Job = context.job

    /** `job.cancelAndJoin()`. */
    @JvmStatic
    fun j(job: Job, cont: Continuation<*>): Any? = runSuspend(cont) { job.cancelAndJoin() }

    /** `context.cancel(cause)`. */
    @JvmStatic
    fun i(context: CoroutineContext, cause: CancellationException?) = context.cancel(cause)

    /** `withTimeoutOrNull(timeMillis) { block() }`. */
    @JvmStatic
    fun L(timeMillis: Long, block: Any, cont: Continuation<*>): Any? =
        runSuspend(cont) { withTimeoutOrNull(timeMillis) { callSuspendLambda<Any?>(block, this) } }

    /** `dispatcher.asExecutor()`. */
    @JvmStatic
    fun e(dispatcher: CoroutineDispatcher): Executor = dispatcher.asExecutor()
}
