package remote.v2

import kotlinx.serialization.KSerializer

/** The serializer of [V2AccountProfile]: the one the serialization plugin generates for it. */
object V2AccountProfileSerializer : KSerializer<V2AccountProfile> by V2AccountProfile.serializer()
