package data.remote;

/**
 * Hands out the serializer from PaymentInvoiceDtoSerializer, despite the shorter class name.
 */
public final class PaymentInvoiceCompanion {
    public final qc.a_2 serializer() {
        return PaymentInvoiceDtoSerializer.instance;
    }
}
