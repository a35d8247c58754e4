/*
 * Keeps a suspended waitForNetworkRetries call across resumption: the supervisor, a
 * ConnectionProfile, four ints, a long array and a long are saved beside the label and latest
 * result.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WaitForNetworkRetriesContinuation extends ContinuationImpl {
  public TunnelConnectionSupervisor L$0;
  public ConnectionProfile L$1;
  public int I$0;
  public int I$1;
  public int I$2;
  public int I$3;
  public long[] L$2;
  public long J$0;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  public WaitForNetworkRetriesContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // waitForNetworkRetries is static, so this$0 goes in as its first argument.
    return TunnelConnectionSupervisor.waitForNetworkRetries(this.this$0, 0L, null, this);
  }
}
