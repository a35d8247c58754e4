/*
 * serializer() returns the static PaymentInvoiceDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PaymentInvoiceCompanion {
    public final KSerializer serializer() {
        return PaymentInvoiceDtoSerializer.INSTANCE;
    }
}
