/*
 * Holds one stored connection profile as an immutable record: identity, origin, server endpoint,
 * raw import text, generated config, timestamps, owner and entitlement data. The only behaviour is
 * reducing the detailed origin stored in sourceType to a coarser ProfileSource category.
 */
package app.model.profile

import app.vpn2.DeviceRole
import app.vpn2.EntitlementPolicy

data class ConnectionProfile(
    val id: String,
    val name: String,
    val sourceType: SyncState,
    val sourceLabel: String?,
    val isActive: Boolean,
    val isFavorite: Boolean,
    val isEmbeddedReady: Boolean,
    val protocol: ProtocolType,
    val serverAddress: String?,
    val serverPort: Int?,
    val transportSummary: String?,
    val tlsSummary: String?,
    val sourceUri: String?,
    val localFileName: String?,
    val remoteProfileId: String?,
    val remoteVersion: String?,
    val syncStatus: String?,
    val rawImportType: RawImportType,
    val rawImportText: String?,
    val configText: String,
    val outboundTag: String,
    val createdAt: String,
    val updatedAt: String,
    val lastUsedAt: String?,
    val lastValidatedAt: String?,
    val lastError: String?,
    val profileSource: DeviceRole,
    val entitlementPolicy: EntitlementPolicy,
    val ownerBackendUserId: Int?,
    val ownerTelegramId: Long?,
    val backendAccessProfileId: String?,
    val backendServerId: String?,
    val hiddifyUuid: String?,
    val subscriptionUrl: String?,
    val importedConfig: String?,
    val externalSubscriptionUrl: String?,
    val lastVerifiedAt: String?,
    val isActiveLocal: Boolean,
    val isRevoked: Boolean,
    val region: String?,
) {
    /**
     * The when has no else branch, so each SyncState constant needs its own branch here or the
     * code will not compile. For example, QR yields LOCAL and SYNCED yields CLOUD.
     */
    fun toProfileType(): ProfileSource = when (sourceType) {
        SyncState.LOCAL -> ProfileSource.LOCAL
        // All four raw import formats fall into IMPORTED, whichever format was detected.
        SyncState.IMPORTED_URI, SyncState.IMPORTED_BASE64, SyncState.IMPORTED_JSON, SyncState.IMPORTED_UNKNOWN -> ProfileSource.IMPORTED
        SyncState.CLOUD -> ProfileSource.CLOUD
        // Manual entry, clipboard, QR and file sources count as LOCAL, not IMPORTED.
        SyncState.MANUAL, SyncState.CLIPBOARD, SyncState.QR, SyncState.FILE -> ProfileSource.LOCAL
        SyncState.SYNCED -> ProfileSource.CLOUD
    }
}
