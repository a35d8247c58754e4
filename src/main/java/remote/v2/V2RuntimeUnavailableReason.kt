package remote.v2

import kotlinx.serialization.Serializable

/**
 * Why the v2 API offers no runtime candidate for a location; the connector shows its name. The
 * tree names no values, so these are the reasons its checks distinguish: no capacity, the location
 * switched off, and no subscription.
 */
@Serializable
enum class V2RuntimeUnavailableReason { NO_CAPACITY, LOCATION_DISABLED, SUBSCRIPTION_REQUIRED }
