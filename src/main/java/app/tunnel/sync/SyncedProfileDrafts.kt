package app.tunnel.sync

import app.mapping.SyncedConnectionProfileDraft
import app.model.profile.ProtocolType
import app.model.profile.RawImportType

/**
 * A synced profile draft under the account sync's names: the backend profile and its version,
 * the node's host, port, network and security, whether the in-app runtime runs it, and the
 * backend's user and node ids.
 */
fun SyncedConnectionProfileDraft(
    id: String,
    sourceKey: String,
    sourceVersion: String,
    name: String,
    subtitle: String?,
    protocol: ProtocolType,
    endpointHost: String?,
    endpointPort: Int?,
    network: String?,
    security: String?,
    rawImportType: RawImportType,
    runtimeAdapterSupported: Boolean,
    backendUserId: Int?,
    ownerTelegramId: Long?,
    backendNodeId: String?,
    hiddifyUuid: String?,
    region: String?,
): SyncedConnectionProfileDraft = SyncedConnectionProfileDraft(
    id = id,
    remoteProfileId = sourceKey,
    remoteVersion = sourceVersion,
    name = name,
    sourceLabel = subtitle,
    protocol = protocol,
    serverAddress = endpointHost,
    serverPort = endpointPort,
    transportSummary = network,
    tlsSummary = security,
    rawImportType = rawImportType,
    isEmbeddedReady = runtimeAdapterSupported,
    ownerBackendUserId = backendUserId,
    ownerTelegramId = ownerTelegramId,
    backendServerId = backendNodeId,
    hiddifyUuid = hiddifyUuid,
    region = region,
)
