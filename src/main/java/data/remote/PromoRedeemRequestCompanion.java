/*
 * serializer() returns the static PromoRedeemRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PromoRedeemRequestCompanion {
    public final KSerializer serializer() {
        return PromoRedeemRequestSerializer.INSTANCE;
    }
}
