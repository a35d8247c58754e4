package app.mapping

import app.data.dao.VpnProfileEntity
import data.remote.VpnProfileDto

/** Turns the backend's VPN profiles into the rows SessionManager stores. */
object ConnectionMapper {
    /**
     * A profile without a source counts as the backend's own; without an entitlement policy it is
     * stored as UNKNOWN, the name readers fall back to.
     */
    fun toEntity(dto: VpnProfileDto): VpnProfileEntity = VpnProfileEntity(
        id = dto.id,
        profileName = dto.profileName,
        seatIndex = dto.seatIndex,
        status = dto.status,
        statusLabel = dto.statusLabel,
        planName = dto.planName,
        expiresAt = dto.expiresAt,
        expiresAtLabel = dto.expiresAtLabel,
        daysLeft = dto.daysLeft,
        subscriptionUrl = dto.subscriptionUrl,
        profileUrl = dto.profileUrl,
        importUrl = dto.importUrl,
        shortSlug = dto.shortSlug,
        shortUrl = dto.shortUrl,
        portalUrl = dto.portalUrl,
        hiddifyUuid = dto.hiddifyUuid,
        note = dto.note,
        source = dto.source ?: "backend",
        entitlementPolicy = dto.entitlementPolicy ?: "UNKNOWN",
        ownerBackendUserId = dto.ownerBackendUserId,
        ownerTelegramId = dto.ownerTelegramId,
        backendAccessProfileId = dto.backendAccessProfileId,
        isRevoked = dto.isRevoked,
        region = dto.region,
    )
}
