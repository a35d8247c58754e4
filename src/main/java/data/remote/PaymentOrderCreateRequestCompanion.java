package data.remote;

/**
 * Returns the shared PaymentOrderCreateRequest serializer, with no allocation per call.
 */
public final class PaymentOrderCreateRequestCompanion {
    public final qc.a_2 serializer() {
        return PaymentOrderCreateRequestSerializer.INSTANCE;
    }
}
