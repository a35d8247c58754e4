/*
 * Runs one connection attempt for a candidate and returns true on success or false on failure. The
 * first run builds a ConnectProfileContinuation from the candidate's transport URI, both locations
 * and a ReportFunction for progress, then calls store.connect. If that suspends, the later resume
 * enters with label 1 and only checks the result. A non-cancellation exception from either stage
 * is saved in errorRef and makes the result false, while CancellationException is rethrown so
 * cancellation still propagates.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.account

import kotlinx.coroutines.CoroutineScope
import remote.v2.V2RuntimeCandidatePayload
import site.elrivan.mobilevpn.domain.v2.ConnectProfileContinuation
import site.elrivan.mobilevpn.domain.v2.ManagedLocation
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

/** Connects one candidate; yields false and keeps the failure in [errorRef] when the attempt throws. */
class ConnectWithinBudgetCoroutine(
    val owner: RouteConnector,
    val candidate: V2RuntimeCandidatePayload,
    val location: ManagedLocation,
    val reportedLocation: ManagedLocation,
    val errorRef: Ref.ObjectRef<Throwable?>,
    val callback: (Any?) -> Unit,
    val attempts: Int,
    val attemptList: List<*>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    (Any?, Any?) -> Any? {
    var label: Int = 0

    /**
     * Copies every constructor value into a new instance bound to the given completion; the value
     * argument is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val attempts = this.attempts
        val attemptList = this.attemptList
        return ConnectWithinBudgetCoroutine(
            this.owner,
            this.candidate,
            this.location,
            this.reportedLocation,
            this.errorRef,
            this.callback,
            attempts,
            attemptList,
            completion as Continuation<Any?>
        )
    }

    /**
     * Works on a fresh copy, so each invocation starts with label 0 and its own state.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as
            ConnectWithinBudgetCoroutine).invokeSuspend(
            Result.success(Unit)
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val target = this.reportedLocation
        val suspended = COROUTINE_SUSPENDED
        var connected = true
        run block@{
            val failure: Throwable
            if (this.label != 0) {
                if (this.label != 1) {
                    // Any label other than 0 or 1 means the coroutine was resumed without being
                    // started.
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    // On resume, a failed connect result is rethrown here so the catch below
                    // records it just like a synchronous failure.
                    result.throwOnFailure()
                    return@block
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    failure = e
                }
            } else {
                // On first entry a failed incoming result is rethrown outside the try, so it
                // propagates instead of being recorded in errorRef.
                result.throwOnFailure()
                try {
                    val store = this.owner.store
                    val request = ConnectProfileContinuation(
                        this.candidate.transportUri,
                        this.location,
                        target,
                        ReportFunction(
                            this.callback,
                            this.attempts,
                            this.attemptList,
                            target
                        )
                    )
                    // The label must be set before calling connect, so that a suspended connect
                    // resumes into the label 1 branch.
                    this.label = 1
                    // A non-suspended return means connect finished synchronously; its value is
                    // ignored and connected stays true.
                    if (store.connect(request, this) == suspended) return suspended
                    return@block
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    failure = e
                }
            }
            // The failure is handed to the caller through errorRef, because the return value
            // carries only a Boolean.
            this.errorRef.element = failure
            connected = false
        }
        return connected
    }
}
