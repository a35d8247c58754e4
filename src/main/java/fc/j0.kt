package fc

import kotlinx.coroutines.Deferred
import nb.runSuspend
import kotlin.coroutines.Continuation

/** Obfuscated name of kotlinx.coroutines.Deferred (named without a type argument). */
typealias j0 = Deferred<Any?>

/** `deferred.await()` for a caller that passes its continuation. */
fun Deferred<*>.p(cont: Continuation<*>): Any? = runSuspend(cont) { await() }
