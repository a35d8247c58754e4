/*
 * Holds a suspended VpnConnector.connectProfile call between resumptions: the connector, an
 * untyped value, a ConnectionProfile and a long are saved with the label and latest result, and
 * invokeSuspend re-enters connectProfile with this object.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectProfileContinuation extends ContinuationImpl {
  public VpnConnector L$0;
  public Object L$1;
  public ConnectionProfile L$2;
  public long J$0;
  public int label;
  public Object result;
  public final /* synthetic */ VpnConnector this$0;

  public ConnectProfileContinuation(VpnConnector vpnControllerCoroutine, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = vpnControllerCoroutine;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.connectProfile(null, null, this);
  }
}
