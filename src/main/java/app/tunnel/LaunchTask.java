/*
 * Bundles twelve small coroutine bodies in one SuspendLambda, picked by switching_field: a
 * runtime-state match check, a lifecycle-state check, a profile lookup, four writes of DnsMode,
 * AppLanguage, ConnectionStrategy and VpnFlags values under SettingsRepository keys, an atomic
 * slot update, starting or stopping a TrafficMonitor job, a login-gated callback, a Callable
 * bridged to a continuation, and an event comparison. create copies the fixed captured value into
 * a fresh instance with the matching index and, for most cases, stores the call argument in L$0;
 * invoke then runs invokeSuspend once with Unit. Cases 0, 2, 7 and the default return
 * invokeSuspend's result from invoke; the rest return Unit.
 */
package app.tunnel;

import app.account.TunnelStarter;
import app.auth.ui.LoginUiState;
import locale.AppLanguage;
import app.model.profile.SyncState;
import app.model.profile.TunnelConnectionSnapshot;
import app.settings3.SettingsRepository;
import app.state.ConnectionStateChecks;
import app.vpn.EmbeddedVpnRuntimeState;
import app.vpn.RuntimeState;
import app.vpn.TrafficMonitor;
import app.vpn.VpnStateFlow;
import app.vpn2.ConnectionStrategy;
import app.vpn2.DnsMode;
import app.vpn2.VpnFlags;

import eventloop.b2_2;
import eventloop.h1_2;
import eventloop.u1_2;


import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;
import androidx.compose.runtime.MutableState;

public final class LaunchTask extends SuspendLambda implements Function2 {
  /**
   * Selects the body: 0 to 10 name their own branch, and every other value, including the 11 that
   * create uses, takes the default branch in all three switches.
   */
  public final int switching_field;
  /**
   * Per-run input: for most cases create sets it to the call argument, while cases 2, 9 and 10
   * carry a second captured object here instead.
   */
  public Object L$0;
  /**
   * Fixed value shared by every instance that create derives from this one.
   */
  public final Object capturedValue;

  /**
   * Used when both objects are known up front, as create does for cases 2, 9 and 10.
   */
  public LaunchTask(Object value, Object capturedValue, Continuation continuation, int i) {
    super(2, continuation);
    this.switching_field = i;
    this.L$0 = value;
    this.capturedValue = capturedValue;
  }

  /**
   * Leaves L$0 null; create fills it afterwards for the cases that take a per-call argument.
   */
  public LaunchTask(Object capturedValue, Continuation continuation, int i) {
    super(2, continuation);
    this.switching_field = i;
    this.capturedValue = capturedValue;
  }

  /**
   * For cases 2, 9 and 10 the value argument is ignored and the new instance reuses this.L$0, so
   * whatever invoke receives as the CoroutineScope is never read in those bodies.
   */
  @Override
  public final Continuation create(Object value, Continuation continuation) {
    switch (this.switching_field) {
      case 0:
        LaunchTask launchTask = new LaunchTask((VerificationTicket) this.capturedValue, continuation, 0);
        launchTask.L$0 = value;
        return launchTask;
      case 1:
        LaunchTask launchTask2 =
            new LaunchTask((androidx.lifecycle.p_2) this.capturedValue, continuation, 1);
        launchTask2.L$0 = value;
        return launchTask2;
      case 2:
        return new LaunchTask(
            (TunnelStarter) this.L$0, (String) this.capturedValue, continuation, 2);
      case 3:
        LaunchTask launchTask3 = new LaunchTask((DnsMode) this.capturedValue, continuation, 3);
        launchTask3.L$0 = value;
        return launchTask3;
      case 4:
        LaunchTask launchTask4 = new LaunchTask((AppLanguage) this.capturedValue, continuation, 4);
        launchTask4.L$0 = value;
        return launchTask4;
      case 5:
        LaunchTask launchTask5 =
            new LaunchTask((ConnectionStrategy) this.capturedValue, continuation, 5);
        launchTask5.L$0 = value;
        return launchTask5;
      case 6:
        LaunchTask launchTask6 = new LaunchTask((VpnFlags) this.capturedValue, continuation, 6);
        launchTask6.L$0 = value;
        return launchTask6;
      case 7:
        LaunchTask launchTask7 = new LaunchTask((g0.g_2) this.capturedValue, continuation, 7);
        launchTask7.L$0 = value;
        return launchTask7;
      case 8:
        LaunchTask launchTask8 = new LaunchTask((TrafficMonitor) this.capturedValue, continuation, 8);
        launchTask8.L$0 = value;
        return launchTask8;
      case 9:
        return new LaunchTask((Function0) this.L$0, (MutableState) this.capturedValue, continuation, 9);
      case 10:
        return new LaunchTask((Callable) this.L$0, (fc.m_2) this.capturedValue, continuation, 10);
      default:
        LaunchTask launchTask9 = new LaunchTask((x3.g0_2) this.capturedValue, continuation, 11);
        launchTask9.L$0 = value;
        return launchTask9;
    }
  }

