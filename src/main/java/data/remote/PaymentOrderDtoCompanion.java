/*
 * serializer() returns the static PaymentOrderDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PaymentOrderDtoCompanion {
    public final KSerializer serializer() {
        return PaymentOrderDtoSerializer.INSTANCE;
    }
}
