/*
 * serializer() returns the static PaymentPromoValidateRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PaymentPromoValidateRequestCompanion {
    public final KSerializer serializer() {
        return PaymentPromoValidateRequestSerializer.INSTANCE;
    }
}
