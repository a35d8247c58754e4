package nb

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * The two bridges between decompiled code, which passes continuations by hand, and real suspend
 * functions of the libraries.
 */

/**
 * Runs [block] for a decompiled caller that passes its continuation [cont] explicitly: returns the
 * result, or COROUTINE_SUSPENDED, after which [cont] is resumed with the result.
 */
@Suppress("UNCHECKED_CAST")
fun <T> runSuspend(cont: Continuation<*>, block: suspend () -> T): Any? =
    block.startCoroutineUninterceptedOrReturn(cont as Continuation<T>)

/**
 * Calls a decompiled suspend lambda (a FunctionN whose last argument is the continuation) from
 * real suspend code, with [args] before the continuation.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> callSuspendLambda(lambda: Any, vararg args: Any?): T = suspendCoroutineUninterceptedOrReturn { cont ->
    when (args.size) {
        0 -> (lambda as kotlin.Function1<Any?, Any?>).invoke(cont)
        1 -> (lambda as kotlin.Function2<Any?, Any?, Any?>).invoke(args[0], cont)
        2 -> (lambda as kotlin.Function3<Any?, Any?, Any?, Any?>).invoke(args[0], args[1], cont)
        3 -> (lambda as kotlin.Function4<Any?, Any?, Any?, Any?, Any?>).invoke(args[0], args[1], args[2], cont)
        4 -> (lambda as kotlin.Function5<Any?, Any?, Any?, Any?, Any?, Any?>).invoke(args[0], args[1], args[2], args[3], cont)
        5 -> (lambda as kotlin.Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>).invoke(args[0], args[1], args[2], args[3], args[4], cont)
        else -> throw IllegalArgumentException("suspend lambda with ${args.size} arguments")
    }
}
