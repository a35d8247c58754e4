/*
 * Carries a suspended buildManualConfig call on a TunnelConnectionSupervisor across resumption,
 * saving a supervisor and a ConnectionProfile alongside the label and the latest result.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BuildManualConfigContinuation extends ContinuationImpl {
  public TunnelConnectionSupervisor L$0;
  public ConnectionProfile L$1;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  /**
   * The continuation passed up is the caller's, resumed when buildManualConfig finishes.
   */
  public BuildManualConfigContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.buildManualConfig(null, this);
  }
}
