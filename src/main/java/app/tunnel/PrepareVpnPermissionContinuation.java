/*
 * Keeps a suspended VpnConnector.prepareVpnPermission call across resumption, storing the
 * connector and a ConnectionSource with the label and result.
 */
package app.tunnel;

import app.vpn.ConnectionSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareVpnPermissionContinuation extends ContinuationImpl {
  public VpnConnector L$0;
  public ConnectionSource L$1;
  public int label;
  public Object result;
  public final /* synthetic */ VpnConnector this$0;

  /**
   * The caller's continuation passed to super is resumed once prepareVpnPermission finishes.
   */
  public PrepareVpnPermissionContinuation(VpnConnector vpnControllerCoroutine, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = vpnControllerCoroutine;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.prepareVpnPermission(null, this);
  }
}
