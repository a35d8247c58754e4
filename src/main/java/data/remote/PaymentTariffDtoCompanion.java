package data.remote;

/**
 * Returns the shared PaymentTariffDto serializer, with no allocation per call.
 */
public final class PaymentTariffDtoCompanion {
    public final qc.a_2 serializer() {
        return PaymentTariffDtoSerializer.INSTANCE;
    }
}
