/*
 * Runs many small coroutine bodies through one SuspendLambda subclass, with the body chosen by
 * kind. The bodies cover network region and text fetches, quick-control state sync, pointer and
 * drag gestures, snackbar timing, startup auto-connect, settings and theme writes, profile
 * favorites, login start and sign-out. create builds a fresh instance for each start: it copies
 * kind and the captured values and, for the kinds that take a receiver, stores the invocation
 * receiver in subject; invoke then runs invokeSuspend at once. Each body works as a small state
 * machine: it sets label before a suspending call, returns COROUTINE_SUSPENDED if the callee
 * suspends, and re-enters on resume with label 1 or 2. Values needed after a resume are kept in
 * subject, because locals are gone once invokeSuspend returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.vpn

import android.content.Context
import android.net.Network
import android.os.Build
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.control.GestureScopeAction
import app.control.SettingsUpdate
import app.control.ValueCollector
import app.data.ConnectionRepository
import app.edits.SettingsEdit
import app.mapping.UiMappers
import app.model.profile.ConnectionProfile
import app.profiles.FavoriteEdit
import app.startup.StartupAction
import app.storage.CollectorGroup
import app.settings3.SettingsRepository
import app.storage.SettingsStore
import app.theme.ThemeManager
import app.theme.ThemeMode
import app.toggle.VpnToggleManager
import app.ui.home.AccountViewModel
import app.auth.ui.LoginUiState
import app.auth.ui.LoginViewModel
import app.profiles.TunnelProfilesViewModel
import app.ui.settings.PreferencesViewModel
import app.ui.settings.SettingsViewModel
import app.ui.text.PlainText
import app.ui.text.ResourceText
import app.vpn2.AppSettings
import app.vpn.settings.TelegramAuthSession
import java.util.LinkedHashSet
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

/**
 * Suspend lambdas sharing one class; [kind] selects which body runs. [subject] holds the receiver
 * or first captured value (and the state saved across a suspension), [argument] the other captured value.
 */
