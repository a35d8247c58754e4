/*
 * Maps the server's JSON access decision, which says whether access is allowed and carries
 * optional profile, subscription, runtime and error parts.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only allowed and status are required; absent keys leave ok true, mode "managed" and the nested
 * parts null.
 */
@Serializable
data class AccessDecisionResponse(
    @SerialName("ok")
    val ok: Boolean = true,
    @SerialName("allowed")
    val allowed: Boolean,
    @SerialName("mode")
    val mode: String = "managed",
    @SerialName("status")
    val status: String,
    @SerialName("profile")
    val profile: VpnProfileDto? = null,
    @SerialName("subscription")
    val subscription: SubscriptionDto? = null,
    @SerialName("runtime_config")
    val runtimeConfig: AccessDecisionRuntimeConfigDto? = null,
    @SerialName("error")
    val error: AccessDecisionErrorDto? = null,
) {
    companion object
}
