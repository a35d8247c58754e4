/*
 * serializer() returns the static PaymentOrderCreateRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PaymentOrderCreateRequestCompanion {
    public final KSerializer serializer() {
        return PaymentOrderCreateRequestSerializer.INSTANCE;
    }
}
