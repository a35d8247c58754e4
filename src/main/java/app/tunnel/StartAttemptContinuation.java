/*
 * Saves a suspended startAttempt call across resumption, holding the supervisor and a
 * ConnectionProfile with the label and latest result.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartAttemptContinuation extends ContinuationImpl {
  public TunnelConnectionSupervisor L$0;
  public ConnectionProfile L$1;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  public StartAttemptContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // startAttempt is static and receives the supervisor as its first argument.
    return TunnelConnectionSupervisor.startAttempt(this.this$0, 0L, null, this);
  }
}
