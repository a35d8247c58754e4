/*
 * Immutable record of one VPN profile in a numbered seat, holding its status, plan expiry, several
 * optional access URLs, owner identifiers and a revocation flag.
 */
package app.data.dao

/**
 * As a data class, its equality, hashCode and copy cover all twenty-four properties, so two
 * profiles that differ only in note or region are unequal.
 */
data class VpnProfileEntity(
    val id: String,
    val profileName: String,
    val seatIndex: Int,
    val status: String,
    val statusLabel: String,
    val planName: String,
    val expiresAt: String?,
    val expiresAtLabel: String?,
    val daysLeft: Int?,
    val subscriptionUrl: String?,
    val profileUrl: String?,
    val importUrl: String?,
    val shortSlug: String?,
    val shortUrl: String?,
    val portalUrl: String?,
    val hiddifyUuid: String?,
    val note: String?,
    val source: String,
    val entitlementPolicy: String,
    val ownerBackendUserId: Int?,
    val ownerTelegramId: Long?,
    val backendAccessProfileId: String?,
    val isRevoked: Boolean,
    val region: String?
)
