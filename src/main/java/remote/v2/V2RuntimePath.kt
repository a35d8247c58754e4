package remote.v2

import kotlinx.serialization.Serializable

/**
 * The network path of a runtime candidate: the direct one, or the reserve RU_EDGE path that the
 * connector uses only while the runtime policy enables it (and tries after the direct ones).
 */
@Serializable
enum class V2RuntimePath { DIRECT, RU_EDGE }
