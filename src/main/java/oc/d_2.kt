package oc

import kotlinx.coroutines.sync.Mutex
import nb.runSuspend
import kotlin.coroutines.Continuation

/** `mutex.lock()` for a caller that passes its continuation: the value, or COROUTINE_SUSPENDED. */
fun Mutex.d(cont: Continuation<*>): Any? = runSuspend(cont) { lock() }

