package data.remote;

/**
 * Returns the shared PaymentPromoValidateResponse serializer, with no allocation per call.
 */
public final class PaymentPromoValidateResponseCompanion {
    public final qc.a_2 serializer() {
        return PaymentPromoValidateResponseSerializer.INSTANCE;
    }
}