  /**
   * Each call creates a fresh instance and runs it once with Unit; the casts fix the argument type
   * per case, so a wrong type throws ClassCastException.
   */
  @Override
  public final Object invoke(Object value, Object value2) {
    switch (this.switching_field) {
      case 0:
        return ((LaunchTask) create((EmbeddedVpnRuntimeState) value, (Continuation) value2))
            .invokeSuspend(Unit.INSTANCE);
      case 1:
        LaunchTask launchTask = (LaunchTask) create((CoroutineScope) value, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        launchTask.invokeSuspend(unit);
        return unit;
      case 2:
        return ((LaunchTask) create((CoroutineScope) value, (Continuation) value2))
            .invokeSuspend(Unit.INSTANCE);
      case 3:
        LaunchTask launchTask2 = (LaunchTask) create((b4.b_2) value, (Continuation) value2);
        Unit unit2 = Unit.INSTANCE;
        launchTask2.invokeSuspend(unit2);
        return unit2;
      case 4:
        LaunchTask launchTask3 = (LaunchTask) create((b4.b_2) value, (Continuation) value2);
        Unit unit3 = Unit.INSTANCE;
        launchTask3.invokeSuspend(unit3);
        return unit3;
      case 5:
        LaunchTask launchTask4 = (LaunchTask) create((b4.b_2) value, (Continuation) value2);
        Unit unit4 = Unit.INSTANCE;
        launchTask4.invokeSuspend(unit4);
        return unit4;
      case 6:
        LaunchTask launchTask5 = (LaunchTask) create((b4.b_2) value, (Continuation) value2);
        Unit unit5 = Unit.INSTANCE;
        launchTask5.invokeSuspend(unit5);
        return unit5;
      case 7:
        return ((LaunchTask) create((CoroutineScope) value, (Continuation) value2))
            .invokeSuspend(Unit.INSTANCE);
      case 8:
        LaunchTask launchTask6 =
            (LaunchTask) create((TunnelConnectionSnapshot) value, (Continuation) value2);
        Unit unit6 = Unit.INSTANCE;
        launchTask6.invokeSuspend(unit6);
        return unit6;
      case 9:
        LaunchTask launchTask7 = (LaunchTask) create((CoroutineScope) value, (Continuation) value2);
        Unit unit7 = Unit.INSTANCE;
        launchTask7.invokeSuspend(unit7);
        return unit7;
      case 10:
        LaunchTask launchTask8 = (LaunchTask) create((CoroutineScope) value, (Continuation) value2);
        Unit unit8 = Unit.INSTANCE;
        launchTask8.invokeSuspend(unit8);
        return unit8;
      default:
        return ((LaunchTask) create((x3.g0_2) value, (Continuation) value2))
            .invokeSuspend(Unit.INSTANCE);
    }
  }

  /**
   * No branch hands this object to another call as a continuation, so each runs to completion in
   * one pass.
   */
  @Override
  public final Object invokeSuspend(Object obj) {
    int i = this.switching_field;
    Unit unit = Unit.INSTANCE;
    Object captured = this.capturedValue;
    switch (i) {
      case 0:
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        EmbeddedVpnRuntimeState runtimeState = (EmbeddedVpnRuntimeState) this.L$0;
        VerificationTicket cmd = (VerificationTicket) captured;
        // True only when the state belongs to the same request and verification epoch as the
        // ticket, traffic is verified and status is RUNNING; for example, ticket requestId 7 and
        // epoch 2 against a RUNNING, verified state with epoch 3 gives false.
        return runtimeState.requestId == cmd.requestId
            && runtimeState.verificationEpoch == cmd.epoch
            && runtimeState.trafficVerified
            && runtimeState.status == RuntimeState.RUNNING;
      // The scope argument is only touched on the else branch; the captured object supplies the
      // lifecycle compared against INITIALIZED.
      case 1:
        CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        androidx.lifecycle.p_2 lifecycleScope = (androidx.lifecycle.p_2) captured;
        androidx.lifecycle.w_2 lifecycle = lifecycleScope.a;
        // Register only once the lifecycle has been initialized; otherwise cancel the scope.
        if (lifecycle.d.compareTo(androidx.lifecycle.o_2.INITIALIZED) >= 0) {
          lifecycle.a(lifecycleScope);
        } else {
          fc.g0_2.i(scope.k(), null);
        }
        return unit;
      case 2:
        CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        // Looks up profiles for the captured string with SYNCED state, a fixed tag string and
        // true, and returns ib.m_2.l0 of that result, which invoke passes back to its caller.
        return ib.m_2.l0(
            ((TunnelStarter) this.L$0)
                .importCoordinator.findProfiles(
                    (String) captured, SyncState.SYNCED, "MARKTUN", true));
      case 3:
        CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        b4.b_2 session = (b4.b_2) this.L$0;
        // The stored value is the enum constant's name, so renaming a DnsMode constant changes
        // what gets written under DNS_MODE.
        String modeName = ((DnsMode) captured).name();
        session.e(SettingsRepository.DNS_MODE, modeName);
        return unit;
      case 4:
        CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        b4.b_2 session2 = (b4.b_2) this.L$0;
        // Writes the language's code field rather than an enum name.
        String langCode = ((AppLanguage) captured).code;
        session2.e(SettingsRepository.LANGUAGE, langCode);
        return unit;
      case 5:
        CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        b4.b_2 session3 = (b4.b_2) this.L$0;
        // As with DnsMode, the constant's name is stored, so renaming a constant changes the
        // stored text.
        String strategyName = ((ConnectionStrategy) captured).name();
        session3.e(SettingsRepository.CONNECTION_STRATEGY, strategyName);
        return unit;
      case 6:
        CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        b4.b_2 session4 = (b4.b_2) this.L$0;
        // Four boxed Booleans go out under four keys in a fixed order; each is passed as is, so a
        // null flag is handed on unchanged rather than turned into false.
        VpnFlags flags = (VpnFlags) captured;
        Boolean androidSwitch = flags.androidSwitch;
        session4.e(SettingsRepository.ANDROID_SWITCH, androidSwitch);
        Boolean td = flags.td;
        session4.e(SettingsRepository.TD, td);
        Boolean wsg = flags.wsg;
        session4.e(SettingsRepository.WSG, wsg);
        Boolean hysteria = flags.hysteria;
        session4.e(SettingsRepository.HYSTERIA, hysteria);
        return unit;
      case 7:
        CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        CoroutineScope scope2 = (CoroutineScope) this.L$0;
        g0.g_2 job = (g0.g_2) captured;
        // getAndSet(null) takes the previous value and empties the slot in one atomic step; that
        // previous value goes into the new SuspendTask.
        h1_2 flowJob = (h1_2) job.a.getAndSet(null);
        AtomicReference holder = job.a;
        b2_2 launchTask =
            fc.g0_2.z(scope2, null, new SuspendTask(flowJob, job, null, 17), 3);
        // Publish the new job only if no other job has been stored meanwhile.
        while (true) {
          // Returns true when the slot was still empty; if another caller filled it after the
          // getAndSet, returns false and the value just made is left out of the slot. The loop
          // repeats only when compareAndSet fails yet a fresh read finds null.
          if (holder.compareAndSet(null, launchTask)) {
            return true;
          }
          if (holder.get() != null) {
            return false;
          }
        }
      case 8:
        TrafficMonitor monitor = (TrafficMonitor) captured;
        CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        // Connected snapshots reuse an existing active monitor job instead of starting another.
        if (ConnectionStateChecks.isConnected(((TunnelConnectionSnapshot) this.L$0).state)) {
          u1_2 monitorJob = monitor.monitorJob;
          if (monitorJob == null || !monitorJob.isActive()) {
            monitor.monitorJob =
                fc.g0_2.z(monitor.scope, null, new BackgroundTask(monitor, null, 8), 3);
          }
        } else {
          // Any other state cancels and clears the job, then gives stateFlow a fresh VpnStateFlow,
          // so the next connected snapshot finds no job and starts one.
          u1_2 monitorJob2 = monitor.monitorJob;
          if (monitorJob2 != null) {
            monitorJob2.cancel(null);
          }
          monitor.monitorJob = null;
          StateFlow stateFlow = monitor.stateFlow;
          VpnStateFlow vpnState = new VpnStateFlow();
          stateFlow.k(null, vpnState);
        }
        return unit;
      case 9:
        CoroutineSingletons coroutineSingletons10 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        MutableState flow = (MutableState) captured;
        // The callback runs only if the current LoginUiState says loggedIn; otherwise the branch
        // does nothing.
        if (((LoginUiState) flow.getValue()).loggedIn) {
          ((Function0) this.L$0).invoke();
        }
        return unit;
      case 10:
        fc.m_2 continuation = (fc.m_2) captured;
        CoroutineSingletons coroutineSingletons11 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        // Any Throwable from call, Errors included, is caught and passed through wb.a_2.l before
        // resuming, so the waiting continuation hears of failures as well as results.
        try {
          continuation.resumeWith(((Callable) this.L$0).call());
        } catch (Throwable th) {
          continuation.resumeWith(wb.a_2.l(th));
        }
        return unit;
      default:
        CoroutineSingletons coroutineSingletons12 = CoroutineSingletons.COROUTINE_SUSPENDED;
        wb.a_2.K(obj);
        x3.g0_2 event = (x3.g0_2) this.L$0;
        x3.g0_2 timeline = (x3.g0_2) captured;
        // True for an x3.d_2 event whose a value is at most the captured one's: with a values 5
        // and 5 it returns true, with 6 and 5 false.
        return event instanceof x3.d_2 && event.a <= timeline.a;
    }
  }
}
