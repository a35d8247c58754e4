/*
 * Routes each value emitted into one collector to one of several targets, chosen by an integer
 * kind fixed at construction. The target is held as Any and cast inside each branch, so the
 * constructor's target and kind must belong together or the cast throws ClassCastException. Most
 * kinds do a single update, such as storing progress, a profile selection or quick-control
 * details, launching a permission intent, refreshing a view model or tagging crash diagnostics.
 * Kinds 0 and 8 take a Pair and go through handleState. There kind 0 reconciles embedded-runtime
 * callbacks with a TunnelConnectionSupervisor, and any other kind resolves two sets off the main
 * thread.
 */
package app.tunnel

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.View
import app.action.HashUtil
import app.action.InputMethodOwner
import app.billing.MainViewModel
import app.common.StoreBinding
import app.config.ProfileSelection
import app.config.ProfileSettings
import app.crashreport.CrashDiagnostics
import app.init.AppInitializer
import app.model.profile.ConnectionProfile
import app.model.profile.ConnectionStage
import app.model.profile.FailureReason
import app.motion.ConnectionStateChecks
import app.routing.RuntimeCoordinator
import app.store.Coordinator
import app.store.ReadyState
import app.ui.DisconnectReason
import app.vpn.ConnectionDetails
import app.vpn.EmbeddedVpnRuntimeState
import app.vpn.PendingStart
import app.vpn.QuickControlsStore
import app.vpn.RuntimeState
import app.vpn.ServiceStatus
import app.vpn.TunnelController
import app.vpn2.AppSettings
import app.vpn2.ConnectionStatus
import app.vpn2.ErrorKind
import app.vpn2.TunnelRuntimeState
import app.vpn2.currentTimestamp
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.vpn.MarkVpnService

/**
 * target is cast to a different type per kind: DisconnectReason for 1, ProfileSettings for 2,
 * TunnelController for 4, MainActivity for 6, a Ref.BooleanRef for 9, and Coordinator for every
 * kind not matched below, including negative ones.
 */
