/*
 * Turns a stored profile row into the domain profile, copying each column across and reading the
 * enum columns by exact constant name through enumOrNull. An unrecognised name becomes that enum's
 * unknown value instead of an exception. The profile source has one extra case: "MANUAL_USER" is
 * read as DeviceRole.MANUAL before any lookup.
 */
package app.tunnel.ui

import app.data.dao.ConnectionProfileEntity
import app.model.profile.ProtocolType
import app.model.profile.RawImportType
import app.model.profile.SyncState
import app.vpn2.DeviceRole
import app.vpn2.EntitlementPolicy

/** The profile repository's name for the stored profile's domain model. */
typealias ConnectionProfile = app.model.profile.ConnectionProfile

/**
 * Maps a stored row to the domain profile. Enum columns hold constant names; an unknown name
 * falls back to the enum's unknown value, so a row written by another version still loads.
 */
fun ConnectionProfileEntity.toProfileEntity(): ConnectionProfile = ConnectionProfile(
    id = id,
    name = name,
    sourceType = enumOrNull<SyncState>(sourceType) ?: SyncState.IMPORTED_UNKNOWN,
    sourceLabel = sourceLabel,
    isActive = isActive,
    isFavorite = isFavorite,
    isEmbeddedReady = isEmbeddedReady,
    protocol = enumOrNull<ProtocolType>(protocolType) ?: ProtocolType.UNKNOWN,
    serverAddress = serverAddress,
    serverPort = serverPort,
    transportSummary = transportSummary,
    tlsSummary = tlsSummary,
    sourceUri = sourceUri,
    localFileName = localFileName,
    remoteProfileId = remoteProfileId,
    remoteVersion = remoteVersion,
    syncStatus = syncStatus,
    rawImportType = enumOrNull<RawImportType>(rawImportType) ?: RawImportType.UNKNOWN,
    rawImportText = rawImportText,
    configText = configText,
    outboundTag = outboundTag,
    createdAt = createdAt,
    updatedAt = updatedAt,
    lastUsedAt = lastUsedAt,
    lastValidatedAt = lastValidatedAt,
    lastError = lastError,
    profileSource = if (profileSource == "MANUAL_USER") DeviceRole.MANUAL
    else enumOrNull<DeviceRole>(profileSource) ?: DeviceRole.UNKNOWN,
    entitlementPolicy = enumOrNull<EntitlementPolicy>(entitlementPolicy) ?: EntitlementPolicy.UNKNOWN,
    ownerBackendUserId = ownerBackendUserId,
    ownerTelegramId = ownerTelegramId,
    backendAccessProfileId = backendAccessProfileId,
    backendServerId = backendServerId,
    hiddifyUuid = hiddifyUuid,
    subscriptionUrl = subscriptionUrl,
    importedConfig = importedConfig,
    externalSubscriptionUrl = externalSubscriptionUrl,
    lastVerifiedAt = lastVerifiedAt,
    isActiveLocal = isActiveLocal,
    isRevoked = isRevoked,
    region = region,
)

/**
 * Scans the constants in declaration order and returns the first whose name equals the text
 * exactly, or null when none does, where valueOf would throw. The match is case-sensitive: a
 * protocol column holding "vless" gives null here, which the mapping above turns into
 * ProtocolType.UNKNOWN. Because the type parameter is reified, enumValues can list the constants
 * of the enum named at each call.
 */
private inline fun <reified E : Enum<E>> enumOrNull(name: String): E? =
    enumValues<E>().firstOrNull { it.name == name }
