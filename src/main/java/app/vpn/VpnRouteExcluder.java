/*
 * Forwards one IP prefix to VpnService.Builder.excludeRoute on the given builder.
 */
package app.vpn;

import android.net.IpPrefix;
import android.net.VpnService;

public abstract class VpnRouteExcluder {
    public static void excludeRoute(VpnService.Builder builder, IpPrefix ipPrefix) {
        builder.excludeRoute(ipPrefix);
    }
}
