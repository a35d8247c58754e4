/*
 * Launches one coroutine over the receiver, a work spec and a listener on the given dispatcher,
 * and hands back a job that owns that coroutine.
 */
@file:JvmName("ConstraintsTrackerLauncher")

package app.work

import androidx.lifecycle.j0
import androidx.lifecycle.n0_2
import app.logging.Logger
import app.model.WorkSpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

fun j0.track(
    spec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: ConstraintsListener,
): Job {
    // The fresh Job becomes the parent of the launched coroutine, so cancelling the returned job
    // cancels that work only.
    val job = Job()
    CoroutineScope(dispatcher + job).launch(block = n0_2(this, spec, listener, null, 24))
    return job
}
