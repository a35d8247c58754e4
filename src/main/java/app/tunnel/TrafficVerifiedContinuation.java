/*
 * Holds a suspended onTrafficVerified call on a TunnelConnectionSupervisor, storing the supervisor
 * and a VerificationTicket with the label and latest result between resumptions.
 */
package app.tunnel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TrafficVerifiedContinuation extends ContinuationImpl {
  public TunnelConnectionSupervisor L$0;
  public VerificationTicket L$1;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  /**
   * The caller's continuation is resumed once onTrafficVerified ends.
   */
  public TrafficVerifiedContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.onTrafficVerified(null, this);
  }
}
