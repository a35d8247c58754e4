/*
 * Value object for a routing bundle: a revision number, an expiry instant and a list of assets,
 * compared field by field.
 */
package app.vpn;

import java.time.Instant;
import java.util.ArrayList;

public final class RoutingBundle {
    public final ArrayList assets;
    public final Instant expiresAt;
    public final long revision;

    public RoutingBundle(long revision, Instant instant, ArrayList arrayList) {
        this.revision = revision;
        this.expiresAt = instant;
        this.assets = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RoutingBundle) {
                RoutingBundle routingBundle = (RoutingBundle) obj;
                // All three fields must match; equals and hashCode call methods on expiresAt and
                // assets, so both must be non-null.
                if (this.revision == routingBundle.revision && this.expiresAt.equals(routingBundle.expiresAt) && this.assets.equals(routingBundle.assets)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as (Long.hashCode(revision) * 31 + expiresAt hash) * 31 + assets hash; revision
        // 1 gives (31 + e) * 31 + a.
        return this.assets.hashCode() + ((this.expiresAt.hashCode() + (Long.hashCode(this.revision) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "RoutingBundle(revision=" + this.revision + ", expiresAt=" + this.expiresAt + ", assets=" + this.assets + ")";
    }
}
