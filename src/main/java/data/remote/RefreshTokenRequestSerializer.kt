package data.remote

import kotlinx.serialization.KSerializer

/**
 * The serializer of [RefreshTokenRequest]: the one the serialization plugin generates for it (its own file
 * holds no hand-written one), under the name its Java companion returns.
 */
object RefreshTokenRequestSerializer : KSerializer<RefreshTokenRequest> by RefreshTokenRequest.serializer() {
    /** The shared instance under the name the Java companion reads. */
    @JvmField
    val instance: RefreshTokenRequestSerializer = this
}
