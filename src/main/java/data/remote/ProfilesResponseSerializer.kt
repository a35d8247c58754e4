package data.remote

import kotlinx.serialization.KSerializer

/**
 * The serializer of [ProfilesResponse]: the one the serialization plugin generates for it (its own file
 * holds no hand-written one), under the name its Java companion returns.
 */
object ProfilesResponseSerializer : KSerializer<ProfilesResponse> by ProfilesResponse.serializer()
