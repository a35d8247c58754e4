/*
 * serializer() returns the static PaymentPromoValidateResponseSerializer instance as a
 * KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PaymentPromoValidateResponseCompanion {
    public final KSerializer serializer() {
        return PaymentPromoValidateResponseSerializer.INSTANCE;
    }
}
