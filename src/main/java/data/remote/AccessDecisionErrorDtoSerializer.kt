package data.remote

import kotlinx.serialization.KSerializer

/**
 * The serializer of [AccessDecisionErrorDto]: the one the serialization plugin generates for it (its own file
 * holds no hand-written one), under the name its Java companion returns.
 */
object AccessDecisionErrorDtoSerializer : KSerializer<AccessDecisionErrorDto> by AccessDecisionErrorDto.serializer() {
    /** The shared instance under the name the Java companion reads. */
    @JvmField
    val instance: AccessDecisionErrorDtoSerializer = this
}
