/*
 * Defines the Room table that stores connection profiles, one row per profile keyed by a string
 * id. Each row holds the server endpoint, the raw import and the parsed configuration text, sync
 * metadata and owner fields. Timestamps are kept as plain strings, so Room stores them as text
 * with no date conversion.
 */
package app.data.dao

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on remoteProfileId speeds queries that filter or match on that column. It is not
 * unique, so several rows may share one remote id or leave it null.
 */
@Entity(
    tableName = "connection_profiles",
    indices = [Index("remoteProfileId")]
)
data class ConnectionProfileEntity(
    @PrimaryKey val id: String,
    val name: String,
    val sourceType: String,
    val sourceLabel: String?,
    val isActive: Boolean,
    val isFavorite: Boolean,
    val isEmbeddedReady: Boolean,
    val protocolType: String,
    val serverAddress: String?,
    val serverPort: Int?,
    val transportSummary: String?,
    val tlsSummary: String?,
    val sourceUri: String?,
    val localFileName: String?,
    val remoteProfileId: String?,
    val remoteVersion: String?,
    val syncStatus: String?,
    val rawImportType: String,
    val rawImportText: String?,
    val configText: String,
    val outboundTag: String,
    val createdAt: String,
    val updatedAt: String,
    val lastUsedAt: String?,
    val lastValidatedAt: String?,
    val lastError: String?,
    val profileSource: String,
    val entitlementPolicy: String,
    val ownerBackendUserId: Int? = null,
    val ownerTelegramId: Long? = null,
    val backendAccessProfileId: String? = null,
    val backendServerId: String? = null,
    val hiddifyUuid: String? = null,
    val subscriptionUrl: String? = null,
    val importedConfig: String?,
    val externalSubscriptionUrl: String?,
    val lastVerifiedAt: String?,
    val isActiveLocal: Boolean,
    val isRevoked: Boolean = false,
    val region: String? = null,
)
