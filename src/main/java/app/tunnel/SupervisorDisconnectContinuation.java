/*
 * Keeps a suspended TunnelConnectionSupervisor.disconnect call across resumption, with two untyped
 * values, a ConnectionProfile, a supervisor and a long saved next to the label and result.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SupervisorDisconnectContinuation extends ContinuationImpl {
  public Object L$0;
  public Object L$1;
  public ConnectionProfile L$2;
  public TunnelConnectionSupervisor L$3;
  public long J$0;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  /**
   * The caller's continuation is passed to super and resumed once disconnect completes.
   */
  public SupervisorDisconnectContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.disconnect(this);
  }
}
