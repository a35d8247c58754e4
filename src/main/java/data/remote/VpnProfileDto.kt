/*
 * Describes one VPN profile as carried in an access decision's profile element. SerialName
 * annotations map the snake_case input keys to camelCase properties. Its serializer comes from the
 * @Serializable annotation and is the one AccessDecisionResponseSerializer calls.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without a default (id, profile_name, status, status_label and plan_name) must appear
 * in the input. The rest fall back when their key is absent; for example, seat_index becomes 1 and
 * is_revoked becomes false.
 */
@Serializable
data class VpnProfileDto(
    val id: String,
    @SerialName("profile_name") val profileName: String,
    @SerialName("seat_index") val seatIndex: Int = 1,
    val status: String,
    @SerialName("status_label") val statusLabel: String,
    @SerialName("plan_name") val planName: String,
    @SerialName("expires_at") val expiresAt: String? = null,
    @SerialName("expires_at_label") val expiresAtLabel: String? = null,
    @SerialName("days_left") val daysLeft: Int? = null,
    @SerialName("subscription_url") val subscriptionUrl: String? = null,
    @SerialName("profile_url") val profileUrl: String? = null,
    @SerialName("import_url") val importUrl: String? = null,
    @SerialName("short_slug") val shortSlug: String? = null,
    @SerialName("short_url") val shortUrl: String? = null,
    @SerialName("portal_url") val portalUrl: String? = null,
    @SerialName("hiddify_uuid") val hiddifyUuid: String? = null,
    val source: String? = null,
    @SerialName("entitlement_policy") val entitlementPolicy: String? = null,
    @SerialName("owner_backend_user_id") val ownerBackendUserId: Int? = null,
    @SerialName("owner_telegram_id") val ownerTelegramId: Long? = null,
    @SerialName("backend_access_profile_id") val backendAccessProfileId: String? = null,
    @SerialName("is_revoked") val isRevoked: Boolean = false,
    val region: String? = null,
    val note: String? = null
)
