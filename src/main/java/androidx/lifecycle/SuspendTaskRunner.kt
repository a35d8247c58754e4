/*
 * Runs one of the suspend bodies below for a coroutine, chosen by caseId, and keeps its progress
 * in label so that a later invokeSuspend call with the awaited value continues where the body
 * stopped. invoke first calls create, which copies the captured slots into a new runner and stores
 * the invoke argument in a slot that depends on caseId, then starts that copy at label 0. Before a
 * call that can return COROUTINE_SUSPENDED, a body saves the locals it still needs into first,
 * second or third and sets label; on resume it reads them back. Cases 9 and 15 build further
 * runners of this class, of cases 8 and 3, and hand them to flow or repository calls; invoking
 * such a runner goes through create, so the slot where create stores the argument is where the
 * nested body finds it.
 */
package androidx.lifecycle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.DnsResolver
import android.net.Network
import android.app.PendingIntent
import android.os.Build
import android.os.CancellationSignal
import android.util.Log
import android.view.ScrollCaptureSession

import account.AccountUiState
import account.AccountViewModel

import actions.BlockTask
import actions.CaptureTask

import api.RedeemCodeRequest
import api.RedeemCodeResponse

import app.ui.f2_2

import app.di.AppContainer

import diagnostics.DiagnosticsEngine
import diagnostics.DnsResultCallback
import diagnostics.FailureReason
import diagnostics.ProbeTarget
import diagnostics.ProtectionStatus
import diagnostics.PublicIpLookup
import diagnostics.SignalCancelHandler
import diagnostics.ToggleNeedsActivity
import diagnostics.ToggleOutcome
import diagnostics.ToggleSource
import diagnostics.TrafficCheck
import diagnostics.TrafficCheckFailed
import diagnostics.TrafficCheckPassed
import diagnostics.TrafficCheckSkipped
import diagnostics.TrafficCheckTask
import diagnostics.TunnelCheckResult
import diagnostics.TunnelCheckStatus
import diagnostics.TunnelHttpClient
import diagnostics.TunnelState

import home.HomeUiState
import home.HomeViewModel
import home.RedeemState
import home.ViewModelTask

import io.nekohasekai.libbox.ExchangeContext

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer

import javax.net.ssl.HttpsURLConnection

import logging.AppLog

import app.auth.ui.LoginUiState
import app.auth.ui.LoginViewModel

import model.Product
import model.RedeemResult

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

import repository.ConnectionManager
import repository.LineTransform
import repository.RedeemRepository

import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.MarkVpnApplication
import site.elrivan.mobilevpn.quickcontrols.MarkVpnQuickSettingsTileService

import t.l1_2

import text.ResourceText

import tunnel.AccountProfile
import tunnel.TunnelException
import tunnel.VerifiedTunnel

import w.s1_2

