package data.remote;

/**
 * Returns the shared PaymentOrderDto serializer, with no allocation per call.
 */
public final class PaymentOrderDtoCompanion {
    public final qc.a_2 serializer() {
        return PaymentOrderDtoSerializer.INSTANCE;
    }
}
