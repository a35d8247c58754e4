/*
 * Calls SnackbarHostState.b with the stored sheetState and message from inside a suspend lambda
 * built by hand with arity two. invoke clones the lambda through create, bound to the caller's
 * continuation, and starts it with a success result. invokeSuspend then either passes
 * COROUTINE_SUSPENDED up so the caller parks, or finishes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.navigation2

import eventloop.e0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import androidx.compose.material3.SnackbarHostState

/**
 * A two-step state machine: label 0 starts the call, and label 1 resumes after SnackbarHostState.b has
 * suspended.
 */
class ClickSuspendLambda(
    val sheetState: SnackbarHostState,
    val message: String,
    completion: Continuation<Any?>?,
    val id: Int
) : SuspendLambda(2, completion), Function2<e0_2, Continuation<Unit>, Any?> {

    var label = 0

    /**
     * The value argument is dropped, and the copy starts with label 0, so each invoke runs its own
     * state machine.
     */
    override fun create(value: Any?, completion: Continuation<*>): ClickSuspendLambda {
        @Suppress("UNCHECKED_CAST")
        return ClickSuspendLambda(
            sheetState = sheetState,
            message = message,
            completion = completion as Continuation<Any?>,
            id = id
        )
    }

    override fun invoke(scope: e0_2, completion: Continuation<Unit>): Any? {
        return create(
            value = scope,
            completion = completion
        ).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSingletons = COROUTINE_SUSPENDED

        if (label != 0) {
            if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")

            // Rethrows a failure delivered by the suspended SnackbarHostState.b call.
            result.getOrThrow()
        } else {
            result.getOrThrow()

            // Set before the call so that, if b suspends, the later resume enters the label-1
            // branch instead of repeating the call.
            label = 1

            if (SnackbarHostState.b(sheetState, message, this) === coroutineSingletons) {
                return coroutineSingletons
            }
        }

        return Unit
    }
}
