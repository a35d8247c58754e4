package data.remote

import kotlinx.serialization.KSerializer

/**
 * The serializer of [AnonymousTrialStartRequest]: the one the serialization plugin generates for it (its own file
 * holds no hand-written one), under the name its Java companion returns.
 */
object AnonymousTrialStartRequestSerializer : KSerializer<AnonymousTrialStartRequest> by AnonymousTrialStartRequest.serializer()
