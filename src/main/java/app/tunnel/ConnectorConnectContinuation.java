/*
 * Saves a suspended VpnConnector.connect call across resumption, keeping the connector, an untyped
 * value, a ConnectionProfile and a long, plus the label and result.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectorConnectContinuation extends ContinuationImpl {
  public VpnConnector L$0;
  public Object L$1;
  public ConnectionProfile L$2;
  public long J$0;
  public int label;
  public Object result;
  public final /* synthetic */ VpnConnector this$0;

  /**
   * The continuation passed up is the caller's, resumed once connect completes.
   */
  public ConnectorConnectContinuation(VpnConnector vpnControllerCoroutine, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = vpnControllerCoroutine;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.connect(null, this);
  }
}
