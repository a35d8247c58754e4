/*
 * serializer() returns the static PaymentTariffsResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PaymentTariffsResponseCompanion {
    public final KSerializer serializer() {
        return PaymentTariffsResponseSerializer.INSTANCE;
    }
}
