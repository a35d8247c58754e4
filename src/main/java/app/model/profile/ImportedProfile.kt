package app.model.profile

/**
 * One profile found by an import, not yet saved. The profile repository turns each into a
 * stored connection profile. configText is a whole sing-box config whose proxy outbound carries
 * outboundTag.
 */
data class ImportedProfile(
    val name: String,
    val sourceType: SyncState,
    val sourceLabel: String?,
    val isEmbeddedReady: Boolean,
    val protocol: ProtocolType,
    val serverAddress: String?,
    val serverPort: Int?,
    val transportSummary: String?,
    val tlsSummary: String?,
    val sourceUri: String?,
    val localFileName: String?,
    val rawImportType: RawImportType,
    val rawImportText: String?,
    val configText: String,
    val outboundTag: String,
    val isSelected: Boolean = false,
) {
    /** The manual form's names for the same fields. */
    constructor(
        name: String,
        syncState: SyncState,
        sourceName: String?,
        protocolType: ProtocolType,
        serverAddress: String?,
        serverPort: Int?,
        transport: String?,
        security: String?,
        rawImportType: RawImportType,
        rawSource: String?,
        configJson: String,
        outboundTag: String,
    ) : this(
        name = name,
        sourceType = syncState,
        sourceLabel = sourceName,
        isEmbeddedReady = true,
        protocol = protocolType,
        serverAddress = serverAddress,
        serverPort = serverPort,
        transportSummary = transport,
        tlsSummary = security,
        sourceUri = null,
        localFileName = null,
        rawImportType = rawImportType,
        rawImportText = rawSource,
        configText = configJson,
        outboundTag = outboundTag,
    )

    val syncState: SyncState
        get() = sourceType
}
