/*
 * Ties a view to its lifecycle. Creation launches ObserverStartJob in scope. Start opens the
 * optional gate's ContinuationQueue and resumes the continuation returned by store.t() when the
 * flag q is set. Stop sets that flag, and destroy calls store.s(). The flag q is only read and
 * written while holding store.b.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.coroutines.internal.LifecycleScope
import app.motion.ContinuationQueue
import eventloop.ContinuationResult
import eventloop.CoroutineExecutor
import java.util.ArrayList
import kotlin.coroutines.Continuation

class ViewLifecycleObserver(
    val scope: LifecycleScope,
    val gate: AccessProfile?,
    val store: q0.m1_2,
    val ref: kotlin.jvm.internal.v_2,
    val view: View
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        var result : ContinuationResult? = null
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                CoroutineExecutor.launch(
                    scope,
                    null,
                    ObserverStartJob(ref, store, source, this, view, null, 0),
                    1
                )
            }

            Lifecycle.Event.ON_START -> {
                val currentGate = gate
                if (currentGate != null) {
                    val queue = currentGate.latch as ContinuationQueue
                    synchronized(queue.lock) {
                        // The inner synchronized uses the same lock and is reentrant, so it does
                        // not block.
                        val open = synchronized(queue.lock) { queue.isOpen }
                        if (!open) {
                            // Swap the waiting list with the spare one, open the queue and resume every waiter.
                            val waiting = queue.awaiters as ArrayList<Continuation<Unit>>
                            // After the swap, awaiters points at the spare list, so new waiters
                            // never land in the list being resumed. That list is cleared and
                            // becomes the next spare.
                            queue.awaiters = queue.spareList
                            queue.spareList = waiting
                            queue.isOpen = true
                            val size = waiting.size
                            for (i in 0 until size) {
                                waiting[i].resumeWith(Result.success(Unit))
                            }
                            waiting.clear()
                        }
                    }
                }
                val composer = store
                synchronized(composer.b) {
                    if (composer.q) {
                        composer.q = false
                        // q is cleared in the same locked step, so a second start without a stop
                        // does not call t() again.
                        result = composer.t()
                    }
                }
                // The continuation is resumed only after store.b is released.
                result?.let {
                            it.resumeWith(Result.success(Unit))
                        }
            }

            Lifecycle.Event.ON_STOP -> {
                val composer = store
                synchronized(composer.b) {
                    composer.q = true
                }
            }

            Lifecycle.Event.ON_DESTROY -> {
                store.s()

            }

            else -> {}
        }
    }

}