class SuspendAction(
    subject: Any?,
    @JvmField val argument: Any?,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    /**
     * Resume point of the body. 0 means it has not started, and 1 or 2 names the suspending call
     * being awaited. Any other value on entry makes the body throw.
     */
    @JvmField var label: Int = 0
    /**
     * Kept mutable so create can replace it with the invocation receiver, and so kinds 14 and 26
     * can save the object they need to write to after a resume.
     */
    @JvmField var subject: Any? = subject

    /**
     * Leaves subject null. create uses it for kinds whose subject is filled later, from the
     * receiver or by the body itself.
     */
    constructor(argument: Any?, completion: Continuation<Any?>?, kind: Int) : this(null, argument, completion, kind)

    /**
     * Stores url as subject and probe as argument, the reverse of the parameter order, and fixes
     * kind to 2.
     */
    constructor(probe: RegionProbe, url: String, completion: Continuation<Any?>?) : this(url, probe, completion, 2)

    /**
     * value is the receiver given to invoke. Kind 2 is rebuilt through the probe constructor,
     * which swaps the fields back into place. Receiver kinds get value as subject; for example,
     * kind 4 invoked with a CoroutineScope gets that scope as subject. Kinds 14 and 26 start with
     * a null subject, and every other kind copies both captured values.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        val action = when (kind) {
            2 -> SuspendAction(argument as RegionProbe, subject as String, next)
            // These kinds take the invocation receiver as their subject.
            3, 4, 7, 9, 10, 21, 24, 25, 27, 28 -> SuspendAction(argument, next, kind).also { it.subject = value }
            14, 26 -> SuspendAction(argument, next, kind)
            else -> SuspendAction(subject, argument, next, kind)
        }
        // The same new instance is returned under an unchecked cast. The original instance is
        // never run, so one template can start many times.
        return action as Continuation<Unit>
    }

    /**
     * Starts the body directly on the caller's thread with a success result. The return value is
     * either the body's own result or COROUTINE_SUSPENDED.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? =
        (create(receiver, completion as Continuation<*>) as SuspendAction).invokeSuspend(Result.success(Unit))

    /**
     * In each body, calling result.getOrThrow on first entry only rethrows a failure handed in at
     * start. On resume it yields the suspended callee's value or rethrows its exception.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? = when (kind) {
        // Kind 0 returns the region found by the probe on the network in subject. A null network
        // returns null without calling the probe.
        0 -> {
            val region: Any?
            if (label != 0) {
                // A label other than 0 or 1 means the instance was resumed in a state this body
                // never sets, so it stops with an error.
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                region = result.getOrThrow()
            } else {
                result.getOrThrow()
                // subject is only read here; it is not used to save state.
                val network = subject as Network? ?: return null
                label = 1
                // label is set to 1 before the call, so that if the call suspends, the resume
                // takes the branch that reads the region from result.
                region = RegionProbe.detectRegionFromTrace(argument as RegionProbe, network, this)
                if (region === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            region
        }
        // Kind 1 fetches text with the OkHttpClient in subject from the URL in argument. The
        // fetched value is returned whether the call finishes inline or is delivered on resume.
        1 -> if (label != 0) {
            if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
            result.getOrThrow()
        } else {
            result.getOrThrow()
            label = 1
            PlainTextFetcher.fetchPlainText(subject as OkHttpClient, argument as String, this)
        }
        // Kind 2 does the same fetch but uses the probe's own httpClient, with the URL held in
        // subject.
        2 -> if (label != 0) {
            if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
            result.getOrThrow()
        } else {
            result.getOrThrow()
            label = 1
            PlainTextFetcher.fetchPlainText((argument as RegionProbe).httpClient, subject as String, this)
        }
        // Kind 3 keeps the quick-control state in step with four flows, and reports any failure
        // through the log instead of to the launching scope.
        3 -> {
            val outcome: Result<Unit> = if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                // A failure delivered on resume is turned into a Result, so it reaches the same
                // log call as a failure thrown before suspension.
                try {
                    result.getOrThrow()
                    Result.success(Unit)
                } catch (failure: Throwable) {
                    Result.failure(failure)
                }
            } else {
                result.getOrThrow()
                val manager = argument as VpnToggleManager
                try {
                    // The holder and repository are cast to concrete types. A mismatch throws
                    // ClassCastException, which the catch below records as a failure.
                    val statusSource = manager.statusSource as TunnelStateHolder
                    val repository = manager.connectionRepository as ConnectionRepository
                    val status = statusSource.stateFlow()
                    val connection = repository.connectionFlow()
                    val session = repository.sessionFlow()
                    val settings = (manager.settingsRepository as SettingsRepository).settingsFlow
                    val transform = FlowTransform(5, null, 1)
                    val flows = arrayOf<Flow<*>>(status, connection, session, settings)
                    // The four flows (tunnel state, connection, session and settings) are passed
                    // in that order with the transform to the helpers. ValueCollector then
                    // receives the result on behalf of the manager.
                    val combined = ic.q0_2.i(ic.e0_2(flows, transform))
                    val collector = ValueCollector(manager, 5)
                    label = 1
                    // The body only continues past collect when the collection ends, either
                    // normally or with an exception.
                    if (combined.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    Result.success(Unit)
                } catch (failure: Throwable) {
                    Result.failure(failure)
                }
            }
            // Whichever path produced the outcome, a failure is logged under the VpnToggleManager
            // tag and the body still returns Unit.
            val failure = outcome.exceptionOrNull()
            if (failure != null) {
                Log.e("VpnToggleManager", "Quick-control state sync failed", failure)
            }
            Unit
        }
        // Kind 4 collects the node's interaction flow into a CollectorGroup. The group is built
        // from the node and from the receiver scope held in subject.
        4 -> {
            val node = argument as l0.p_2
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val scope = subject as CoroutineScope
                val interactions = node.u_3.a()
                val collector = CollectorGroup(6, node, scope)
                label = 1
                if (interactions.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 5 suspends on the call with the value in subject, 0.0f, argument and 12, and
        // completes when that call returns.
        5 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val animatable = (subject as l0.v_2).c as t.c_2
                label = 1
                if (t.c_2.c(animatable, 0.0f, argument as t.j, this, 12) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 6 shows the browser_link_copied text on the snackbar host in subject. The string is
        // resolved from the Context in argument before suspending.
        6 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val hostState = subject as SnackbarHostState
                val message = (argument as Context).getString(R.string.browser_link_copied)
                label = 1
                if (SnackbarHostState.b(hostState, message, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        7 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val pointerScope = subject as u1.a0_2
                val handler = i0.n0_2(argument as () -> Any?, 2)
                label = 1
                if (w.p1_2.d(pointerScope, handler, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 8 waits for a snackbar's timeout and then resumes its continuation with Dismissed.
        // A null snackbar returns Unit at once and is never resumed.
        8 -> {
            val snackbar = subject as SnackbarData?
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                if (snackbar == null) return Unit
                val duration = snackbar.a.b
                val accessibility = argument as b2.f_2?
                val durationKind = t.g_2.c(duration)
                var timeout = Long.MAX_VALUE
                val baseTimeout = when (durationKind) {
                    0 -> 4000L
                    1 -> 10000L
                    2 -> Long.MAX_VALUE
                    else -> throw NoWhenBranchMatchedException()
                }
                if (accessibility != null) {
                    val manager = (accessibility as b2.g_2).a
                    // For example, with a base of 4000 ms and SDK 30, the value returned for 4000
                    // replaces the timeout. On SDK 28, or with a Long.MAX_VALUE base, the else
                    // branch keeps the base timeout.
                    if (baseTimeout < 2147483647L && Build.VERSION.SDK_INT >= 29) {
                        // The system's recommended timeout applies only when it returns a real value.
                        val recommended = b2.p1_2.a.a(manager, baseTimeout.toInt(), 3)
                        if (recommended != Int.MAX_VALUE) {
                            timeout = recommended.toLong()
                        }
                    } else {
                        timeout = baseTimeout
                    }
                } else {
                    // With no value in argument, the mapped base timeout is used unchanged.
                    timeout = baseTimeout
                }
                label = 1
                // label is set first, so cancellation during the delay never reaches the resume
                // step below.
                if (delay(timeout, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // The snackbar was non-null on entry, because a null snackbar returns earlier, so the
            // non-null assertion holds on resume. The continuation is resumed only when v()
            // returns true.
            val continuation = snackbar!!.b
            if (continuation.v()) {
                continuation.resumeWith(Result.success(SnackbarResult.Dismissed))
            }
            Unit
        }
        // Kind 9 registers a listener built from the controller in argument and the producer in
        // subject, then suspends in G with a close action.
        9 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val producer = subject as hc.r_2
                val controller = argument as m5.c_2
                val listener = m5.b_2(controller, producer)
                val tracker = controller.a
                // Adding to the set and starting it happen under a lock on tracker.c, so two
                // registrations cannot both see size 1.
                synchronized(tracker.c) {
                    // add returns false for a listener already in the set, and that listener then
                    // gets neither the start step nor the current state.
                    if ((tracker.e as LinkedHashSet<Any?>).add(listener)) {
                        // The first listener starts tracking.
                        if ((tracker.e as LinkedHashSet<Any?>).size == 1) {
                            tracker.d = tracker.c()
                            g5.o_2.d().a(n5.f_2.a, tracker.javaClass.simpleName + ": initial state = " + tracker.d)
                            tracker.e()
                        }
                        // Each newly added listener is given the current value of d right away,
                        // including the first one just after d is set.
                        listener.a(tracker.d)
                    }
                }
                // The close action wraps the same controller and listener that were added above.
                val onClose = a2.f0_2(17, argument as m5.c_2, listener)
                label = 1
                if (c7.a_2.G(producer, onClose, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 10 asks the tunnel controller to handle a shortcut confirmation. Failures thrown
        // before or after suspension are both swallowed, and the body returns Unit.
        10 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                try {
                    result.getOrThrow()
                } catch (failure: Throwable) {
                    // A failed shortcut confirmation is ignored.
                }
            } else {
                result.getOrThrow()
                val activity = argument as MainActivity
                try {
                    val controller = activity.container().tunnelController()
                    label = 1
                    if (controller.handleShortcut(ConnectionSource.SHORTCUT_CONFIRMATION, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } catch (failure: Throwable) {
                    // A failed shortcut confirmation is ignored.
                }
            }
            Unit
        }
        // Kind 11 runs activity startup: it launches startup work once per container and, on a
        // fresh start with always-on enabled, connects the tunnel.
        11 -> {
            val activity = subject as MainActivity
            val settings: Any?
            if (label != 0) {
                if (label != 1) {
                    // Label 2 is the resume after connect, and nothing remains to do after it.
                    if (label != 2) error("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                    return Unit
                }
                settings = result.getOrThrow()
            } else {
                result.getOrThrow()
                val container = activity.container()
                // compareAndSet lets only the first caller launch StartupAction, even when the
                // activity is created again.
                if (container.started.compareAndSet(false, true)) {
                    container.scope.launch(block = StartupAction(container, null, 4))
                }
                // A restored activity does not connect again.
                if (argument != null) return Unit
                val settingsRepository = activity.container().settingsRepository()
                label = 1
                // Suspends until the helper yields an AppSettings from settingsFlow. On resume,
                // that value arrives through result.
                settings = ic.q0_2.k(settingsRepository.settingsFlow, this)
                if (settings === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            if ((settings as AppSettings).isAlwaysOn) {
                val controller = activity.container().tunnelController()
                // label is set to 2 before connect, so a resume skips the settings read and simply
                // returns.
                label = 2
                if (controller.connect(ConnectionSource.ACTIVITY, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 12 waits for observeActive on the view model's profileId and then calls the
        // function in argument. The function is called whether the wait finished inline or on
        // resume.
        12 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val viewModel = subject as TunnelProfilesViewModel
                val repository = viewModel.repository
                val profileId = viewModel.profileId
                label = 1
                if (repository.observeActive(profileId, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            (argument as () -> Any?).invoke()
            Unit
        }
        // Kind 13 writes the opposite of the profile's favorite flag. For example, isFavorite true
        // passes false to FavoriteEdit, which runs against the store's Room database.
        13 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val repository = (subject as TunnelProfilesViewModel).repository
                val profile = argument as ConnectionProfile
                val profileId = profile.id
                val favorite = !profile.isFavorite
                label = 1
                val store = repository.store
                val outcome = t4.b_2.d(store.dataStore as androidx.room.RoomDatabase, FavoriteEdit(store, favorite, profileId), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 14 reads settings once and publishes the mapped selection into the view model's
        // selection state.
        14 -> {
            val selectionState: MutableStateFlow<Any?>
            val settings: Any?
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                selectionState = subject as MutableStateFlow<Any?>
                settings = result.getOrThrow()
            } else {
                result.getOrThrow()
                val viewModel = argument as SettingsViewModel
                selectionState = viewModel.selectionState as MutableStateFlow<Any?>
                val repository = viewModel.settingsRepository
                // The state flow is saved in subject because the write after a resume happens
                // after locals are lost.
                subject = selectionState
                label = 1
                settings = ic.q0_2.k(repository.settingsFlow, this)
                if (settings === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            val selection = UiMappers.toSelectionState((settings as AppSettings).selection)
            // The state is replaced with the mapped selection. Any value set since the read
            // started is overwritten.
            selectionState.value = selection
            Unit
        }
        // Kind 15 saves an edit to the settings store and only then calls syncNow, so the sync
        // runs after the write has returned.
        15 -> {
            val viewModel = subject as SettingsViewModel
            if (label != 0) {
                if (label != 1) {
                    if (label != 2) error("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val repository = viewModel.settingsRepository
                label = 1
                val appContext = repository.appContext
                // Label 1 resumes here, and the code falls through to the sync step. Label 2
                // resumes after the sync and returns.
                val outcome = wb.a_2.o(SettingsStore.of(appContext), SettingsEdit(argument, repository, null, 1), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            val sync = viewModel.configurationSync
            label = 2
            if (sync.syncNow(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            Unit
        }
        // Kind 16 writes argument through a SettingsUpdate built with 3 into the store for the
        // repository's app context.
        16 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val repository = (subject as PreferencesViewModel).settingsRepository
                label = 1
                val appContext = repository.appContext
                val outcome = wb.a_2.o(SettingsStore.of(appContext), SettingsUpdate(argument, null, 3), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 17 passes the ThemeMode in argument to the theme manager and finishes when it
        // returns.
        17 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val themeManager = (subject as PreferencesViewModel).themeManager
                label = 1
                if (themeManager.setThemeMode(argument as ThemeMode, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 18 matches kind 16 but builds its SettingsUpdate with 5.
        18 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val repository = (subject as PreferencesViewModel).settingsRepository
                label = 1
                val appContext = repository.appContext
                val outcome = wb.a_2.o(SettingsStore.of(appContext), SettingsUpdate(argument, null, 5), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 19 applies the function in argument to the network options of the current settings
        // snapshot, then writes the result with a SettingsUpdate built with 6.
        19 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val viewModel = subject as PreferencesViewModel
                val repository = viewModel.settingsRepository
                // The snapshot is read from the state flow's value before suspending, so the
                // function sees the options as they were at that moment.
                val current = (viewModel.settings.a as MutableStateFlow<*>).value as AppSettings
                val update = (argument as (Any?) -> Any?).invoke(current.networkOptions)
                label = 1
                val appContext = repository.appContext
                val outcome = wb.a_2.o(SettingsStore.of(appContext), SettingsUpdate(update, null, 6), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 20 starts the native Telegram login through the view model with the string in
        // argument.
        20 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                label = 1
                if (LoginViewModel.startNativeTelegramAuth(subject as LoginViewModel, argument as String, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            Unit
        }
        // Kind 21 starts Telegram login: it shows a preparing status, requests a session for this
        // device, and then shows either the session code and links or an error.
        21 -> {
            val viewModel = argument as LoginViewModel
            val uiState = viewModel.uiState
            val outcome: Result<TelegramAuthSession>
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                outcome = try {
                    // A resumed failure is captured as a Result, so both paths reach the same
                    // success and failure handling below.
                    Result.success(result.getOrThrow() as TelegramAuthSession)
                } catch (failure: Throwable) {
                    Result.failure(failure)
                }
            } else {
                result.getOrThrow()
                // The preparing status is set before the request, so the UI changes even when the
                // request suspends.
                uiState.update {
                    LoginUiState.`copy$default`(
                        it, true, false, null, null, null, null, null, null, null, null, null, null, null,
                        ResourceText(R.string.auth_status_preparing_telegram), null, 16378,
                    )
                }
                outcome = try {
                    val authRepository = viewModel.authRepository
                    val deviceId = viewModel.deviceIdentity.deviceId()
                    label = 1
                    val session = authRepository.api.startTelegramAuth(deviceId, "0.3.0.118", "android", this)
                    if (session === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    Result.success(session as TelegramAuthSession)
                } catch (failure: Throwable) {
                    Result.failure(failure)
                }
            }
            // Exactly one of this branch and the failure branch below runs, because a Result is
            // either a success or a failure.
            if (outcome.isSuccess) {
                val session = outcome.getOrThrow()
                uiState.update {
                    val message = session.message
                    LoginUiState.`copy$default`(
                        it, false, true, session.authId, session.code, session.appLink, session.webLink,
                        null, null, null, null, null, null, null,
                        if (message != null) PlainText(message) else ResourceText(R.string.auth_status_open_telegram),
                        null, 49026,
                    )
                }
                // The app link is preferred; the web link is the fallback.
                val appLink = session.appLink
                // For example, when appLink is empty or only spaces, the webLink is emitted
                // instead.
                viewModel.authLinks.q(if (appLink.isBlank()) session.webLink else appLink)
                val authId = session.authId
                val pollInterval = session.pollIntervalMillis
                // The previous poll job is cancelled before it is replaced, so only the
                // AuthPolling for the newest authId keeps running.
                viewModel.pollJob?.cancel(null)
                viewModel.pollJob = viewModel.viewModelScope.launch(block = AuthPolling(pollInterval, viewModel, authId, null))
            }
            val failure = outcome.exceptionOrNull()
            // On failure, the UI shows the unavailable status together with error text mapped from
            // the exception.
            if (failure != null) {
                uiState.update {
                    val errorText = UiMappers.errorText(R.string.auth_status_telegram_unavailable, failure)
                    LoginUiState.`copy$default`(
                        it, false, false, null, null, null, null, null, null, null, null, null, null, null,
                        ResourceText(R.string.auth_status_telegram_unavailable), errorText, 16382,
                    )
                }
            }
            Unit
        }
        // Kind 22 hands the interaction in argument to the interaction source in subject.
        22 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val interactionSource = subject as x.k_2
                val interaction = argument as x.g_2
                label = 1
                if (interactionSource.b(interaction, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 23 matches kind 22 but takes an interaction of type x.h_2.
        23 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val interactionSource = subject as x.k_2
                val interaction = argument as x.h_2
                label = 1
                if (interactionSource.b(interaction, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 24 builds drag and end callbacks from the drag source, plus a handler for the
        // receiver's pointer scope. It then runs a GestureScopeAction and finishes when that
        // action returns.
        24 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val pointerScope = subject as u1.a0_2
                val dragSource = argument as u.s_2
                label = 1
                val onDrag = u.r_2(dragSource, null)
                val onEnd = p2.j(dragSource, 10)
                val pointerHandler = w.n0_2(pointerScope)
                val outcome = fc.g0_2.k(GestureScopeAction(pointerScope, onDrag, onEnd, pointerHandler, null), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 25 runs the pointer scope in subject with a handler built from argument, and
        // completes when the call returns.
        25 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val pointerScope = subject as u1.a0_2
                val handler = i0.u_2(argument as u.e_2, null, 1)
                label = 1
                if (u.o_2.f(pointerScope, handler, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 26 reads settings once and applies their theme mode. The manager is saved in
        // subject so it survives a resume.
        26 -> {
            val themeManager: ThemeManager
            val settings: Any?
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                themeManager = subject as ThemeManager
                settings = result.getOrThrow()
            } else {
                result.getOrThrow()
                themeManager = argument as ThemeManager
                val repository = themeManager.settingsRepository
                subject = themeManager
                label = 1
                settings = ic.q0_2.k(repository.settingsFlow, this)
                if (settings === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            val themeMode = (settings as AppSettings).themeMode
            // applyThemeMode is a static call, so the saved manager is only used to reach its
            // settings repository.
            ThemeManager.applyThemeMode(themeMode)
            Unit
        }
        // Kind 27 wraps argument with 13 and then with 2, and passes the result to the same
        // pointer-scope call as kind 25.
        27 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val pointerScope = subject as u1.a0_2
                val onGesture = p2.j(argument as v.j, 13)
                label = 1
                val outcome = u.o_2.f(pointerScope, i0.u_2(onGesture, null, 2), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        // Kind 28 runs a drag on the pointer scope. The start, drag and end callbacks share one
        // velocity tracker created for this run, and stop and cancel act on the drag state.
        28 -> {
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val pointerScope = subject as u1.a0_2
                val velocityTracker = v1.c_2()
                val dragState = argument as w.e0_2
                val onStart = e0.m1_2(5, dragState, velocityTracker)
                val onDrag = q4.p_2(19, velocityTracker, dragState)
                val onStop = w.z_2(dragState, 0)
                val onCancel = w.z_2(dragState, 1)
                val onEnd = a0.t_2(17, velocityTracker, dragState)
                val action = ca.m0_2(dragState, pointerScope, onStart, onDrag, onStop, onCancel, onEnd, null)
                label = 1
                if (fc.g0_2.k(action, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            Unit
        }
        else -> {
            // Any kind not listed above lands here: sign out through the session repository, then
            // call the function in argument. If signOut fails, getOrThrow rethrows and the
            // function is never called.
            if (label != 0) {
                if (label != 1) error("call to 'resume' before 'invoke' with coroutine")
                result.getOrThrow()
            } else {
                result.getOrThrow()
                val sessionRepository = (subject as AccountViewModel).sessionRepository
                label = 1
                if (sessionRepository.api.signOut(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            (argument as () -> Any?).invoke()
            Unit
        }
    }
}
