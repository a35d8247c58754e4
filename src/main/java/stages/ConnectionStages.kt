/*
 * Maps the supervisor's stage checks onto ConnectionStateChecks and turns a local profile into a
 * ServerNode. The node's backend id falls back to the profile id. Its endpoint is "address:port",
 * just the address when there is no port, or null without an address.
 */
package stages

import app.model.profile.ConnectionProfile
import app.model.profile.ConnectionStage
import app.state.ConnectionStateChecks
import app.vpn2.ServerNode
import java.util.Locale

/** The supervisor's names for the stage groups of [ConnectionStateChecks]. */
fun ConnectionStage.isConnected(): Boolean = ConnectionStateChecks.isConnected(this)
fun ConnectionStage.isConnecting(): Boolean = ConnectionStateChecks.isConnecting(this)
/**
 * Recovering here is ConnectionStateChecks' reconnecting group, and stopping is its disconnecting
 * group, which is separate from isDisconnected.
 */
fun ConnectionStage.isRecovering(): Boolean = ConnectionStateChecks.isReconnecting(this)
fun ConnectionStage.isStopping(): Boolean = ConnectionStateChecks.isDisconnecting(this)
fun ConnectionStage.isDisconnected(): Boolean = ConnectionStateChecks.isDisconnected(this)
fun ConnectionStage.isFailed(): Boolean = ConnectionStateChecks.isFailed(this)

/** The server a locally configured profile points at, as the runtime config names it. */
fun ConnectionProfile.toServerNode(): ServerNode = ServerNode(
    id,
    backendAccessProfileId ?: id,
    name,
    serverAddress?.let { address -> serverPort?.let { "$address:$it" } ?: address },
    protocol.name.lowercase(Locale.ROOT),
    tlsSummary,
    transportSummary,
    rawImportType.name.lowercase(Locale.ROOT),
    sourceUri,
    subscriptionUrl,
    null,
    1.0,
    1.0,
    false,
    false,
    true,
    true,
    null,
)
