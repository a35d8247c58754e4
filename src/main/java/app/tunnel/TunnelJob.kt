/*
 * Runs one of many suspend bodies chosen by an integer kind, so a single function type can stand
 * in for many coroutine blocks. Each instance fixes its target object and kind at construction.
 * invoke casts target to the type the chosen branch expects, so a mismatched pair fails with
 * ClassCastException. Branches range from collecting a flow into a collector built around the same
 * target, to polling loops with delays, to single calls that return Unit.
 */
package app.tunnel

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import app.flows.RefCollector
import app.home.HomeViewModel
import app.profiles.ProfileLoader
import app.servers.ServerListViewModel
import app.settings.SettingsScreenModel
import app.settings.TunnelSettingsUiState
import app.settings.TunnelSettingsViewModel
import app.startup.StartupStep
import app.status.StatusFlow
import app.status.StatusViewModel
import app.storage.ResetResult
import app.sync.SyncViewModel
import app.vpn.BindTask
import app.vpn.EmbeddedVpnRuntimeState
import app.vpn.MappedFlow
import app.vpn.ServiceBinder
import app.vpn.TunnelStatusMonitor
import app.vpn.VpnController
import app.vpn.VpnState
import ic.q0_2
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService

/**
 * Suspend block selected by [kind]; [target] is the object the block works on.
 * Kind 4 works on the receiver passed to [invoke] instead.
 */
class TunnelJob(private val target: Any?, private val kind: Int) : suspend (Any?) -> Any? {

    /**
     * With no arguments the kind is 4, so invoke takes its StartupStep from the receiver and
     * target stays null.
     */
    constructor() : this(null, 4)

    /**
     * Wraps a plain suspend lambda as kind 14, which invoke calls with no argument, returning the
     * lambda's result.
     */
    constructor(block: suspend () -> Any?) : this(block, 14)

