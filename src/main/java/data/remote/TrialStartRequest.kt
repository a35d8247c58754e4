package data.remote

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty request still sends platform "android".
 */
@Serializable
data class TrialStartRequest(
    val deviceId: String? = null,
    val appVersion: String? = null,
    val platform: String = "android",
) {
    // Fills in this build's app version and the Android platform.
    constructor(deviceId: String?) : this(deviceId, "0.3.0.118", "android")
}
