/*
 * Contract for a source that can be awaited until ready, exposes a MutableStateFlow and can be
 * refreshed with a profile and a server node.
 */
package app.vpn;

import app.vpn2.ServerNode;
import app.vpn2.VpnProfile;
import kotlinx.coroutines.flow.MutableStateFlow;
import nb.ContinuationBase;

public interface SessionSource {
    Object awaitReady(ContinuationBase continuation);

    MutableStateFlow getFlow();

    Object refresh(VpnProfile profile, ServerNode server, ContinuationBase continuation);
}
