/*
 * Holds a suspended handleFailure call on a TunnelConnectionSupervisor: the supervisor, a
 * ConnectionProfile, an AttemptContext, two strings, TunnelDetails and a long are saved with the
 * label so the call can continue after each suspension.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import app.vpn.TunnelDetails;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleFailureContinuation extends ContinuationImpl {
  public TunnelConnectionSupervisor L$0;
  public ConnectionProfile L$1;
  public AttemptContext L$2;
  public String L$3;
  public TunnelDetails L$4;
  public String L$5;
  public long J$0;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  /**
   * The caller's continuation goes to super and is resumed when handleFailure finishes.
   */
  public HandleFailureContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.handleFailure(0L, null, null, null, false, this);
  }
}
