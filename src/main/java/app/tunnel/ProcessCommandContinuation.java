/*
 * Saves a suspended processCommand call on a TunnelConnectionSupervisor: an untyped value, an
 * oc.a_2 and a ConnectionProfile are kept with the label and latest result between resumptions.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessCommandContinuation extends ContinuationImpl {
  public Object L$0;
  public oc.a_2 L$1;
  public ConnectionProfile L$2;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  public ProcessCommandContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.processCommand(this);
  }
}
