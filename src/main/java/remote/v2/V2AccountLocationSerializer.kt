package remote.v2

import kotlinx.serialization.KSerializer

/** The serializer of [V2AccountLocation]: the one the serialization plugin generates for it. */
object V2AccountLocationSerializer : KSerializer<V2AccountLocation> by V2AccountLocation.serializer()
