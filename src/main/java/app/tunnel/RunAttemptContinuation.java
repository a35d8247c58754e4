/*
 * Keeps a suspended runAttempt call across resumption: the supervisor, two untyped values, an
 * AttemptContext and a long are saved beside the label and result.
 */
package app.tunnel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunAttemptContinuation extends ContinuationImpl {
  public TunnelConnectionSupervisor L$0;
  public Object L$1;
  public Object L$2;
  public AttemptContext L$3;
  public long J$0;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  public RunAttemptContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // runAttempt is static and takes the supervisor explicitly, so this$0 is passed as its first
    // argument.
    return TunnelConnectionSupervisor.runAttempt(this.this$0, 0L, null, this);
  }
}
