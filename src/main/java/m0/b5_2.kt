/*
 * Shows a snackbar from code holding only a continuation, calling a suspend lambda as a plain
 * function.
 */
package m0

import androidx.compose.material3.SnackbarHostState
import kotlin.coroutines.Continuation
import q0.uncheckedCast

/** `hostState.showSnackbar(message)`, called with its continuation by hand. */
fun SnackbarHostState.b(message: String, continuation: Continuation<*>): Any? {
    val state = this
    val call: suspend () -> Any? = { state.showSnackbar(message) }
    // Returns the result or COROUTINE_SUSPENDED.
    return uncheckedCast<kotlin.Function1<Continuation<*>, Any?>>(call).invoke(continuation)
}