import y8.t1_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Runs the body of one of several suspend lambdas, picked by caseId; the four slots hold
// the captured values and the locals that have to survive a suspension.
class SuspendTaskRunner : nb.i_2, Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the body being run: 0 on first entry, set before the calls that can return
     * COROUTINE_SUSPENDED, and read on the next invokeSuspend to jump to the step after that call;
     * a value the body does not know throws IllegalStateException.
     */
    @JvmField
    var label = 0

    /**
     * Picks both the slot layout used in create and the body run by invokeSuspend; create passes
     * it unchanged to the new runner, except that a value without its own create branch becomes
     * 26, which invokeSuspend sends to runWidgetSync.
     */
    @JvmField
    val caseId: Int

    /**
     * The only slot declared val, so it holds a value captured at construction and is never used
     * to save a local across a suspension.
     */
    @JvmField
    val fourth: Any?

    @JvmField
    var first: Any? = null

    /**
     * second and third, like first, hold either captured values or locals saved before a
     * suspension, depending on caseId and label; a body may overwrite a captured value once it no
     * longer needs it, as runSessionConfig does with the JSON in third.
     */
    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * Case 6 layout: the settings holder sits in fourth, and create puts the invoke argument into
     * third, where runSessionConfig reads it as a JSONObject.
     */
    constructor(settings: ga.c_2, completion: Continuation<Any?>?) : super(2, completion) {
        caseId = 6
        fourth = settings
    }

    /**
     * Fills all four slots; create uses this form for cases 5, 7, 9 to 12, 14, 17 and 19, so an
     * argument passed to invoke for them is dropped.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : super(2, completion) {
        this.caseId = caseId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Leaves first empty; create uses this form for case 2, which ignores the invoke argument, and
     * for the cases that take the argument in first, such as case 3, whose first is the token
     * runBillingTask reads.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, completion: Continuation<Any?>?, caseId: Int) :
        super(2, completion) {
        this.caseId = caseId
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Leaves first and second empty; cases 18, 20, 25 and the fallback case 26 get the invoke
     * argument in second.
     */
    constructor(third: Any?, fourth: Any?, completion: Continuation<Any?>?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.third = third
        this.fourth = fourth
    }

    /**
     * Case 0 layout: the mutex in fourth and the block in third, so that first and second stay
     * free for the locals runOcTask saves.
     */
    constructor(mutex: Mutex, block: Function2<*, *, *>, completion: Continuation<Any?>?) : super(2, completion) {
        caseId = 0
        fourth = mutex
        third = block
    }

    /**
     * Case 23 layout for runWithLock: node, onDrag and onEvent in second to fourth, with first
     * left for the scope that create copies from the invoke argument.
     */
    constructor(
        node: u1.a0_2,
        onDrag: ub.f_2<*, *, *, *>,
        onEvent: Function1<*, *>,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        caseId = 23
        second = node
        third = onDrag
        fourth = onEvent
    }

    /**
     * Case 1 layout for runAtomicTask: factory, shared reference and block in second to fourth,
     * with first left for the scope passed to invoke.
     */
    constructor(
        factory: Function1<*, *>,
        current: AtomicReference<*>,
        block: Function2<*, *, *>,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        caseId = 1
        second = factory
        third = current
        fourth = block
    }

    /**
     * Builds the runner that actually executes, copying the captured slots and placing value where
     * the chosen body expects it: first for cases 1, 3, 4, 8, 13, 15, 16, 21, 22, 23 and 24, third
     * for case 6, second for 18, 20, 25 and any other id. For example create(scope, k) on a case 1
     * runner yields a case 1 runner whose first is scope, which runAtomicTask casts to
     * CoroutineScope. Cases 0, 2 and the all-slots group ignore value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        val created = when (caseId) {
            0 -> SuspendTaskRunner(fourth as Mutex, third as Function2<*, *, *>, next)
            1 -> SuspendTaskRunner(
                second as Function1<*, *>,
                third as AtomicReference<*>,
                fourth as Function2<*, *, *>,
                next,
            ).also { it.first = value }
            2 -> SuspendTaskRunner(second, third, fourth, next, 2)
            3, 4, 8, 13, 15, 16, 21, 22, 24 ->
                SuspendTaskRunner(second, third, fourth, next, caseId).also { it.first = value }
            5, 7, 9, 10, 11, 12, 14, 17, 19 -> SuspendTaskRunner(first, second, third, fourth, next, caseId)
            6 -> SuspendTaskRunner(fourth as ga.c_2, next).also { it.third = value }
            18, 20, 25 -> SuspendTaskRunner(third, fourth, next, caseId).also { it.second = value }
            23 -> SuspendTaskRunner(
                second as u1.a0_2,
                third as ub.f_2<*, *, *, *>,
                fourth as Function1<*, *>,
                next,
            ).also { it.first = value }
            else -> SuspendTaskRunner(third, fourth, next, 26).also { it.second = value }
        }
        return created as Continuation<Unit>
    }

    /**
     * Executes a copy from create rather than this runner, so this instance keeps label 0 and its
     * captured slots and can be invoked again.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val task = create(value, completion as Continuation<*>) as SuspendTaskRunner
        return when (caseId) {
            // These bodies never return normally.
            4, 14, 17, 20 -> {
                // For these ids the value returned by the started body is discarded and the caller
                // gets COROUTINE_SUSPENDED.
                task.invokeSuspend(Unit)
                COROUTINE_SUSPENDED
            }
            else -> task.invokeSuspend(Unit)
        }
    }

    /**
     * Routes to the body for caseId; result is the value the awaited call resumed this coroutine
     * with, or Unit on the start from invoke, and the bodies hand it to wb.a_2.K before reading
     * it.
     */
    override fun invokeSuspend(result: Any?): Any? = when (caseId) {
        0 -> runOcTask(result)
        1 -> runAtomicTask(result)
        2 -> runDnsTask(result)
        3 -> runBillingTask(result)
        4 -> runNavTask(result)
        5 -> runScrollCapture(result)
        6 -> runSessionConfig(result)
        7 -> runSettingsFetch(result)
        8 -> runStateFlowUpdate(result)
        9 -> runStateFlowCollect(result)
        10 -> runDnsLookup(result)
        11 -> runReconnect(result)
        12 -> runTrafficVerification(result)
        13 -> runRegionProbe(result)
        14 -> runMainConnect(result)
        15 -> updateStateAndConnect(result)
        16 -> animateToTarget(result)
        17 -> animateValue(result)
        18 -> signIn(result)
        19 -> applySelection(result)
        20 -> runAnimationLoop(result)
        21 -> runInTransaction(result)
        22 -> runWithCancellation(result)
        23 -> runWithLock(result)
        24 -> verifyOtp(result)
        25 -> syncQuickSettingsTile(result)
        else -> runWidgetSync(result)
    }

    /**
     * Case 0: calls lock.d, then runs the block in third wrapped in a BlockTask through fc.g0_2.k,
     * and unlocks the mutex in fourth once that finishes or fails.
     */
    private fun runOcTask(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val mutex: Mutex
        val block: Any?
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val lock = fourth as Mutex
                val body = third as nb.i_2
                // The mutex and block are saved in first and second before lock.d so that a resume
                // at label 1 can read them back.
                first = lock
                second = body
                label = 1
                if (lock.d(this) === suspended) {
                    return suspended
                }
                mutex = lock
                block = body
            }
            // Resume after lock.d: block and mutex come back from second and first, then execution
            // continues to the BlockTask step below.
            1 -> {
                block = second
                mutex = first as Mutex
                wb.a_2.K(result)
            }
            // Resume after the BlockTask step: the mutex is unlocked once whether wb.a_2.K(result)
            // returns or throws, and the body ends with Unit.
            2 -> {
                mutex = first as Mutex
                try {
                    wb.a_2.K(result)
                } catch (t: Throwable) {
                    mutex.unlock(null)
                    throw t
                }
                mutex.unlock(null)
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Once lock.d has completed, every path that finishes this body, normal or throwing, ends
        // in exactly one mutex.unlock(null). This includes a resume at label 2.
        val outcome = try {
            val task = BlockTask(block, null, 1)
            // Only the mutex is still needed after this suspension, so second is cleared and the
            // label 2 branch reads the mutex from first.
            first = mutex
            second = null
            label = 2
            fc.g0_2.k(task, this)
        } catch (t: Throwable) {
            mutex.unlock(null)
            throw t
        }
        // When fc.g0_2.k suspends, the unlock is left to the label 2 resume, so this path must not
        // unlock as well.
        if (outcome === suspended) {
            return suspended
        }
        mutex.unlock(null)
        return Unit
    }

    /**
     * Case 1: stores a new session in the shared reference in third, waits on the session it
     * replaced, runs the block in fourth with the new session's b value, and finally clears the
     * reference if it still points to this session.
     */
    @Suppress("UNCHECKED_CAST")
    private fun runAtomicTask(result: Any?): Any? {
        val current = third as AtomicReference<Any?>
        val suspended = COROUTINE_SUSPENDED
        val state = label
        val session: c1.t_2
        when (state) {
            0 -> {
                wb.a_2.K(result)
                val scope = first as CoroutineScope
                // The session pairs fc.g0_2.r of the scope's context with the result of the
                // factory in second applied to the scope.
                session = c1.t_2(fc.g0_2.r(scope.coroutineContext), (second as Function1<Any?, Any?>).invoke(scope))
                // getAndSet publishes the new session before any waiting, so a run that starts
                // meanwhile finds this session as its predecessor and passes its a to fc.g0_2.j in
                // turn.
                val previous = current.getAndSet(session) as c1.t_2?
                if (previous != null) {
                    // Wait for the replaced session's job to finish first.
                    val previousJob = previous.a
                    // first keeps the new session across the wait on previous.a; label 1 reads it
                    // back.
                    first = session
                    label = 1
                    if (fc.g0_2.j(previousJob, this) === suspended) {
                        return suspended
                    }
                }
            }
            1 -> {
                session = first as c1.t_2
                wb.a_2.K(result)
            }
            // Label 2 means the block already returned; the try below hands result to wb.a_2.K and
            // returns it.
            2 -> session = first as c1.t_2
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The try covers the block call and its resume, so the reference is cleared on a thrown
        // error as well as on a normal return.
        val value = try {
            if (state == 2) {
                wb.a_2.K(result)
                result
            } else {
                val block = fourth as Function2<Any?, Any?, Any?>
                val sessionValue = session.b
                first = session
                label = 2
                val pending = block.invoke(sessionValue, this)
                if (pending === suspended) {
                    return suspended
                }
                pending
            }
        } catch (t: Throwable) {
            // compareAndSet fails only when the reference holds something other than session; the
            // loop then stops unless it has meanwhile gone back to session, so a newer session
            // stored by another run is left in place.
            while (!current.compareAndSet(session, null) && current.get() === session) {
            }
            throw t
        }
        while (!current.compareAndSet(session, null) && current.get() === session) {
        }
        return value
    }

    /**
     * Case 2: runs the tunnel verification block under the manager's verificationTimeoutMillis,
     * registering this coroutine's job as the manager's verificationJob and unregistering it when
     * the body completes or throws.
     */
    private fun runDnsTask(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        val job: Job
        if (state == 0) {
            wb.a_2.K(result)
            // fc.g0_2.r(context) gives the Job stored in the manager and compared again on exit.
            job = fc.g0_2.r(context)
            val manager = second as ConnectionManager
            synchronized(manager) {
                // Cancel a verification that is still running from an earlier call.
                var previous = manager.verificationJob
                if (previous != null) {
                    // A stored job equal to this coroutine's own is not cancelled, so re-entering
                    // with the same job cannot cancel itself.
                    if (previous === job) {
                        previous = null
                    }
                    previous?.cancel(null)
                }
                manager.verificationJob = job
            }
        } else if (state == 1) {
            // first holds the job saved before the timed call.
            job = first as Job
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val verified = try {
            val value = if (state == 0) {
                val manager = second as ConnectionManager
                val timeout = manager.verificationTimeoutMillis
                // The nested block is a SuspendBlockRunner case 8 holding third, the manager and
                // fourth; fc.g0_2.L runs it with the timeout as its first argument.
                val block = SuspendBlockRunner(third, manager, fourth, null, 8)
                first = job
                label = 1
                val pending = fc.g0_2.L(timeout, block, this)
                if (pending === suspended) {
                    return suspended
                }
                pending
            } else {
                wb.a_2.K(result)
                result
            }
            // A null value, from the timed call or from its resume, becomes a TunnelException with
            // the time-limit message, which the catch below treats like any other failure.
            value as VerifiedTunnel?
                ?: throw TunnelException(
                    "The VPN could not establish a verified connection within the time limit.",
                    null,
                )
        } catch (t: Throwable) {
            val manager = second as ConnectionManager
            synchronized(manager) {
                // Clears the field only if it still refers to this job, so a job registered by a
                // newer call is not lost.
                if (manager.verificationJob === job) {
                    manager.verificationJob = null
                }
            }
            throw t
        }
        val manager = second as ConnectionManager
        // Same ownership check on success; the verified tunnel is returned from inside the
        // synchronized block, after the field is cleared.
        synchronized(manager) {
            if (manager.verificationJob === job) {
                manager.verificationJob = null
            }
            return verified
        }
    }

    /**
     * Case 3: sends a redeem request with the token from first, the code from third and the
     * product id from fourth, and turns the RedeemCodeResponse into a RedeemResult.
     */
    private fun runBillingTask(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val response: Any?
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val token = first as String
                val api = (second as RedeemRepository).api
                // Uppercasing with Locale.ROOT gives the same code on every device locale; under a
                // Turkish default locale, for instance, a lowercase i would otherwise not become
                // I.
                val code = cc.p_2.X0(third as String).toString().uppercase(Locale.ROOT)
                val request = RedeemCodeRequest(code, fourth as String)
                label = 1
                response = api.redeemCode(token, request, this)
                if (response === suspended) {
                    return suspended
                }
            }
            1 -> {
                wb.a_2.K(result)
                response = result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Only status and details of the response are kept.
        val body = response as RedeemCodeResponse
        return RedeemResult(body.status, body.details)
    }

    /**
     * Case 4: builds a CaptureTask from the four slots and runs it through fc.g0_2.k; label 1 is
     * the resume after that call.
     */
    private fun runNavTask(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val scope = first as b2.c1_2
                val task = CaptureTask(scope, second as Function1<*, *>, third as g0.b_2, fourth as g0.o_2, null, 6)
                label = 1
                if (fc.g0_2.k(task, this) === suspended) {
                    return suspended
                }
            }
            1 -> wb.a_2.K(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        throw NoWhenBranchMatchedException()
    }

    /**
     * Case 5: converts the Rect in third into a v2.i_2 with the same left, top, right and bottom,
     * passes it with the session to g2.d_2.a, and gives the returned v2.i_2, converted by
     * j1.m0_2.u, to the Consumer in fourth.
     */
    @Suppress("UNCHECKED_CAST")
    private fun runScrollCapture(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val captured: Any?
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val delegate = first as g2.d_2
                val session = second as ScrollCaptureSession
                val rect = third as Rect
                val bounds = v2.i_2(rect.left, rect.top, rect.right, rect.bottom)
                label = 1
                captured = g2.d_2.a(delegate, session, bounds, this)
                if (captured === suspended) {
                    return suspended
                }
            }
            // Resume after g2.d_2.a: result is that call's v2.i_2, which the consumer receives
            // below just as on the direct path.
            1 -> {
                wb.a_2.K(result)
                captured = result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        (fourth as Consumer<Any?>).accept(j1.m0_2.u(captured as v2.i_2))
        return Unit
    }

    /**
     * Case 6: reads the app_quality object of the fetched JSON and writes its values one by one
     * through settings.e().c, then records the fetch time. Order: sessions_enabled at label 1,
     * session_timeout_seconds at 2, sampling_rate at 3, cache_duration or its default at 4 or 5,
     * and the time at 6. resumedAt keeps the label the body was entered with, so the steps below
     * skip writes already done; for example a resume at label 3 only writes the cache duration and
     * the time.
     */
    private fun runSessionConfig(result: Any?): Any? {
        val cacheDurationKey = ga.i_2.f
        val settings = fourth as ga.c_2
        val suspended = COROUTINE_SUSPENDED
        // These three values live in locals and are saved into first, second and third before each
        // write that can suspend, with the layout changing per label as values stop being needed.
        var samplingRate: Double? = null
        var sessionTimeout: Int? = null
        var cacheDuration: Int? = null
        val resumedAt = label
        when (resumedAt) {
            0 -> {
                wb.a_2.K(result)
                val json = third as JSONObject
                Log.d("SessionConfigFetcher", "Fetched settings: $json")
                var sessionsEnabled: Boolean? = null
                // Without app_quality every value stays null, so only the default cache duration
                // and the current time are written.
                if (json.has("app_quality")) {
                    val quality = json.get("app_quality") as JSONObject
                    // A JSONException keeps whatever was read before it, and the keys after it
                    // stay null; the error is only logged.
                    try {
                        sessionsEnabled = if (quality.has("sessions_enabled")) {
                            quality.get("sessions_enabled") as Boolean
                        } else {
                            null
                        }
                        if (quality.has("sampling_rate")) {
                            samplingRate = quality.get("sampling_rate") as Double
                        }
                        if (quality.has("session_timeout_seconds")) {
                            sessionTimeout = quality.get("session_timeout_seconds") as Int
                        }
                        if (quality.has("cache_duration")) {
                            cacheDuration = quality.get("cache_duration") as Int
                        }
                    } catch (e: JSONException) {
                        Log.e("SessionConfigFetcher", "Error parsing the configs remotely fetched: ", e)
                    }
                }
                // sessions_enabled is written only when present; the other values are written
                // below regardless of it.
                if (sessionsEnabled != null) {
                    val cache = settings.e()
                    // Before label 1 all three remaining values must survive, filling third, first
                    // and second.
                    third = samplingRate
                    first = sessionTimeout
                    second = cacheDuration
                    label = 1
                    if (cache.c(ga.i_2.c, sessionsEnabled, this) === suspended) {
                        return suspended
                    }
                }
            }
            // Restores the three values saved with the label 1 layout before continuing with the
            // session timeout write.
            1 -> {
                cacheDuration = second as Int?
                sessionTimeout = first as Int?
                samplingRate = third as Double?
                wb.a_2.K(result)
            }
            // After label 2 only the cache duration and sampling rate are left, in first and
            // third.
            2 -> {
                cacheDuration = first as Int?
                samplingRate = third as Double?
                wb.a_2.K(result)
            }
            // After label 3 only the cache duration is left, in third.
            3 -> {
                cacheDuration = third as Int?
                wb.a_2.K(result)
            }
            // Labels 4 and 5 resume after the cache duration write and fall through to the time
            // write, the earlier steps being skipped through resumedAt.
            4, 5 -> wb.a_2.K(result)
            6 -> {
                wb.a_2.K(result)
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Runs on first entry and on resume at label 1; at labels 2 and above this write has
        // already been done.
        if (resumedAt <= 1 && sessionTimeout != null) {
            val cache = settings.e()
            third = samplingRate
            // Saves only what later steps need: samplingRate in third, cacheDuration in first,
            // second cleared.
            first = cacheDuration
            second = null
            label = 2
            if (cache.c(ga.i_2.e, sessionTimeout, this) === suspended) {
                return suspended
            }
        }
        // Runs for entries up to label 2, writing sampling_rate when it was sent.
        if (resumedAt <= 2 && samplingRate != null) {
            val cache = settings.e()
            third = cacheDuration
            first = null
            second = null
            label = 3
            if (cache.c(ga.i_2.d, samplingRate, this) === suspended) {
                return suspended
            }
        }
        // Reached on entries up to label 3; clearing the slots drops references no later step
        // needs.
        if (resumedAt <= 3) {
            val cache = settings.e()
            third = null
            first = null
            second = null
            if (cacheDuration != null) {
                label = 4
                if (cache.c(cacheDurationKey, cacheDuration, this) === suspended) {
                    return suspended
                }
            } else {
                // No cache duration was sent, so 86400 is stored instead.
                label = 5
                if (cache.c(cacheDurationKey, 86400, this) === suspended) {
                    return suspended
                }
            }
        }
        // Reached on every path that did not suspend earlier or return at label 6, so each
        // completed run ends by storing System.currentTimeMillis under ga.i_2.g.
        val cache = settings.e()
        val currentTimeMillis = System.currentTimeMillis()
        third = null
        first = null
        second = null
        label = 6
        if (cache.c(ga.i_2.g, currentTimeMillis, this) === suspended) {
            return suspended
        }
        return Unit
    }

    /**
     * Case 7: performs a GET request with the headers from second, and on status 200 reads the
     * whole body, parses it as JSON and passes it to the runner in third; any other status or an
     * Exception is reported as a message to the fe.c_2 in fourth.
     */
    private fun runSettingsFetch(result: Any?): Any? {
        val onFailure = fourth as fe.c_2
        val suspended = COROUTINE_SUSPENDED
        val failure: Exception
        when (label) {
            0 -> {
                wb.a_2.K(result)
                try {
                    // The connection is cast to HttpsURLConnection, so a URL that does not give
                    // one makes the cast fail and the ClassCastException is reported through the
                    // catch below.
                    val connection = ga.d_2.a(first as ga.d_2).openConnection() as HttpsURLConnection
                    connection.requestMethod = "GET"
                    connection.setRequestProperty("Accept", "application/json")
                    // Each header key and value is cast to String; a non-String entry fails the
                    // same way.
                    for (entry in (second as Map<*, *>).entries) {
                        connection.setRequestProperty(entry.key as String, entry.value as String)
                    }
                    // Reading responseCode sends the request; an I/O error there also ends in the
                    // catch.
                    val responseCode = connection.responseCode
                    if (responseCode == 200) {
                        val inputStream = connection.inputStream
                        val reader = BufferedReader(InputStreamReader(inputStream))
                        val builder = StringBuilder()
                        // The finally closes the reader, the stream and the connection even when
                        // readLine throws.
                        try {
                            while (true) {
                                // readLine drops line breaks, so the text is rejoined without them
                                // before parsing.
                                val line = reader.readLine() ?: break
                                builder.append(line)
                            }
                        } finally {
                            reader.close()
                            inputStream.close()
                            connection.disconnect()
                        }
                        // Text that is not a JSON object throws JSONException, which is reported
                        // to onFailure with its message.
                        val json = JSONObject(builder.toString())
                        // If third is a case 6 runner, invoking it goes through create, which puts
                        // the JSON into third of the new runner, where runSessionConfig reads it.
                        val onSuccess = third as SuspendTaskRunner
                        label = 1
                        if (onSuccess.invoke(json, this) === suspended) {
                            return suspended
                        }
                        return Unit
                    }
                    // For example a 404 reply reports "Bad response code: 404".
                    val message = "Bad response code: $responseCode"
                    label = 2
                    onFailure.invoke(message, this)
                    return Unit
                } catch (e: Exception) {
                    failure = e
                }
            }
            // Resume after onSuccess or the status failure report; an Exception thrown by wb.a_2.K
            // here is reported to onFailure like a request error.
            1, 2 -> {
                try {
                    wb.a_2.K(result)
                    return Unit
                } catch (e: Exception) {
                    failure = e
                }
            }
            // Resume after the failure report itself; an error here propagates rather than being
            // reported again.
            3 -> {
                wb.a_2.K(result)
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // An exception without a message is reported by its toString.
        val message = failure.message ?: failure.toString()
        label = 3
        onFailure.invoke(message, this)
        return Unit
    }

    /**
     * Case 8: handles one SharingCommand from first for the state in third. START, ordinal 0,
     * collects the upstream in second into the state through upstream.c;
     * STOP_AND_RESET_REPLAY_CACHE, ordinal 2, resets the state to the initial value in fourth
     * through state.j; STOP, ordinal 1, does nothing here.
     */
    private fun runStateFlowUpdate(result: Any?): Any? {
        val state = third as StateFlow<Any?>
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val ordinal = (first as SharingCommand).ordinal
                if (ordinal == 0) {
                    val upstream = second as ic.h_2
                    label = 1
                    if (upstream.c(state, this) === suspended) {
                        return suspended
                    }
                } else if (ordinal == 2) {
                    val initial = fourth
                    // When fourth is ic.q0_2.a the reset throws UnsupportedOperationException
                    // instead of calling state.j.
                    if (initial === ic.q0_2.a) {
                        throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                    }
                    state.j(initial)
                }
            }
            1 -> wb.a_2.K(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Case 9: starts collection of the upstream in second into the state in third according to the
     * SharingStarted value in first, with fourth as the initial value.
     */
    private fun runStateFlowCollect(result: Any?): Any? {
        val upstream = second as ic.h_2
        val state = third as StateFlow<Any?>
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val started = first as SharingStarted
                // There are three start modes. SharingStarted.Eagerly collects at once. SharingStarted.Lazily first waits at
                // label 2 until state.h() meets the condition. Any other value drives collection
                // through a case 8 runner.
                if (started === SharingStarted.Eagerly) {
                    label = 1
                    if (upstream.c(state, this) === suspended) {
                        return suspended
                    }
                    return Unit
                }
                // For a custom SharingStarted, commands come from jc.j over ic.v0_2(started) and
                // the subscription state state.h(), then pass through ic.p_2 with fe.c_2 and twice
                // through ic.q0_2.i before reaching the collector.
                if (started !== SharingStarted.Lazily) {
                    val subscriptions = state.h()
                    val command = ic.v0_2(started, null)
                    val commands = jc.j(command, subscriptions, EmptyCoroutineContext, -2, 1)
                    val mapper = fe.c_2(2, null, 3)
                    val distinct = ic.q0_2.i(ic.q0_2.i(ic.p_2(commands, mapper)))
                    // The collector is a case 8 runner sharing upstream, state and the initial
                    // value; each item handed to it reaches create, which puts it into first,
                    // where runStateFlowUpdate reads it as the SharingCommand.
                    val collector = SuspendTaskRunner(upstream, state, fourth, null, 8)
                    label = 4
                    if (ic.q0_2.g(distinct, collector, this) === suspended) {
                        return suspended
                    }
                    return Unit
                }
                // Once the label 2 wait returns, execution continues to the collection at label 3
                // below.
                val subscriptions = state.h()
                val condition = ic.c0_2(2, null)
                label = 2
                if (ic.q0_2.l(subscriptions, condition, this) === suspended) {
                    return suspended
                }
            }
            // Labels 1, 3 and 4 resume after a collection has ended, so the body is finished.
            1, 3, 4 -> {
                wb.a_2.K(result)
                return Unit
            }
            2 -> wb.a_2.K(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        label = 3
        if (upstream.c(state, this) === suspended) {
            return suspended
        }
        return Unit
    }

    /**
     * Case 10: starts a DnsResolver query for the hostname in fourth on the Network in third, with
     * a record type picked from the strategy in second, and suspends when continuation.q() returns
     * COROUTINE_SUSPENDED.
     */
    private fun runDnsLookup(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val exchange = first as ExchangeContext
                val strategy = second as String
                val network = third as Network
                val hostname = fourth as String
                label = 1
                // label 1 is set before the continuation is built from a.a_2.J(this); the
                // continuation is given to DnsResultCallback along with the exchange.
                val continuation = fc.m_2(1, a.a_2.J(this))
                continuation.r()
                // One CancellationSignal is shared by the exchange's onCancel wrapper, the
                // continuation's SignalCancelHandler and the resolver query, which the platform
                // stops when the signal is cancelled.
                val signal = CancellationSignal()
                exchange.onCancel(a1.i_2(signal, 7))
                continuation.t(SignalCancelHandler(signal, 1))
                val callback = DnsResultCallback(exchange, continuation, 1)
                // 1 and 28 are the A and AAAA record types.
                var queryType: Int? = null
                // For example a strategy matched by cc.w_2.i0 against "6" queries type 28 through
                // j1.t_2.s; one matching neither "4" nor "6" goes through j1.t_2.t with no type.
                if (cc.w_2.i0(strategy, "4", false)) {
                    queryType = 1
                } else if (cc.w_2.i0(strategy, "6", false)) {
                    queryType = 28
                }
                if (queryType != null) {
                    j1.t_2.s(DnsResolver.getInstance(), network, hostname, queryType, fc.g0_2.e(Dispatchers.IO), signal, callback)
                } else {
                    j1.t_2.t(DnsResolver.getInstance(), network, hostname, fc.g0_2.e(Dispatchers.IO), signal, callback)
                }
                if (continuation.q() === suspended) {
                    return suspended
                }
            }
            1 -> wb.a_2.K(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The body returns Unit on both paths, so whatever the lookup produces is not returned
        // from here.
        return Unit
    }

    /**
     * Case 11: returns prober.probe's value directly, which may be COROUTINE_SUSPENDED; on resume
     * at label 1 the probe's result is returned as is.
     */
    private fun runReconnect(result: Any?): Any? {
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val prober = (first as DiagnosticsEngine).prober
                val target = second as ProbeTarget
                // payload and attempt are read from the holders in third and fourth at call time;
                // a later change to them does not affect this probe.
                val payload = (third as kotlin.jvm.internal.v_2<*>).a
                val attempt = (fourth as kotlin.jvm.internal.t_2).a
                label = 1
                return prober.probe(target, payload, attempt, this)
            }
            1 -> {
                wb.a_2.K(result)
                return result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * Case 12: refines a ProtectionStatus by running a TrafficCheckTask through t1_2.S, and
     * returns a new status that adds DNS and traffic results and a verdict from j8.b_2.L.
     */
    private fun runTrafficVerification(result: Any?): Any? {
        val appContext = second as Context
        val status = first as ProtectionStatus
        val dnsSecured = status.dnsSecured
        val suspended = COROUTINE_SUSPENDED
        val check: Any?
        when (label) {
            0 -> {
                wb.a_2.K(result)
                // A status that is not enabled, connected and routed is returned unchanged without
                // running the check.
                if (!status.enabled || !status.connected || !status.routed) {
                    return status
                }
                // The check targets third and fourth, a String and an optional Int.
                val task = TrafficCheckTask(third as String, fourth as Int?, null, 0)
                label = 1
                check = t1_2.S(4000L, task, this)
                if (check === suspended) {
                    return suspended
                }
            }
            1 -> {
                wb.a_2.K(result)
                check = result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val outcome = check as TrafficCheck?
        var trafficProtected: Boolean? = null
        // Mapping: Passed gives true, Skipped gives null, Failed with reason INCONCLUSIVE gives
        // null and Failed with any other reason gives false; any other outcome, null included,
        // throws NoWhenBranchMatchedException.
        if (outcome == TrafficCheckPassed) {
            trafficProtected = true
        } else if (outcome != TrafficCheckSkipped) {
            if (outcome !is TrafficCheckFailed) {
                throw NoWhenBranchMatchedException()
            }
            trafficProtected = if (outcome.reason != FailureReason.INCONCLUSIVE) false else null
        }
        // passed is true only for TrafficCheckPassed, so a skipped check leaves it false while
        // trafficProtected is null.
        val passed = outcome == TrafficCheckPassed
        // DNS counts as protected when the status already says so or j8.b_2.H returns true for
        // appContext.
        val dnsProtected = dnsSecured || j8.b_2.H(appContext)
        val verdict = j8.b_2.L(
            status.enabled,
            status.connected,
            status.routed,
            dnsSecured || j8.b_2.H(appContext),
            trafficProtected,
            passed,
        )
        // enabled, connected, lockdown and routed are copied from the input status; only the DNS,
        // traffic, passed and verdict fields are new.
        return ProtectionStatus(
            status.enabled,
            status.connected,
            status.lockdown,
            status.routed,
            dnsProtected,
            trafficProtected,
            passed,
            verdict,
        )
    }

    /**
     * Case 13: runs PublicIpLookup on the same URL twice in the scope from first, once with the
     * OkHttpClient in third and once with the TunnelHttpClient in fourth, and compares the two
     * addresses.
     */
    private fun runRegionProbe(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val directIp: String?
        val tunneledValue: Any?
        when (label) {
            0, 1 -> {
                val tunneled: Deferred<Any?>
                val directValue: Any?
                if (label == 0) {
                    wb.a_2.K(result)
                    val scope = first as CoroutineScope
                    // A random query parameter keeps the probe from being served from a cache.
                    val url = (second as String) + "?vpn_probe=" + UUID.randomUUID()
                    // Both lookups are started before either is awaited; the direct one is awaited
                    // first, with the tunneled Deferred saved in first.
                    val direct = fc.g0_2.f(scope, PublicIpLookup(third as OkHttpClient, url, null, 1))
                    tunneled = fc.g0_2.f(scope, PublicIpLookup(fourth as TunnelHttpClient, url, null))
                    first = tunneled
                    label = 1
                    directValue = direct.p(this)
                    if (directValue === suspended) {
                        return suspended
                    }
                } else {
                    tunneled = first as Deferred<Any?>
                    wb.a_2.K(result)
                    directValue = result
                }
                // After the direct answer, first is reused for directIp, so label 2 only needs the
                // string and not the Deferred.
                directIp = directValue as String?
                first = directIp
                label = 2
                tunneledValue = tunneled.await(this)
                if (tunneledValue === suspended) {
                    return suspended
                }
            }
            2 -> {
                // Resume after the tunneled await: directIp comes from first and result is the
                // tunneled body.
                directIp = first as String?
                wb.a_2.K(result)
                tunneledValue = result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val tunneledIp = tunneledValue as String?
        val directAddress = if (directIp != null) {
            // Each body is reduced to a single string through cc.p_2.F0, the LineTransform(12)
            // filter, the LineTransform(13) step and bc.l_2.f0; a null body gives a null address.
            val lines = cc.p_2.F0(directIp)
            val filter = LineTransform(12)
            bc.l_2.f0(bc.l_2.h0(bc.h_2(lines, filter, 4), LineTransform(13))) as String?
        } else {
            null
        }
        val tunneledAddress = if (tunneledIp != null) {
            val lines = cc.p_2.F0(tunneledIp)
            val filter = LineTransform(12)
            bc.l_2.f0(bc.l_2.h0(bc.h_2(lines, filter, 4), LineTransform(13))) as String?
        } else {
            null
        }
        // A missing address on either side is UNAVAILABLE, identical strings are BYPASSED and
        // differing strings of the same family are VERIFIED; for example two responses that reduce
        // to the same string give BYPASSED.
        val checkStatus = if (tunneledAddress == null) {
            TunnelCheckStatus.UNAVAILABLE
        } else if (directAddress == null) {
            TunnelCheckStatus.UNAVAILABLE
        } else if (cc.p_2.t0(directAddress, ':') != cc.p_2.t0(tunneledAddress, ':')) {
            // The two addresses are of different IP families and cannot be compared.
            TunnelCheckStatus.UNAVAILABLE
        } else if (directAddress == tunneledAddress) {
            TunnelCheckStatus.BYPASSED
        } else {
            TunnelCheckStatus.VERIFIED
        }
        val checkResult = TunnelCheckResult(checkStatus)
        // UNAVAILABLE is reported as null, so callers get a TunnelCheckResult only for BYPASSED or
        // VERIFIED.
        return if (checkStatus != TunnelCheckStatus.UNAVAILABLE) checkResult else null
    }

    /**
     * Case 14: hands an ic.t_2 collector built from second, third and fourth to events.a.c of the
     * HomeViewModel in first.
     */
    private fun runMainConnect(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val events = (first as HomeViewModel).events
                val collector = ic.t_2(second as Function2<*, *, *>, third as Context, fourth as Function1<*, *>, 3)
                label = 1
                events.a.c(collector, this)
                // COROUTINE_SUSPENDED is returned whatever events.a.c returned, so this body only
                // ends through a resume, and a resume at label 1 ends with
                // NoWhenBranchMatchedException.
                return suspended
            }
            1 -> {
                wb.a_2.K(result)
                throw NoWhenBranchMatchedException()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * Case 15: marks the redeem state in the HomeViewModel's uiState, redeems the code from the
     * RedeemState in third for the Product in fourth, stores the RedeemResult on success, and
     * dispatches a ViewModelTask with the error on failure.
     */
    private fun updateStateAndConnect(result: Any?): Any? {
        val viewModel = second as HomeViewModel
        val suspended = COROUTINE_SUSPENDED
        val state = label
        if (state == 0) {
            wb.a_2.K(result)
            val uiState = viewModel.uiState
            // Before the request the RedeemState copy gets true as its seventh argument; after a
            // success it gets false and the result.
            uiState.k(
                null,
                HomeUiState.copyWith(
                    uiState.value as HomeUiState, null, false, false, false, false, null, null, false, null,
                    RedeemState.copyWith(
                        (uiState.value as HomeUiState).redeem, null, null, null, null, null, null, true, false,
                        false, null, 1791,
                    ),
                    511,
                ),
            )
        } else if (state != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val outcome: Any? = try {
            val response = if (state == 0) {
                val redeem = third as RedeemState
                val product = fourth as Product
                val redeemRepository = viewModel.redeemRepository
                val code = redeem.codeInput
                val productId = product.id
                label = 1
                // withToken receives a case 3 runner holding the repository, code and product id;
                // whatever token it invokes that runner with lands in first through create and is
                // used by runBillingTask as the request token.
                val pending = redeemRepository.authorizedCalls.withToken(
                    SuspendTaskRunner(redeemRepository, code, productId, null, 3),
                    this,
                )
                if (pending === suspended) {
                    return suspended
                }
                pending
            } else {
                wb.a_2.K(result)
                result
            }
            response as RedeemResult
        } catch (t: Throwable) {
            // The catch's value goes into outcome; the success update below runs only when outcome
            // is not a kotlin.Result.Failure, and the ViewModelTask only when hb.n_2.a returns
            // non-null for it.
            wb.a_2.l(t)
        }
        if (outcome !is kotlin.Result.Failure) {
            val redeemResult = outcome as RedeemResult
            val uiState = viewModel.uiState
            uiState.k(
                null,
                HomeUiState.copyWith(
                    uiState.value as HomeUiState, null, false, false, false, false, null, null, false, null,
                    RedeemState.copyWith(
                        (uiState.value as HomeUiState).redeem, null, null, redeemResult, null, null, null, false,
                        false, false, null, 3823,
                    ),
                    511,
                ),
            )
        }
        val error = hb.n_2.a(outcome)
        if (error != null) {
            viewModel.dispatch(ViewModelTask(viewModel, error, 3))
        }
        return Unit
    }

    /**
     * Case 16: if the transition state's current value differs from target, runs t.l0_2.a with
     * transitionState.k and a t.o0_2 built from its transition; otherwise animates the fraction in
     * transitionState.h down to 0.
     */
    private fun animateToTarget(result: Any?): Any? {
        val target = third as q4.k_2
        val transitionState = second as t.u0_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val scope = first as CoroutineScope
                val currentState = transitionState.c
                val fraction = transitionState.h
                if (currentState.value != target) {
                    label = 1
                    val transition = transitionState.e
                    var outcome: Any? = Unit
                    // With no transition in transitionState.e nothing is started and the body
                    // returns Unit.
                    if (transition != null) {
                        val pending = t.l0_2.a(
                            transitionState.k,
                            t.o0_2(transition, transitionState, target, null),
                            this,
                        )
                        if (pending === suspended) {
                            outcome = pending
                        }
                    }
                    if (outcome !== suspended) {
                        return Unit
                    }
                } else {
                    // Animate the fraction from its current value to 0 over that share of the total duration.
                    val totalMillis = ((fourth as l1_2).l.value as Number).toLong() / 1000000
                    val start = fraction.h()
                    // For example a value of 300000000 in l gives totalMillis 300, and a fraction
                    // of 0.5 gives a spec built with 150, starting the animation at 0.5.
                    val spec = t.d_2.m((fraction.h() * totalMillis).toInt(), 0, null, 6)
                    val step = b2.y0_2(scope, transitionState, target, 8)
                    label = 2
                    // The b2.y0_2 step built from scope, transitionState and target is passed to
                    // t.d_2.b; the body returns Unit at once when that call does not suspend.
                    if (t.d_2.b(start, 0.0f, 0.0f, spec, step, this) !== suspended) {
                        return Unit
                    }
                }
                return suspended
            }
            // Labels 1 and 2 resume after either call and finish.
            1, 2 -> {
                wb.a_2.K(result)
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * Case 17: hands an e0.n_2 collector built from the AccountViewModel in first and the second
     * to fourth slots to events.a.c, and returns COROUTINE_SUSPENDED in the same way as
     * runMainConnect.
     */
    private fun animateValue(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val viewModel = first as AccountViewModel
                val events = viewModel.events
                val collector = e0.n_2(viewModel, second as Context, third as Function2<*, *, *>, fourth as Function1<*, *>, 2)
                label = 1
                events.a.c(collector, this)
                return suspended
            }
            1 -> {
                wb.a_2.K(result)
                throw NoWhenBranchMatchedException()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * Case 18: shows a signing-in status, logs in with the email and password from the
     * AccountUiState in fourth, refreshes the account on success and then shows the signed-in
     * status, or shows the failed status with a message built from the error.
     */
    private fun signIn(result: Any?): Any? {
        val viewModel = third as AccountViewModel
        val suspended = COROUTINE_SUSPENDED
        val outcome: Any?
        val signedIn: AccountViewModel?
        when (label) {
            0, 1 -> {
                val state = label
                if (state == 0) {
                    wb.a_2.K(result)
                    val uiState = viewModel.uiState
                    // The read-and-copy repeats until uiState.i returns true, each round building
                    // the copy from the value read in that round.
                    do {
                        val value = uiState.value
                    } while (
                        !uiState.i(
                            value,
                            AccountUiState.copyWith(
                                value as AccountUiState, true, false, null, null, null, null, null, null, null,
                                null, null, null, null, ResourceText(R.string.auth_status_signing_in), null, 16382,
                            ),
                        )
                    )
                }
                val attempt: Any? = try {
                    val session = if (state == 0) {
                        val form = fourth as AccountUiState
                        val authRepository = viewModel.authRepository
                        // The email passes through cc.p_2.X0 before use; the password is sent as
                        // stored in the form.
                        val email = cc.p_2.X0(form.email).toString()
                        val password = form.password
                        val deviceId = viewModel.deviceInfo.deviceId()
                        label = 1
                        // Label 1 is set before login so that a resume continues with result as
                        // the session.
                        val pending = authRepository.api.login(email, password, deviceId, "0.3.0.118", "android", this)
                        if (pending === suspended) {
                            return suspended
                        }
                        pending
                    } else {
                        wb.a_2.K(result)
                        result
                    }
                    // Any Throwable from login, including one delivered on resume, becomes the
                    // catch's value, and only a non-Failure value leads to refreshAccount.
                    session as app.account.AuthSession
                } catch (t: Throwable) {
                    wb.a_2.l(t)
                }
                if (attempt is kotlin.Result.Failure) {
                    outcome = attempt
                    signedIn = null
                } else {
                    // second keeps the login result and first the view model across
                    // refreshAccount, which runs outside the try, so an exception from it
                    // propagates without setting the failed status.
                    second = attempt
                    first = viewModel
                    label = 2
                    if (viewModel.refreshAccount(this) === suspended) {
                        return suspended
                    }
                    outcome = attempt
                    signedIn = viewModel
                }
            }
            // Resume after refreshAccount: both values are read back and the signed-in update
            // follows.
            2 -> {
                signedIn = first as AccountViewModel
                outcome = second
                wb.a_2.K(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // signedIn is null on the failure path, so the signed-in status is set only after a
        // successful login and refresh.
        if (signedIn != null) {
            val uiState = signedIn.uiState
            do {
                val value = uiState.value
            } while (
                !uiState.i(
                    value,
                    AccountUiState.copyWith(
                        value as AccountUiState, false, false, null, null, null, null, null, "", null, null, null,
                        null, null, ResourceText(R.string.auth_status_signed_in), null, 48892,
                    ),
                )
            )
        }
        val error = hb.n_2.a(outcome)
        if (error != null) {
            val uiState = viewModel.uiState
            do {
                val value = uiState.value
                val current = value as AccountUiState
                // The message is built inside the loop from R.string.auth_status_password_failed
                // and the error via g5.x_2.c0.
                val message = g5.x_2.c0(R.string.auth_status_password_failed, error)
            } while (
                !uiState.i(
                    value,
                    AccountUiState.copyWith(
                        current, false, false, null, null, null, null, null, null, null, null, null, null, null,
                        ResourceText(R.string.auth_status_password_failed), message, 16382,
                    ),
                )
            )
        }
        return Unit
    }

    /**
     * Case 19: animates the t.c_2 in second to the target in first using the spec held in third,
     * then passes animatable.d() to the optional callback held in fourth.
     */
    @Suppress("UNCHECKED_CAST")
    private fun applySelection(result: Any?): Any? {
        val target = first
        val animatable = second as t.c_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                // A target equal to animatable.e.value returns at once, so the callback is not
                // called either.
                if (target == animatable.e.value) {
                    return Unit
                }
                val spec = (third as MutableState).value as t.j
                label = 1
                if (t.c_2.c(animatable, target, spec, this, 12) === suspended) {
                    return suspended
                }
            }
            // Resume after the animation call; the callback step below follows.
            1 -> wb.a_2.K(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The callback is read from the MutableState after the animation, so the one set at that
        // moment is called; a null value skips the call.
        val onChanged = (fourth as MutableState).value as Function1<Any?, Any?>?
        onChanged?.invoke(animatable.d())
        return Unit
    }

    /**
     * Case 20: runs an a0.z_2 frame through q0.d_2.E(context).c, and whenever progress.a is 0
     * waits on q0.d_2.R of q0.b1_2(scope, 4) with a t.f0_2 condition before the next frame; the
     * loop has no exit other than a thrown exception.
     */
    private fun runAnimationLoop(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val progress: kotlin.jvm.internal.s_2
        val scope: CoroutineScope
        when (label) {
            0 -> {
                wb.a_2.K(result)
                scope = second as CoroutineScope
                progress = kotlin.jvm.internal.s_2()
                // progress starts at 1.0f, so the first pass runs a frame before any wait.
                progress.a = 1.0f
            }
            // Resume after a frame: the same zero check as at the end of the loop body runs before
            // the next frame.
            1 -> {
                progress = first as kotlin.jvm.internal.s_2
                scope = second as CoroutineScope
                wb.a_2.K(result)
                if (progress.a == 0.0f) {
                    val frames = q0.d_2.R(q0.b1_2(scope, 4))
                    val condition = t.f0_2(2, null)
                    second = scope
                    first = progress
                    label = 2
                    if (ic.q0_2.l(frames, condition, this) === suspended) {
                        return suspended
                    }
                }
            }
            // Resume after the wait; the loop below builds the next frame.
            2 -> {
                progress = first as kotlin.jvm.internal.s_2
                scope = second as CoroutineScope
                wb.a_2.K(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (true) {
            val frame = a0.z_2(third as MutableState, fourth as t.g0_2, progress, scope, 3)
            // scope and progress are saved before the frame call, and label 1 marks the resume
            // after it.
            second = scope
            first = progress
            label = 1
            if (context[f2_2.a] != null) {
                throw ClassCastException()
            }
            if (q0.d_2.E(context).c(frame, this) === suspended) {
                return suspended
            }
            if (progress.a == 0.0f) {
                val frames = q0.d_2.R(q0.b1_2(scope, 4))
                val condition = t.f0_2(2, null)
                second = scope
                first = progress
                label = 2
                if (ic.q0_2.l(frames, condition, this) === suspended) {
                    return suspended
                }
            }
        }
    }

    /**
     * Case 21: runs a CaptureTask holding the RoomDatabase in second, the collector in first, the
     * String array in third and the Callable in fourth through fc.g0_2.k, and ends with Unit after
     * it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun runInTransaction(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val collector = first as ic.i_2
                val task = CaptureTask(second as androidx.room.RoomDatabase, collector, third as Array<String>, fourth as Callable<*>, null, 14)
                label = 1
                if (fc.g0_2.k(task, this) === suspended) {
                    return suspended
                }
            }
            1 -> wb.a_2.K(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Case 22: sets owner.C, runs a CaptureTask through owner.v.e with u.q0_2.Default, and on each
     * exit after that sets owner.C and owner.A to false and calls tracker.a, with the
     * CancellationException on cancellation and null otherwise.
     */
    private fun runWithCancellation(result: Any?): Any? {
        val owner = second as w.i_2
        val tracker = owner.x
        val suspended = COROUTINE_SUSPENDED
        val state = label
        if (state != 0 && state != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        var job: Job? = null
        if (state == 0) {
            wb.a_2.K(result)
            // The job of the scope in first is only needed to build the block at label 0; on
            // resume job stays null and is not used.
            job = fc.g0_2.r((first as CoroutineScope).coroutineContext)
        }
        try {
            if (state == 0) {
                owner.C = true
                val scrollable = owner.v
                val block = CaptureTask(third as s1_2, owner, fourth as w.d_2, job, null, 15)
                label = 1
                if (scrollable.e(u.q0_2.Default, block, this) === suspended) {
                    return suspended
                }
            } else {
                wb.a_2.K(result)
            }
            // tracker.b runs only after the block finished without error; if it throws, the catch
            // resets the owner like any failure.
            tracker.b()
        } catch (e: CancellationException) {
            owner.C = false
            tracker.a(e)
            owner.A = false
            throw e
        } catch (t: Throwable) {
            owner.C = false
            tracker.a(null)
            owner.A = false
            throw t
        }
        owner.C = false
        tracker.a(null)
        owner.A = false
        return Unit
    }

    /**
     * Case 23: builds a w.n1_2 from the scope in first, onDrag in third, onEvent in fourth and a
     * w.n0_2 for the node, and runs it with the node through u.o_2.f.
     */
    private fun runWithLock(result: Any?): Any? {
        val node = second as u1.a0_2
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                wb.a_2.K(result)
                val scope = first as CoroutineScope
                val handler = w.n0_2(node)
                val gesture = w.n1_2(scope, third as ub.f_2<*, *, *, *>, fourth as Function1<*, *>, handler, null)
                label = 1
                if (u.o_2.f(node, gesture, this) === suspended) {
                    return suspended
                }
            }
            1 -> wb.a_2.K(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Case 24: verifies the code in third for the email of the LoginUiState in fourth, then loads
     * an AccountProfile through the profile repository's runner; success goes to
     * LoginViewModel.onSignedIn, a 410 HTTP error sets the expired message, and other errors go to
     * LoginViewModel.onFailure.
     */
    private fun verifyOtp(result: Any?): Any? {
        val viewModel = second as LoginViewModel
        val suspended = COROUTINE_SUSPENDED
        val state = label
        if (state != 0 && state != 1 && state != 2) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (state == 0) {
            wb.a_2.K(result)
        }
        val outcome: Any? = try {
            val profile = if (state == 2) {
                wb.a_2.K(result)
                result
            } else {
                val resumed: LoginViewModel
                if (state == 0) {
                    val code = third as String
                    val form = fourth as LoginUiState
                    val otpRepository = viewModel.otpRepository
                    val email = form.email
                    // first holds the view model across verifyCode and is cleared before the
                    // profile load, which no longer needs it.
                    first = viewModel
                    label = 1
                    // The value verifyCode returns is not used; only completion without an
                    // exception matters.
                    if (otpRepository.verifyCode(code, email, this) === suspended) {
                        return suspended
                    }
                    resumed = viewModel
                } else {
                    resumed = first as LoginViewModel
                    wb.a_2.K(result)
                }
                val profileRepository = resumed.profileRepository
                first = null
                label = 2
                // The profile comes from a BlockTask run by profileRepository.runner; label 2
                // resumes with it as result.
                val pending = profileRepository.runner.run(BlockTask(profileRepository, null, 12), this)
                if (pending === suspended) {
                    return suspended
                }
                pending
            }
            // Any Throwable from either call becomes outcome through the catch, so a failed
            // verification and a failed profile load share the error handling below.
            profile as AccountProfile
        } catch (t: Throwable) {
            wb.a_2.l(t)
        }
        if (outcome !is kotlin.Result.Failure) {
            LoginViewModel.onSignedIn(viewModel, outcome as AccountProfile)
        }
        val error = hb.n_2.a(outcome)
        if (error != null) {
            // Status 410 means the code has expired.
            if (error is retrofit2.HttpException && error.code() == 410) {
                val uiState = viewModel.uiState
                do {
                    val value = uiState.value
                } while (
                    !uiState.i(
                        value,
                        LoginUiState.copyWith(
                            value as LoginUiState, false, false, false, null, null, null, null, null, null, null,
                            0, 0, null, false, null, null, null, null, "", 0, null, null, false, null, null, false,
                            null, null, null, false, null, null, null, null, null,
                            ResourceText(R.string.v3_error_otp_expired), null, false, -68124674, 111,
                        ),
                    )
                )
            } else {
                // Every error other than an HTTP 410, including other HTTP statuses, is passed to
                // onFailure.
                LoginViewModel.onFailure(viewModel, error)
            }
        }
        return Unit
    }

    /**
     * Case 25: toggles the tunnel from the quick settings tile through the container's toggle
     * handler; if the toggle needs the activity, it opens MainActivity from the tile, otherwise it
     * updates the tile with the current tunnel state. Errors other than cancellation are logged
     * rather than thrown.
     */
    private fun syncQuickSettingsTile(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        val service: MarkVpnQuickSettingsTileService
        val container: AppContainer
        if (state == 0) {
            wb.a_2.K(result)
            AppLog.event("TileSync.started")
            container = third as AppContainer
            service = fourth as MarkVpnQuickSettingsTileService
        } else if (state == 1) {
            // On resume the service and container come back from first and second, saved just
            // before the toggle call.
            service = first as MarkVpnQuickSettingsTileService
            container = second as AppContainer
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val outcome: Any? = try {
            val toggleOutcome = if (state == 0) {
                val handler = container.toggleActionHandler()
                second = container
                first = service
                label = 1
                val pending = handler.toggle(ToggleSource.QUICK_SETTINGS_TILE, this)
                if (pending === suspended) {
                    return suspended
                }
                pending
            } else {
                wb.a_2.K(result)
                result
            }
            if (toggleOutcome as ToggleOutcome == ToggleNeedsActivity) {
                // The toggle has to go through the main activity, so it is opened from the tile.
                (service.application as MarkVpnApplication).appContainer().toggleActionHandler()
                val intent = Intent(service, MainActivity::class.java)
                intent.action = "app.example.vpn.action.SHORTCUT_TOGGLE"
                intent.addFlags(872415232)
                // The PendingIntent uses request code 2001 and is used only on API 34 and later;
                // earlier levels pass the plain Intent to k3.a_2.a.
                val activity = PendingIntent.getActivity(service, 2001, intent, 201326592)
                if (Build.VERSION.SDK_INT >= 34) {
                    k3.b_2.a(service, activity)
                } else {
                    k3.a_2.a(service, intent)
                }
            } else {
                // Otherwise the tile is refreshed from the current value of the tunnel
                // repository's state flow, and u.n_2.l is called with the application context.
                val tunnelState = (container.tunnelRepository().status.state as StateFlow<Any?>).value as TunnelState
                service.updateTile(tunnelState)
                val applicationContext = service.applicationContext
                u.n_2.l(applicationContext)
            }
            Unit
        } catch (t: Throwable) {
            wb.a_2.l(t)
        }
        val error = hb.n_2.a(outcome)
        if (error != null) {
            // A CancellationException is rethrown so cancellation of this coroutine still
            // propagates; other errors are only logged under TileSync.
            if (error is CancellationException) {
                throw error
            }
            AppLog.event("TileSync.failed")
            AppLog.error("TileSync.toggle", error)
        }
        return Unit
    }

    /**
     * Case 26 and any unlisted id: the same toggle flow as the tile, started from a widget
     * broadcast, but the activity is started directly with startActivity; PendingResult.finish
     * lets the platform end the broadcast, so it is called after the toggle work on both the
     * normal and the thrown path.
     */
    private fun runWidgetSync(result: Any?): Any? {
        val pendingResult = fourth as BroadcastReceiver.PendingResult
        val widgetContext = third as Context
        val suspended = COROUTINE_SUSPENDED
        val state = label
        if (state == 0) {
            wb.a_2.K(result)
        } else if (state != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        try {
            val container: AppContainer
            val launchContext: Context
            if (state == 1) {
                // On resume launchContext and container come from first and second; launchContext
                // is the widget context saved before the toggle.
                launchContext = first as Context
                container = second as AppContainer
            } else {
                AppLog.event("WidgetSync.started")
                container = (widgetContext.applicationContext as MarkVpnApplication).appContainer()
                launchContext = widgetContext
            }
            val outcome: Any? = try {
                val toggleOutcome = if (state == 1) {
                    wb.a_2.K(result)
                    result
                } else {
                    val handler = container.toggleActionHandler()
                    second = container
                    first = widgetContext
                    label = 1
                    val pending = handler.toggle(ToggleSource.WIDGET, this)
                    if (pending === suspended) {
                        return suspended
                    }
                    pending
                }
                if (toggleOutcome as ToggleOutcome == ToggleNeedsActivity) {
                    container.toggleActionHandler()
                    val intent = Intent(launchContext, MainActivity::class.java)
                    intent.action = "app.example.vpn.action.SHORTCUT_TOGGLE"
                    intent.addFlags(872415232)
                    launchContext.startActivity(intent.addFlags(268435456))
                }
                Unit
            } catch (t: Throwable) {
                wb.a_2.l(t)
            }
            val error = hb.n_2.a(outcome)
            if (error != null) {
                // Same cancellation rule as the tile path; the rethrown exception still reaches
                // the outer catch, which finishes the PendingResult first.
                if (error is CancellationException) {
                    throw error
                }
                AppLog.event("WidgetSync.failed")
                AppLog.error("WidgetSync.toggle", error)
            }
            // u.o_2.k runs with the widget context after the toggle, whether or not the toggle
            // failed with a logged error.
            u.o_2.k(widgetContext)
        } catch (t: Throwable) {
            pendingResult.finish()
            throw t
        }
        pendingResult.finish()
        return Unit
    }
}
