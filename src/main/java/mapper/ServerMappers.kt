package mapper

import app.data.dao.ServerNodeEntity
import app.data.dao.VpnProfileEntity
import app.mapping.ConnectionMapper
import app.vpn2.ServerNode
import data.remote.ServerNodeDto
import data.remote.VpnProfileDto

/*
 * The backend's server and profile entries as the local cache's rows, and the cached rows as the
 * app's server model.
 */

/** A server entry as its cache row; [isSelected] marks the one the account uses. */
fun ServerNodeDto.mapToEntity(isSelected: Boolean = false): ServerNodeEntity = ServerNodeEntity(
    id = id,
    profileId = profileId,
    name = name,
    domain = domain,
    protocol = protocol,
    security = security,
    transport = transport,
    configType = configType,
    importUrl = importUrl,
    profileUrl = profileUrl,
    latencyMs = latencyMs,
    successRate = successRate,
    stabilityScore = stabilityScore,
    isRecommended = isRecommended,
    isFallback = isFallback,
    isSelected = isSelected,
    runtimeSupported = runtimeSupported,
    runtimeSupportNote = runtimeSupportNote,
)

/** A profile entry as its cache row. */
fun VpnProfileDto.mapToEntity(): VpnProfileEntity = ConnectionMapper.toEntity(this)

fun ServerNodeEntity.toServerNode(): ServerNode = ServerNode(
    id = id,
    profileId = profileId,
    name = name,
    domain = domain,
    protocol = protocol,
    security = security,
    transport = transport,
    configType = configType,
    importUrl = importUrl,
    profileUrl = profileUrl,
    latencyMs = latencyMs,
    successRate = successRate,
    stabilityScore = stabilityScore,
    isRecommended = isRecommended,
    isFallback = isFallback,
    isSelected = isSelected,
    runtimeSupported = runtimeSupported,
    runtimeSupportNote = runtimeSupportNote,
)
