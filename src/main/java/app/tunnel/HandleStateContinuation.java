/*
 * Saves a suspended VpnStateHandler.handleState call between resumptions, with the handler, two
 * ConnectionProfile slots and a TunnelConnectionSnapshot kept next to the label and latest result.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import app.model.profile.TunnelConnectionSnapshot;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleStateContinuation extends ContinuationImpl {
  public VpnStateHandler L$0;
  public ConnectionProfile L$1;
  public TunnelConnectionSnapshot L$2;
  public ConnectionProfile L$3;
  public int label;
  public Object result;
  public final /* synthetic */ VpnStateHandler this$0;

  /**
   * Accepts any Continuation, not only a ContinuationImpl, as the caller to resume when
   * handleState ends.
   */
  public HandleStateContinuation(VpnStateHandler handler, Continuation continuation) {
    super(continuation);
    this.this$0 = handler;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.handleState(null, this);
  }
}