    /**
     * Returns whatever the branch yields: Unit for side-effect branches, a Boolean for kinds 10
     * and 12, and the timed result or null for kind 5.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> q0_2.l(MarkVpnService.statusFlow, TunnelTask(target as TunnelSession, null, 0))
            1 -> {
                val viewModel = target as TunnelViewModel
                // Emits again whenever the service status or the repository's values change, once
                // both have emitted at least once, and collect suspends for as long as the flows
                // keep running.
                combine(
                    MarkVpnService.statusFlow,
                    viewModel.repository.observe(),
                    TunnelCombiner(3, null, 0),
                ).collect(TunnelCollector(viewModel, 0))
                Unit
            }
            2 -> {
                val source = target as ca.g0_2
                source.d.collect(TunnelCollector(source, 2))
                Unit
            }
            3 -> {
                val sessionId = target as String
                // Subscribers are notified one at a time, and an empty map means nothing is logged
                // or written.
                val subscribers = (da.c_2.b() as Map<*, *>).values
                for (entry in subscribers) {
                    val subscriber = entry as v8.i_2
                    val details = da.e_2(sessionId)
                    val message = "App Quality Sessions session changed: $details"
                    // Writes the debug line only when the tag is loggable at level 3, which is
                    // Log.DEBUG.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }
                    val store = subscriber.b
                    // The comparison and the write share the store's lock, so two concurrent
                    // changes can't both pass the check, and repeating the current id writes
                    // nothing.
                    synchronized(store) {
                        if (store.c != sessionId) {
                            v8.h_2.a(store.a, store.b, sessionId)
                            store.c = sessionId
                        }
                    }
                    // Logged for each subscriber even when the id was already current and nothing
                    // was written.
                    Log.d("SessionLifecycleClient", "Notified ${da.d_2.CRASHLYTICS} of new session $sessionId")
                }
                Unit
            }
            4 -> (receiver as StartupStep).run()
            // Gives the loader's block 6000 ms, and a timeout yields null instead of an exception.
            5 -> withTimeoutOrNull(6000L, TunnelBlock(target as ProfileLoader, null, 13))
            6 -> {
                // coroutineScope returns only after every child launched inside it has finished.
                coroutineScope(TunnelTask(target as g0.g_2, null, 7))
                Unit
            }
            7 -> {
                val worker = target as CoroutineWorker
                val future = worker.future
                try {
                    // doWork's result, or anything it throws, cancellation included, is handed to
                    // the worker's future, so the future is completed either way.
                    future.set(worker.doWork())
                } catch (e: Throwable) {
                    future.setException(e)
                }
                Unit
            }
            8 -> {
                val monitor = target as TunnelStatusMonitor
                // Refreshes, then waits 12 s, and repeats until the coroutine is cancelled at the
                // delay.
                while (true) {
                    TunnelStatusMonitor.refresh(monitor)
                    delay(12000L)
                }
            }
            9 -> MarkVpnService.statusFlow.collect(TunnelCollector(target as VpnController, 4))
            10 -> {
                val context = target as Context
                // Returns true once the service is running or once idle state is written. While a
                // transition is pending it rechecks every 50 ms, so it can wait indefinitely.
                while (true) {
                    if (MarkVpnService.isRunning(context)) {
                        break
                    }
                    val activity = MarkVpnService.activity(context)
                    // Wait until no start, stop or connection change is pending.
                    if (MarkVpnService.isTransitioning.value || activity.starting || activity.stopping ||
                        activity.connecting || activity.reconnecting
                    ) {
                        delay(50L)
                        continue
                    }
                    // With the service stopped and nothing pending, the published flags go back to
                    // idle and a fresh runtime state, so observers don't keep stale values.
                    MarkVpnService.isConnected.value = false
                    MarkVpnService.isConnecting.value = false
                    MarkVpnService.isDisconnecting.value = false
                    MarkVpnService.state.value = VpnState.IDLE
                    MarkVpnService.runtimeState.value = EmbeddedVpnRuntimeState()
                    break
                }
                true
            }
            11 -> {
                val viewModel = target as HomeViewModel
                val profiles = viewModel.profileStore.profiles()
                val updates = viewModel.selection.updates
                q0_2.g(combine(profiles, updates, TunnelCombiner(3, null, 1)), TunnelBlock(viewModel, null, 29))
                Unit
            }
            12 -> try {
                // Binding gets 60 s, and the timeout exception is caught and turned into false, so
                // callers get a Boolean in both cases.
                withTimeout(60000L, BindTask(target as ServiceBinder, null)) as Boolean
            } catch (e: TimeoutCancellationException) {
                false
            }
            13 -> {
                val state = target as m0.w5_2
                val ref = kotlin.jvm.internal.t_2()
                state.u_3.a().collect(RefCollector(8, ref, state))
                Unit
            }
            // The cast is unchecked, and the lambda's result is returned as is.
            14 -> (target as suspend () -> Any?)()
            15 -> {
                (target as SyncViewModel).syncer.sync()
                Unit
            }
            16 -> {
                (target as o2.c_2).b()
                Unit
            }
            17 -> {
                val viewModel = target as StatusViewModel
                val statuses = viewModel.repository.statuses()
                q0_2.i(StatusFlow(statuses, 0)).collect(TunnelCollector(viewModel, 7))
                Unit
            }
            18 -> {
                val model = target as SettingsScreenModel
                val values = model.settings.values
                q0_2.i(MappedFlow(values, 1)).collect(TunnelCollector(model, 8))
                Unit
            }
            19 -> {
                val viewModel = target as TunnelSettingsViewModel
                val uiState = viewModel.uiState
                // isResetting is set before the IO work so the screen can show progress, and the
                // earlier message and error flag are cleared.
                uiState.value = uiState.value.copy(
                    isSaving = false,
                    isResetting = true,
                    messageRes = null,
                    isError = false,
                )
                val store = viewModel.settingsStore
                // The reset runs on Dispatchers.IO, and this coroutine resumes on its own
                // dispatcher afterwards.
                val result = withContext(Dispatchers.IO, q0.j1_2(store, null, 18)) as ResetResult
                val messageRes = if (result.success) {
                    R.string.tunnel_settings_reset_success
                } else {
                    R.string.tunnel_settings_reset_warning
                }
                // Builds a fresh state instead of copying, so every field other than messageRes
                // and isError takes its constructor default.
                uiState.value = TunnelSettingsUiState(messageRes = messageRes, isError = !result.success)
                Unit
            }
            20 -> {
                ServerListViewModel.reload(target as ServerListViewModel)
                Unit
            }
            21 -> {
                t.u0_2.n(target as t.u0_2)
                Unit
            }
            22 -> {
                val node = target as u.w_2
                // Three fresh holders are created on each call and passed to one collector.
                val first = kotlin.jvm.internal.t_2()
                val second = kotlin.jvm.internal.t_2()
                val third = kotlin.jvm.internal.t_2()
                node.u.a().collect(e0.n_2(first, second, third, node, 3))
                Unit
            }
            23 -> {
                p5.e_2.W(target as u.c0_2, null)
                Unit
            }
            24 -> {
                val node = target as u.o0_2
                node.E?.e()
                // This loop has no exit condition and ends only through cancellation or an
                // exception.
                while (true) {
                    if (node.z != null) {
                        q0.d_2.E(coroutineContext).c(a1.p_2(u.i_2.c, 1))
                        node.z?.d()
                    }
                    node.E?.e()
                }
            }
            else -> {
                // Every kind above 24, and any negative kind, lands here.
                val node = target as u1.a0_2
                node.w.invoke(node)
                Unit
            }
        }
    }
}
