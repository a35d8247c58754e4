package data.remote;

/**
 * Returns the shared PromoRedeemRequest serializer, with no allocation per call.
 */
public final class PromoRedeemRequestCompanion {
    public final qc.a_2 serializer() {
        return PromoRedeemRequestSerializer.INSTANCE;
    }
}
