package remote.v2

import kotlinx.serialization.Serializable

/** How many devices the account has signed in (active_count), as the v2 account response carries it. */
@Serializable(with = DeviceSummarySerializer::class)
data class V2DeviceSummary(
    val activeCount: Int,
)
