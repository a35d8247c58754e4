package data.remote;

/**
 * Returns the shared PaymentPromoValidateRequest serializer, with no allocation per call.
 */
public final class PaymentPromoValidateRequestCompanion {
    public final qc.a_2 serializer() {
        return PaymentPromoValidateRequestSerializer.instance;
    }
}
