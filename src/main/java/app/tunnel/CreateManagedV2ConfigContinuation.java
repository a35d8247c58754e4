/*
 * Keeps a suspended createManagedV2Config call on a TunnelConnectionSupervisor across resumption,
 * storing the supervisor and a ConnectionProfile beside the label and result.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateManagedV2ConfigContinuation extends ContinuationImpl {
  public TunnelConnectionSupervisor L$0;
  public ConnectionProfile L$1;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  public CreateManagedV2ConfigContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // ORing in Integer.MIN_VALUE sets only the sign bit, so the lower 31 bits of label survive.
    this.label |= Integer.MIN_VALUE;
    return this.this$0.createManagedV2Config(null, this);
  }
}
