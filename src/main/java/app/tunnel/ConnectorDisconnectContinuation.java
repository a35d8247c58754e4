/*
 * Holds the state of a suspended VpnConnector.disconnect call, saving only the connector with the
 * label and latest result; invokeSuspend re-enters disconnect with this object.
 */
package app.tunnel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectorDisconnectContinuation extends ContinuationImpl {
  public VpnConnector L$0;
  public int label;
  public Object result;
  public final /* synthetic */ VpnConnector this$0;

  public ConnectorDisconnectContinuation(VpnConnector vpnControllerCoroutine, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = vpnControllerCoroutine;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.disconnect(this);
  }
}
