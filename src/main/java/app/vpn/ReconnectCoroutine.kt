/*
 * Builds coroutine bodies that change a ReconnectManager's shared reconnect bookkeeping while
 * holding its mutex, so queueing and job cleanup cannot interleave. queueReconnect keeps the
 * strongest pending request for the current generation and launches a ReconnectJob unless one is
 * already active for it. clearFinishedReconnectJob runs after a job ends. It clears stale state
 * and relaunches for a request that is still pending for the live generation. Requests from an
 * older generation are ignored.
 */
package app.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Resets the reconnect state once [finishedJob] is done and starts the pending
 * reconnect if it still belongs to the current generation.
 */
internal fun clearFinishedReconnectJob(
    manager: ReconnectManager,
    generation: Long,
    finishedJob: Job,
): suspend CoroutineScope.() -> Unit = {
    manager.mutex.withLock {
        // Only a pending request from an older generation is dropped; one queued for this or a
        // newer generation outlives the finished job.
        if (manager.pendingGeneration < generation) {
            manager.pendingReason = null
            manager.pendingGeneration = -1L
        }
        manager.failureCount = 0
        manager.lastReason = null
        // A newer job may already have replaced the finished one, so the job slot is cleared only
        // when it still holds that same job.
        if (manager.job == finishedJob) {
            manager.job = null
            manager.jobGeneration = -1L
        }
        if (manager.pendingReason != null && manager.pendingGeneration == manager.generation.get()) {
            val currentJob = manager.job
            if (currentJob == null || !currentJob.isActive) {
                val pendingGeneration = manager.pendingGeneration
                manager.jobGeneration = pendingGeneration
                manager.job = manager.scope.launch(block = ReconnectJob(manager, pendingGeneration, null, 0))
            }
        }
    }
}

/**
 * Records [request] as the pending reconnect for [generation], keeping the
 * higher-priority request, and starts a reconnect job unless one is already
 * running for this generation.
 */
internal fun queueReconnect(
    manager: ReconnectManager,
    generation: Long,
    request: ReconnectRequest,
): suspend CoroutineScope.() -> Unit = {
    manager.mutex.withLock {
        if (generation == manager.generation.get()) {
            if (manager.pendingGeneration != generation) {
                manager.pendingReason = null
            }
            val pending = manager.pendingReason
            // Ties favour the newer request; for example, a pending request of priority 2 stays
            // when a priority-1 request arrives, but is replaced by another priority-2 one.
            manager.pendingReason =
                if (pending == null || ReconnectManager.priority(request) >= ReconnectManager.priority(pending)) {
                    request
                } else {
                    pending
                }
            manager.pendingGeneration = generation
            val currentJob = manager.job
            // The running job for this generation is left alone, and the updated pending request
            // stays recorded for clearFinishedReconnectJob to pick up.
            if (currentJob != null && currentJob.isActive && manager.jobGeneration == generation) {
                manager.log("queued reconnect reason=${request.reason}")
            } else {
                manager.jobGeneration = generation
                manager.job = manager.scope.launch(block = ReconnectJob(manager, generation, null, 2))
            }
        }
    }
}
