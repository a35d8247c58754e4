/*
 * Keeps a suspended awaitVpnPermission call's state on a TunnelConnectionSupervisor: one saved
 * long, the label and the latest result, which invokeSuspend feeds back into that method.
 */
package app.tunnel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AwaitVpnPermissionContinuation extends ContinuationImpl {
  public long J$0;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  public AwaitVpnPermissionContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // ORing in Integer.MIN_VALUE sets only the sign bit, so the lower 31 bits of label stay as
    // they were.
    this.label |= Integer.MIN_VALUE;
    return this.this$0.awaitVpnPermission(null, this);
  }
}
