/*
 * serializer() returns the static PaymentTariffDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PaymentTariffDtoCompanion {
    public final KSerializer serializer() {
        return PaymentTariffDtoSerializer.INSTANCE;
    }
}
