package app.account

import app.connect.Location
import app.model.profile.ConnectionProfile
import app.model.profile.RawImportType
import app.model.profile.SyncState
import app.runtime.RuntimeCandidate
import app.subscription.TunnelImporter
import app.tunnel.TunnelConnectionSupervisor
import app.vpn.RegionProbe
import app.vpn.TrafficVerificationStatus
import app.vpn2.DeviceRole
import app.vpn2.EntitlementPolicy
import stages.isConnected
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.util.UUID

/**
 * Brings one runtime candidate up: its transport link is read into a managed V2 runtime profile
 * (kept in memory, not in the user's profile list) and connected through the supervisor. True once
 * the supervisor reports the tunnel connected; traffic through it is then checked and confirmed.
 */
class RouteRunner(
    private val importer: TunnelImporter,
    private val supervisor: TunnelConnectionSupervisor,
    private val regionProbe: RegionProbe,
) {
    suspend fun connect(route: RuntimeCandidate, selected: Location, location: Location): Boolean {
        val imported = importer.parseImportText(route.transportUri, SyncState.SYNCED, MARKET_NAME, true).first()
        val now = Instant.now().toString()
        val profile = ConnectionProfile(
            // The same link always gives the same id.
            id = UUID.nameUUIDFromBytes(route.transportUri.toByteArray(StandardCharsets.UTF_8)).toString(),
            name = "$MARKET_NAME ${location.name}",
            sourceType = SyncState.SYNCED,
            sourceLabel = MARKET_NAME,
            isActive = false,
            isFavorite = false,
            isEmbeddedReady = imported.isEmbeddedReady,
            protocol = imported.protocol,
            serverAddress = imported.serverAddress,
            serverPort = imported.serverPort,
            transportSummary = imported.transportSummary,
            tlsSummary = imported.tlsSummary,
            sourceUri = route.transportUri,
            localFileName = null,
            remoteProfileId = null,
            remoteVersion = "v2-runtime",
            syncStatus = null,
            rawImportType = RawImportType.URI,
            rawImportText = null,
            configText = imported.configText,
            outboundTag = imported.outboundTag,
            createdAt = now,
            updatedAt = now,
            lastUsedAt = null,
            lastValidatedAt = null,
            lastError = null,
            profileSource = DeviceRole.MANAGED_RUNTIME,
            entitlementPolicy = EntitlementPolicy.REQUIRED,
            ownerBackendUserId = null,
            ownerTelegramId = null,
            backendAccessProfileId = null,
            backendServerId = null,
            hiddifyUuid = null,
            subscriptionUrl = null,
            importedConfig = null,
            externalSubscriptionUrl = null,
            lastVerifiedAt = null,
            isActiveLocal = false,
            isRevoked = false,
            region = location.name,
        )
        supervisor.connect(profile)
        val stage = supervisor.connectionState.value.stage
        val connected = stage.isConnected() && supervisor.connectionState.value.profileId == profile.id
        if (connected) {
            // The managed runtime waits for the app's word that traffic passes: the ticket of this
            // connection, the region probe's traffic check through the tunnel, then the supervisor
            // tells the service. A connection that changed meanwhile is left to the service's own checks.
            val ticket = supervisor.currentTicket()
            if (regionProbe.awaitStatus().status == TrafficVerificationStatus.VERIFIED) {
                runCatching { supervisor.onTrafficVerified(ticket) }
            }
        }
        return connected
    }

    private companion object {
        const val MARKET_NAME = "MARKTUN"
    }
}
