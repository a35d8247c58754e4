/*
 * Carries five string fields for the verify request; platform falls back to "android" when
 * omitted.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable(with = V2OtpVerifyRequestSerializer::class)
data class V2OtpVerifyRequest(
    val challengeToken: String,
    val code: String,
    val installationId: String,
    val platform: String = "android",
    val appVersion: String,
)
