package data.remote

import kotlinx.serialization.KSerializer

/**
 * The serializer of [MobilePublicBootstrapResponse]: the one the serialization plugin generates for it (its own file
 * holds no hand-written one), under the name its Java companion returns.
 */
object MobilePublicBootstrapResponseSerializer : KSerializer<MobilePublicBootstrapResponse> by MobilePublicBootstrapResponse.serializer() {
    /** The shared instance under the name the Java companion reads. */
    @JvmField
    val instance: MobilePublicBootstrapResponseSerializer = this
}
