package nb

import kotlin.coroutines.Continuation

/**
 * Stands for kotlin.coroutines.jvm.internal.SuspendLambda (internal to the stdlib): the frame of a
 * suspend lambda, which also is the lambda (a FunctionN whose last argument is the continuation).
 * kotlinx.coroutines starts such a lambda through its invoke, which creates a fresh frame and runs it.
 */
abstract class SuspendLambda(private val functionArity: Int, completion: Continuation<*>?) :
    ContinuationImpl(completion), kotlin.jvm.internal.FunctionBase<Any?> {

    override val arity: Int
        get() = functionArity
}
