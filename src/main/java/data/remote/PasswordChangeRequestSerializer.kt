package data.remote

import kotlinx.serialization.KSerializer

/**
 * The serializer of [PasswordChangeRequest]: the one the serialization plugin generates for it (its own file
 * holds no hand-written one), under the name its Java companion returns.
 */
object PasswordChangeRequestSerializer : KSerializer<PasswordChangeRequest> by PasswordChangeRequest.serializer() {
    /** The shared instance under the name the Java companion reads. */
    @JvmField
    val instance: PasswordChangeRequestSerializer = this
}
