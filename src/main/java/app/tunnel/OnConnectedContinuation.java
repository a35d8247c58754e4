/*
 * Holds a suspended onConnected call on a TunnelConnectionSupervisor, saving the supervisor, a
 * ConnectionProfile, a ConnectionConfig and a long with the label and latest result.
 */
package app.tunnel;

import app.model.profile.ConnectionConfig;
import app.model.profile.ConnectionProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OnConnectedContinuation extends ContinuationImpl {
  public TunnelConnectionSupervisor L$0;
  public ConnectionProfile L$1;
  public ConnectionConfig L$2;
  public long J$0;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  public OnConnectedContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // ORing Integer.MIN_VALUE into label sets only the sign bit; the lower 31 bits are unchanged.
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.onConnected(0L, null, this);
  }
}
