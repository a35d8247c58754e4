package fc

import kotlinx.coroutines.Deferred
import nb.runSuspend
import kotlin.coroutines.Continuation

/** `deferred.await()` for a caller that passes its continuation. */
fun Deferred<*>.p(cont: Continuation<*>): Any? = runSuspend(cont) { await() }
