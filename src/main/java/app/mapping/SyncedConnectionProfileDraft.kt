/*
 * Holds the fields of one connection profile as an immutable value, pairing a local id with a
 * remote profile id and version. Data-class equality and copy() cover every field.
 */
package app.mapping

import app.model.profile.ProtocolType
import app.model.profile.RawImportType

/**
 * When omitted, configText is "{}", outboundTag is "proxy", rawImportType is SING_BOX_JSON, and
 * the URI, raw text and subscription URL are null.
 */
data class SyncedConnectionProfileDraft(
    val id: String,
    val remoteProfileId: String,
    val remoteVersion: String,
    val name: String,
    val sourceLabel: String?,
    val sourceUri: String? = null,
    val protocol: ProtocolType,
    val serverAddress: String?,
    val serverPort: Int?,
    val transportSummary: String?,
    val tlsSummary: String?,
    val rawImportType: RawImportType = RawImportType.SING_BOX_JSON,
    val rawImportText: String? = null,
    val configText: String = "{}",
    val outboundTag: String = "proxy",
    val isEmbeddedReady: Boolean,
    val ownerBackendUserId: Int?,
    val ownerTelegramId: Long?,
    val backendServerId: String?,
    val hiddifyUuid: String?,
    val subscriptionUrl: String? = null,
    val region: String?,
)
