/*
 * Starts a managed-runtime tunnel from a request. It resolves the transport URI on the IO
 * dispatcher and builds a locked managed profile from the result. It records the requested and
 * resolved locations on the connection controller and publishes them in the tunnel state. It then
 * prepares the runtime, connects, and requires verified traffic before confirming the session,
 * reporting progress before the connect and verify stages. A failure after a connect that was
 * never verified disconnects that session if it is still current, and the error is then rethrown.
 */
package app.account

import connect.ConnectProgress
import connect.TunnelRequest
import connection.ActiveSession
import connection.ConnectionController
import connection.LocationRoute
import importer.ImportCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import model.StorageKind
import model.XrayArtifactKind
import model.currentTimestamp
import profile.ProfileRecord
import app.model.profile.SyncState
import runtime.RuntimeController
import runtime.TrafficCheck
import runtime.TunnelState
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.CancellationException

class TunnelStarter(
    val importCoordinator: ImportCoordinator,
    val connectionController: ConnectionController,
    val runtimeController: RuntimeController
) {
    suspend fun startTunnel(request: TunnelRequest) {
        val transportUri = request.transportUri
        // A null resolution aborts the start before any controller state changes.
        val resolved = withContext(Dispatchers.IO) {
            importCoordinator.resolveManagedRuntime(transportUri)
        } ?: throw IllegalStateException("The managed runtime candidate is invalid.")

        val importedAt = currentTimestamp()
        // nameUUIDFromBytes gives a name-based UUID, so the same transport URI always yields the
        // same profile id.
        val candidate = ProfileRecord(
            id = UUID.nameUUIDFromBytes(transportUri.toByteArray(StandardCharsets.UTF_8)).toString(),
            name = MARKET_NAME,
            config = SyncState.SYNCED,
            pingAddress = MARKET_NAME,
            importedGateway = true,
            validationPassed = false,
            bypass = true,
            vmess = resolved.vmess,
            vless = resolved.vless,
            trojan = resolved.trojan,
            ss = resolved.ss,
            ssr = resolved.ssr,
            dns = null,
            listener = null,
            source = "v2-runtime",
            subscriptionUrl = null,
            lastTestState = "active",
            inlineImportText = resolved.inlineImportText,
            ping = null,
            multiplexEnabled = resolved.multiplexEnabled,
            multiplexStrategy = resolved.multiplexStrategy,
            lastUsedAt = importedAt,
            createdAt = importedAt,
            sortOrder = null,
            importedAt = importedAt,
            geohash = null,
            storageKind = StorageKind.MANAGED_RUNTIME,
            xrayArtifactKind = XrayArtifactKind.REQUIRED,
            normalizedPayload = null,
            v2rayRecordJson = null,
            runtimePayloadVersion = null,
            rawTransportPayload = null,
            derivedVmessUri = null,
            derivedVlessUri = null,
            derivedTrojanUri = resolved.multiplexEnabled,
            derivedShadowsocksUri = null,
            rawManagedImportPayload = importedAt,
            storageLocked = true,
            legacyLocalRuntimeEligible = false,
            tunnelMode = null
        )
        val requestedLocation = request.requestedLocation.name
        val resolvedLocation = request.resolvedLocation.name
        // The route is stored and marked unreported before connecting, so the new connection picks
        // up these locations.
        connectionController.pendingRoute = LocationRoute(requestedLocation, resolvedLocation)
        connectionController.routeReported = false

        // The new state copies the current status, timing and byte totals, swaps in the new
        // labels, clears engineError and stamps the time.
        val current = connectionController.stateStore.state.value
        connectionController.stateStore.publish(
            TunnelState(
                status = current.status,
                tunnelMode = current.tunnelMode,
                currentDnsPrivacy = MARKET_NAME,
                profileName = resolvedLocation,
                connectedServer = requestedLocation,
                connectedSince = current.connectedSince,
                connectedLatencyMs = current.connectedLatencyMs,
                bytesDownloadedTotal = current.bytesDownloadedTotal,
                bytesUploadedTotal = current.bytesUploadedTotal,
                engineError = false,
                lastTelemetryAt = System.currentTimeMillis()
            )
        )
        // These flags record how far the start got, so the failure handler only tears down a
        // session that this call connected.
        var verified = false
        var connected = false
        var session: ActiveSession? = null
        try {
            try {
                request.onProgress(ConnectProgress.CONNECTING_ROUTE)
                runtimeController.prepare()
                connectionController.connect(candidate)
                // Set right after connect returns, so a failure in currentSession or verification
                // still triggers cleanup.
                connected = true
                session = connectionController.currentSession()
                request.onProgress(ConnectProgress.VERIFYING_TRAFFIC)
                val verification = runtimeController.verifyTraffic()
                // check throws IllegalStateException, and the message tells a bypass apart from
                // any other unverified outcome.
                check(verification.outcome == TrafficCheck.VERIFIED) {
                    if (verification.outcome == TrafficCheck.BYPASSED) {
                        "The VPN runtime started, but Android traffic bypassed the tunnel."
                    } else {
                        "The VPN runtime started, but routed Internet traffic could not be verified."
                    }
                }
                // requireNotNull throws IllegalArgumentException if no session was captured.
                connectionController.confirmVerified(requireNotNull(session))
                verified = true
            } catch (cancellation: CancellationException) {
                // The rethrown cancellation still reaches the outer handler, so a cancelled start
                // is torn down too.
                throw cancellation
            }
        } catch (error: Throwable) {
            // Tear down a session this call brought up before passing the failure on.
            if (!verified && connected && session != null && connectionController.isCurrent(session)) {
                // NonCancellable lets disconnect finish even when the failure is a cancellation,
                // and the isCurrent test keeps a newer session from being disconnected.
                withContext(NonCancellable) {
                    connectionController.disconnect()
                }
            }
            // The original error is rethrown unchanged after any cleanup.
            throw error
        }
    }

    private companion object {
        /**
         * Used as the profile name, the ping address and the published DNS privacy label.
         */
        private const val MARKET_NAME = "MARKTUN"
    }
}
