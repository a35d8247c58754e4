/*
 * Holds a suspended startEmbeddedRuntime call across resumption: the supervisor, a
 * ConnectionProfile, AppSettings, an EmbeddedRuntimeConfig, a TunnelEndpoint, a Throwable, a long
 * and three ints are saved with the label and latest result.
 */
package app.tunnel;

import app.model.profile.ConnectionProfile;
import app.vpn.TunnelEndpoint;
import app.vpn2.AppSettings;
import app.vpn2.EmbeddedRuntimeConfig;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartEmbeddedRuntimeContinuation extends ContinuationImpl {
  public TunnelConnectionSupervisor L$0;
  public ConnectionProfile L$1;
  public AppSettings L$2;
  public EmbeddedRuntimeConfig L$3;
  public TunnelEndpoint L$4;
  public Throwable L$5;
  public long J$0;
  public int I$0;
  public int I$1;
  public int I$2;
  public int label;
  public Object result;
  public final /* synthetic */ TunnelConnectionSupervisor this$0;

  public StartEmbeddedRuntimeContinuation(TunnelConnectionSupervisor supervisor, ContinuationImpl continuation) {
    super(continuation);
    this.this$0 = supervisor;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // startEmbeddedRuntime is static and takes the supervisor as its first argument, hence this$0
    // is passed explicitly.
    return TunnelConnectionSupervisor.startEmbeddedRuntime(this.this$0, 0L, null, null, this);
  }
}