internal class VpnStateHandler(
    private val target: Any,
    private val kind: Int,
) : FlowCollector<Any?> {

    /**
     * Every value is cast unchecked to the type its kind expects, so a wrong emission fails at the
     * cast, not later.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> handleState(value as Pair<*, *>)
            1 -> {
                // Any Number is accepted and narrowed to Float, so an Int 3 becomes 3.0f before
                // update.
                val progress = (value as Number).toFloat()
                (target as DisconnectReason).state.update(progress)
            }
            2 -> {
                val selection = value as ProfileSelection
                (target as ProfileSettings).current.set(selection)
            }
            3 -> {
                val owner = target as InputMethodOwner
                // Handwriting is started only on API 34 and above; on older devices the emission
                // is ignored.
                if (Build.VERSION.SDK_INT >= 34) {
                    val inputMethodManager = owner.inputMethodManager()
                    HashUtil.startHandwriting(inputMethodManager, owner.view as View)
                }
            }
            4 -> {
                // Mirrors the embedded runtime status into the controller's mutableState, carrying
                // the active profile fields forward except on failure.
                val state = value as EmbeddedVpnRuntimeState
                val controller = target as TunnelController
                val context = controller.context
                val current = controller.mutableState
                when (state.status) {
                    RuntimeState.IDLE -> {
                        // IDLE resets the state only while the controller is in EMBEDDED mode, so
                        // a state owned by another mode is left as it is.
                        if (current.value.tunnelMode == app.vpn2.ConnectionMode.EMBEDDED) {
                            current.value = TunnelRuntimeState()
                        }
                    }
                    RuntimeState.STARTING -> {
                        if (current.value.tunnelMode == app.vpn2.ConnectionMode.EMBEDDED) {
                            // STARTING also applies only in EMBEDDED mode and moves to CONNECTING
                            // with the same profile fields.
                            current.value = TunnelRuntimeState(
                                connectionStatus = app.vpn2.ConnectionStatus.CONNECTING,
                                tunnelMode = app.vpn2.ConnectionMode.EMBEDDED,
                                activeProfileId = current.value.activeProfileId,
                                activeProfileName = current.value.activeProfileName,
                                activeProfileServer = current.value.activeProfileServer,
                                activeProfilePort = current.value.activeProfilePort,
                            )
                        }
                    }
                    RuntimeState.RUNNING -> {
                        // RUNNING sets CONNECTED in EMBEDDED mode whatever the current mode is,
                        // and keeps the runtime message as lastError.
                        current.value = TunnelRuntimeState(
                            connectionStatus = app.vpn2.ConnectionStatus.CONNECTED,
                            tunnelMode = app.vpn2.ConnectionMode.EMBEDDED,
                            activeProfileId = current.value.activeProfileId,
                            activeProfileName = current.value.activeProfileName,
                            activeProfileServer = current.value.activeProfileServer,
                            activeProfilePort = current.value.activeProfilePort,
                            lastError = state.message,
                        )
                    }
                    RuntimeState.FAILED -> {
                        // A FAILED runtime becomes an ERROR only when the service itself also
                        // reports FAILED; otherwise the tunnel is still treated as connected.
                        if (MarkVpnService.currentState(context).serviceStatus == ServiceStatus.FAILED) {
                            val message = state.message
                            val emptyMessage = message ?: ""
                            val trimmedMessage = emptyMessage.trim()
                            // A null message becomes an empty string and is trimmed, so for
                            // example "  <revoked text>  " still matches the revoked-VPN resource
                            // string, while a blank message never does.
                            val shouldFallback = trimmedMessage.isNotBlank() &&
                                trimmedMessage == context.getString(R.string.error_vpn_revoked)
                            // A revoked message wins over fallbackRecommended; when neither
                            // applies, lastErrorKind stays null.
                            val kind = when {
                                shouldFallback -> ErrorKind.EXTERNAL_VPN_ACTIVE
                                state.fallbackRecommended -> ErrorKind.RUNTIME_UNAVAILABLE
                                else -> null
                            }
                            // Clears the profile fields and mode. fallbackRecommended is forced
                            // true for EXTERNAL_VPN_ACTIVE even if the runtime reported false.
                            current.value = TunnelRuntimeState(
                                connectionStatus = app.vpn2.ConnectionStatus.ERROR,
                                tunnelMode = app.vpn2.ConnectionMode.NONE,
                                activeProfileId = null,
                                activeProfileName = null,
                                activeProfileServer = null,
                                activeProfilePort = null,
                                lastErrorKind = kind,
                                lastError = state.message,
                                fallbackRecommended = state.fallbackRecommended || kind == ErrorKind.EXTERNAL_VPN_ACTIVE,
                            )
                        } else {
                            // The service has not failed, so the runtime failure message is kept
                            // only as lastError on a CONNECTED state.
                            current.value = TunnelRuntimeState(
                                connectionStatus = app.vpn2.ConnectionStatus.CONNECTED,
                                tunnelMode = app.vpn2.ConnectionMode.EMBEDDED,
                                activeProfileId = current.value.activeProfileId,
                                activeProfileName = current.value.activeProfileName,
                                activeProfileServer = current.value.activeProfileServer,
                                activeProfilePort = current.value.activeProfilePort,
                                lastError = state.message,
                            )
                        }
                    }
                }
            }
            5 -> {
                val status = value as ConnectionDetails
                val binding = target as StoreBinding
                (binding.store as QuickControlsStore).saveState(status)
                // The details are saved before initialisation is scheduled, so the scheduled work
                // runs after the save call has returned.
                AppInitializer.scheduleInit(binding.context as Context)
            }
            6 -> {
                val requirement = value as PendingStart
                (target as MainActivity).notificationPermissionLauncher.launch(requirement.intent)
            }
            7 -> {
                // The cast only checks that the value is an Int; its value is not used, and every
                // emission triggers a refresh.
                value as Int
                (target as MainViewModel).refresh()
            }
            8 -> handleState(value as Pair<*, *>)
            9 -> {
                val settings = value as AppSettings
                // Both keys are overwritten on every emission, so diagnostics always show the
                // latest engine and routing mode.
                CrashDiagnostics.setKey("vpn_mode", settings.engineMode.name)
                CrashDiagnostics.setKey("routing_mode", settings.routingMode.name)
                // The BooleanRef acts as a one-shot flag: only the first emission seen while it is
                // true records the init-done markers, and clearing it stops them repeating.
                val pending = target as Ref.BooleanRef
                if (pending.element) {
                    pending.element = false
                    CrashDiagnostics.breadcrumb("Repositories.init.optional.done")
                    CrashDiagnostics.markStep("Repositories.init.optional.done")
                    CrashDiagnostics.breadcrumb("Repositories.init.done")
                    CrashDiagnostics.markStep("Repositories.init.done")
                }
            }
            else -> {
                val coordinator = target as Coordinator
                // Reloads only while the cache is not in ReadyState, so repeated emissions after
                // readiness do nothing.
                if (coordinator.cache.currentState() !is ReadyState) {
                    Coordinator.reload(coordinator, true)
                }
            }
        }
    }

    /**
     * For kind 0 the checks run in a fixed order: disconnect gate, in-flight attempt, stale
     * request id, then the per-status update, then a final profile reset.
     */
    suspend fun handleState(pair: Pair<*, *>) {
        when (kind) {
            0 -> {
                val supervisor = target as TunnelConnectionSupervisor
                val runtime = pair.first as EmbeddedVpnRuntimeState
                val profile = pair.second as ConnectionProfile?
                val snapshot = supervisor.connectionState.value
                val activeAttemptJob = supervisor.connectJob
                val hasActiveAttempt = activeAttemptJob?.isActive == true
                val expectedRequestId = supervisor.epoch.get()
                // An expected id of 0 turns staleness checks off; with expected 5 and runtime 4
                // the callback is stale, with expected 0 it never is.
                val staleRequest = expectedRequestId != 0L && runtime.requestId != expectedRequestId
                // The runtime still reports activity although a disconnect was requested: stop it again.
                if (!(supervisor.connectionEpochGate.flag as AtomicBoolean).get()) {
                    if (runtime.status == RuntimeState.STARTING || runtime.status == RuntimeState.RUNNING) {
                        Log.w(
                            "TunnelConnectionSupervisor",
                            "Ignoring runtime callback after disconnect requestId=${runtime.requestId}",
                        )
                        // When the gate flag is false, STARTING or RUNNING callbacks only
                        // re-request a stop and return, while IDLE and FAILED still go on to the
                        // checks below.
                        MarkVpnService.requestStop(supervisor.appContext)
                        return
                    }
                }
                // Any callback, including IDLE and FAILED, is dropped while connectJob is active,
                // and nothing in the state is updated.
                if (hasActiveAttempt) {
                    return
                }
                // A stale IDLE callback is still processed, so an idle report from an older
                // request can still bring the state down.
                if (staleRequest && runtime.status != RuntimeState.IDLE) {
                    Log.w(
                        "TunnelConnectionSupervisor",
                        "Ignored stale runtime callback requestId=${runtime.requestId} expected=$expectedRequestId",
                    )
                    return
                }

                // trafficVerified can be true only while the runtime is RUNNING; every other
                // status clears it.
                supervisor.trafficVerified = runtime.trafficVerified && runtime.status == RuntimeState.RUNNING
                // IDLE uses the profile paired with the callback; the other statuses prefer the
                // supervisor's current profile and fall back to the paired one.
                val activeProfile = when (runtime.status) {
                    RuntimeState.IDLE -> profile
                    else -> supervisor.activeProfile.value ?: profile
                }
                // Fills an empty activeProfile for non-IDLE callbacks, so a connection started
                // without one still shows a profile.
                if (supervisor.activeProfile.value == null && activeProfile != null && runtime.status != RuntimeState.IDLE) {
                    supervisor.activeProfile.value = activeProfile
                }

                when (runtime.status) {
                    RuntimeState.IDLE -> {
                        val previousStage = snapshot.stage
                        // Taken together, a starting or verifying stage returns here, and only a
                        // stopping stage falls through among these three.
                        if (ConnectionStateChecks.isStarting(previousStage) || ConnectionStateChecks.isVerifying(previousStage) || ConnectionStateChecks.isStopping(previousStage)) {
                            if (!ConnectionStateChecks.isStopping(previousStage)) {
                                return
                            }
                        }
                        // Terminal stages are not overwritten by a late idle report.
                        if (ConnectionStateChecks.isTerminal(previousStage)) {
                            return
                        }
                        // An idle report during stopping completes the disconnect as DISCONNECTED;
                        // from any other stage it is IDLE. The attempt log records IDLE in both
                        // cases.
                        val idleStage = if (ConnectionStateChecks.isStopping(previousStage)) {
                            ConnectionStage.DISCONNECTED
                        } else {
                            ConnectionStage.IDLE
                        }
                        val idleState = supervisor.buildState(
                            attemptId = snapshot.attemptId,
                            profile = activeProfile,
                            stage = idleStage,
                            status = ConnectionStatus.IDLE,
                            mode = app.vpn2.ConnectionMode.NONE,
                        )
                        val idleLog = supervisor.logAttempt(
                            attemptId = snapshot.attemptId,
                            profile = activeProfile,
                            stage = ConnectionStage.IDLE,
                            reason = "runtime_idle",
                        )
                        supervisor.emitState(idleState, idleLog)
                    }
                    RuntimeState.STARTING -> {
                        // A STARTING report does not pull the state back from verification or
                        // recovery.
                        if (snapshot.stage == ConnectionStage.VERIFYING_TUNNEL || snapshot.stage == ConnectionStage.RECOVERING) {
                            return
                        }
                        supervisor.emitRuntimeState(
                            activeProfile,
                            ConnectionStage.STARTING_RUNTIME,
                            ConnectionStatus.CONNECTING,
                            runtime,
                        )
                    }
                    RuntimeState.RUNNING -> {
                        val currentStage = snapshot.stage
                        // The condition comes down to starting or verifying and not stopping,
                        // which promotes an in-progress attempt to CONNECTED.
                        if ((ConnectionStateChecks.isStarting(currentStage) || ConnectionStateChecks.isVerifying(currentStage) || ConnectionStateChecks.isStopping(currentStage)) &&
                            !ConnectionStateChecks.isStopping(currentStage)
                        ) {
                            supervisor.emitRuntimeState(
                                activeProfile,
                                ConnectionStage.CONNECTED,
                                ConnectionStatus.CONNECTED,
                                runtime,
                            )
                            supervisor.activeProfile.value = activeProfile
                            return
                        }
                        // Already connected: only refresh the traffic diagnostics.
                        if (ConnectionStateChecks.isEstablished(currentStage) && snapshot.status == app.vpn2.ConnectionStatus.CONNECTED) {
                            // Copies the live connectionState value, not the snapshot taken
                            // earlier, so only the traffic fields and timestamp change.
                            val diagnostics = supervisor.connectionState.value.copy(
                                trafficVerified = runtime.trafficVerified,
                                latencyMs = runtime.latencyMs,
                                downloadRateBytesPerSecond = runtime.downloadRateBytesPerSecond,
                                uploadRateBytesPerSecond = runtime.uploadRateBytesPerSecond,
                                totalRxBytes = runtime.totalRxBytes,
                                totalTxBytes = runtime.totalTxBytes,
                                reconnectAttempt = runtime.reconnectAttempt,
                                lastErrorMessage = runtime.message,
                                updatedAt = currentTimestamp(),
                            )
                            supervisor.connectionState.value = diagnostics
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            // Persist at most every 15 seconds.
                            if (elapsedRealtime - supervisor.pendingDelayMs >= 15_000L) {
                                // pendingDelayMs holds the elapsedRealtime of the last persist.
                                // With 100_000 stored, a callback at 112_000 skips the persist and
                                // one at 116_000 persists and stores 116_000.
                                supervisor.pendingDelayMs = elapsedRealtime
                                supervisor.persistState(diagnostics)
                            }
                            supervisor.activeProfile.value = activeProfile
                            return
                        }
                        // RUNNING in any other stage, including stopping, gets a full CONNECTED
                        // emission.
                        supervisor.emitRuntimeState(
                            activeProfile,
                            ConnectionStage.CONNECTED,
                            ConnectionStatus.CONNECTED,
                            runtime,
                        )
                        supervisor.activeProfile.value = activeProfile
                    }
                    RuntimeState.FAILED -> {
                        // Every runtime failure is reported as RUNTIME_FAILURE with the attempt id
                        // from the snapshot and the runtime message.
                        supervisor.handleFailure(
                            snapshot.attemptId,
                            activeProfile,
                            ConnectionFailure(FailureReason.RUNTIME_FAILURE),
                            runtime.message,
                            false,
                        )
                    }
                }
                // After any branch that did not return, an IDLE or DISCONNECTED result replaces
                // activeProfile with the paired profile, which may be null, unless the state was
                // DISCONNECTING before this callback.
                if (supervisor.connectionState.value.stage == ConnectionStage.IDLE || supervisor.connectionState.value.stage == ConnectionStage.DISCONNECTED) {
                    if (snapshot.stage != ConnectionStage.DISCONNECTING) {
                        supervisor.activeProfile.value = profile
                    }
                }
            }
            else -> {
                val first = pair.first as Set<*>
                val second = pair.second as Set<*>
                val coordinator = target as RuntimeCoordinator
                val state = coordinator.state
                val repository = coordinator.repository
                // resolve runs on Dispatchers.Default; the result is assigned to state after
                // withContext returns to the collector's context.
                state.value = withContext(Dispatchers.Default) {
                    repository.resolve(first, second)
                }
            }
        }
    }
}
