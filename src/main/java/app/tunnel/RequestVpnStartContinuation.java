/*
 * Holds a suspended VpnConnector.requestVpnStart call, keeping two VpnConnector references with
 * the label and latest result; invokeSuspend re-enters requestVpnStart with this object.
 */
package app.tunnel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestVpnStartContinuation extends ContinuationImpl {
  public VpnConnector L$0;
  public VpnConnector L$1;
  public int label;
  public Object result;
  public final /* synthetic */ VpnConnector this$0;

  public RequestVpnStartContinuation(VpnConnector vpnControllerCoroutine, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = vpnControllerCoroutine;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.requestVpnStart(this);
  }
}
