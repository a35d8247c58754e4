/*
 * Stops the tunnel connection and runs prioritized mutations one at a time. run holds
 * owner.connectMutex while it checks the request against connectEpoch, bumps the epoch, drops the
 * caller's job and stops MarkVpnService with bounded timeouts. mutate claims a MutationSlot
 * through a compare-and-set loop, interrupts the token it displaces, then runs its block under the
 * slot's mutex.
 */
package app.tunnel

import errors.MutationInterruptedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import mutation.MutationSlot
import mutation.MutationToken
import mutation.ServerListFetcher
import app.model.profile.ConnectionProfile
import receiver.MutationCaller
import app.recovery.StartupContinuation
import site.elrivan.mobilevpn.vpn.MarkVpnService

class ConnectTask {
    suspend fun run(
        owner: TunnelConnectionSupervisor,
        request: ConnectionProfile,
        startTime: Ref.LongRef,
        caller: Ref.ObjectRef<Job>,
    ) {
        owner.connectMutex.withLock {
            // A request whose id and start time no longer pass the epoch check returns without
            // changing any state.
            if (!owner.connectEpoch.isCurrent(request.id, startTime.element)) {
                return
            }
            owner.connectEpoch.stopInProgress.set(false)
            owner.connectEpoch.epoch.incrementAndGet()
            // Reference check: only when connectJob is the caller's own job is it cancelled,
            // joined and cleared.
            if (owner.connectJob == caller.element) {
                caller.element.cancel(CancellationException("connect_caller_cancelled"))
                caller.element.cancelAndJoin()
                owner.connectJob = null
            }
            owner.connectedAtMs.set(0L)
            MarkVpnService.stopWithTimeouts(
                appContext = owner.appContext,
                runtimeTimeoutMs = 3000L,
                tunTimeoutMs = 1000L,
            )
        }
    }

    suspend fun mutate(
        scope: CoroutineScope,
        mutationInput: ServerListFetcher,
        slot: MutationSlot,
        mutationKey: StartupContinuation,
        caller: MutationCaller,
    ): Any? {
        // The `!!` throws if the scope carries no Job, because the token needs a job that can be
        // cancelled.
        val job = scope.coroutineContext[Job]!!
        val token = MutationToken(
            priority = mutationInput,
            job = job,
        )
        while (true) {
            val current = slot.current.get()
            // A running mutation with higher priority wins and the newcomer throws; equal priority
            // lets the newcomer replace it.
            if (current != null && token.priority < current.priority) {
                throw CancellationException(
                    "Current mutation had a higher priority",
                )
            }
            // If another token slipped in since the read, the loop reloads and compares again.
            if (slot.current.compareAndSet(current, token)) {
                current?.job?.cancel(
                    MutationInterruptedException(
                        message = "Mutation interrupted",
                    ),
                )
                break
            }
        }
        // The mutex makes the newcomer wait until the interrupted block has unwound before its own
        // block runs.
        return slot.mutex.withLock {
            try {
                mutationKey.invoke(owner = caller)
            } finally {
                // Release the slot only while this token still holds it
                while (!slot.current.compareAndSet(
                        token,
                        null,
                    )
                ) {
                    if (slot.current.get() !== token) {
                        break
                    }
                }
            }
        }
    }

}
