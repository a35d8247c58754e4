package data.remote;

/**
 * Returns the shared PaymentTariffsResponse serializer without allocating a new one.
 */
public final class PaymentTariffsResponseCompanion {
    public final qc.a_2 serializer() {
        return PaymentTariffsResponseSerializer.INSTANCE;
    }
}
