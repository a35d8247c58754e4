package nb

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * The base of the decompiled continuation frames (`nb.ContinuationImpl`, `nb.c_2`,
 * `nb.ContinuationBase`). It stands for kotlin.coroutines.jvm.internal.ContinuationImpl, which is
 * internal to the stdlib: Kotlin can't extend or alias it, and its invokeSuspend takes a Result where
 * the decompiled frames override `invokeSuspend(result: Any?)`. It runs the same protocol: resuming
 * calls invokeSuspend with the raw result (a value, or the stdlib's failure object that
 * `ResultKt.throwOnFailure` rethrows); unless that returns COROUTINE_SUSPENDED, the outcome goes on to
 * the completion, looping through nested frames of this kind instead of recursing.
 */
abstract class ContinuationImpl(completion: Continuation<*>?) :
    Continuation<Any?>, CoroutineStackFrame, java.io.Serializable {

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val completion: Continuation<Any?>? = completion as Continuation<Any?>?

    override val context: CoroutineContext
        get() = completion!!.context

    abstract fun invokeSuspend(result: Any?): Any?

    open fun create(completion: Continuation<*>): Continuation<kotlin.Unit> =
        throw UnsupportedOperationException("create(Continuation) has not been overridden")

    open fun create(value: Any?, completion: Continuation<*>): Continuation<kotlin.Unit> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param: Any? = result.getOrElse { ResultBridge.failure(it) }
        while (true) {
            val next = current.completion!!
            val outcome: Any? = try {
                val value = current.invokeSuspend(param)
                if (value === COROUTINE_SUSPENDED) return
                value
            } catch (error: Throwable) {
                if (next !is ContinuationImpl) {
                    next.resumeWith(Result.failure(error))
                    return
                }
                ResultBridge.failure(error)
            }
            if (next !is ContinuationImpl) {
                next.resumeWith(Result.success(outcome))
                return
            }
            current = next
            param = outcome
        }
    }

    override val callerFrame: CoroutineStackFrame?
        get() = completion as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override fun toString(): String = "Continuation at ${javaClass.name}"
}
