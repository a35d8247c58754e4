package targets

import app.model.profile.ConnectionProfile
import app.vpn.TunnelEndpoint
import app.vpn2.ServerNode
import endpoint.endpointOf

/** The host and port the tunnel's server runs on, for the service and the failure diagnosis. */
fun runtimeTargetForServer(server: ServerNode): TunnelEndpoint? = endpointOf(server)

fun runtimeTargetForProfile(profile: ConnectionProfile): TunnelEndpoint? {
    val host = profile.serverAddress?.takeIf { it.isNotBlank() } ?: return null
    return TunnelEndpoint(host, profile.serverPort ?: 443)
}
