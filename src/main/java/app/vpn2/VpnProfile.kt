/*
 * Carries one VPN profile seat as plain data: its identity and seat index, a status with display
 * labels, expiry details, several optional URLs, owner and backend identifiers, its source and
 * entitlement policy, a revocation flag and a region.
 */
package app.vpn2

data class VpnProfile(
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
    val source: ProfileSource,
    val entitlementPolicy: EntitlementPolicy,
    val ownerBackendUserId: Int?,
    val ownerTelegramId: Long?,
    val backendAccessProfileId: String?,
    val backendServerId: String?,
    val isRevoked: Boolean,
    val region: String?
)
