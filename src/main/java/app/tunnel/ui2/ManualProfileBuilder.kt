/*
 * Validates the manual draft held by the view model and turns it into one outbound JSON object for
 * VLESS, Trojan or Hysteria2. The coordinator's buildConfigJson wraps that outbound into a config,
 * which is packed into a single ImportedProfile. Invalid input throws through error or require
 * with a message meant for the user.
 */
package app.tunnel.ui2

import app.model.profile.ImportedProfile
import app.model.profile.ProtocolType
import app.model.profile.RawImportType
import app.model.profile.SyncState
import app.subscription.TunnelImporter
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun ManualProfileBuilder(viewModel: AddProfileViewModel): List<ImportedProfile> {
    val coordinator = viewModel.importCoordinator
    val draft = viewModel.manualDraft.value
    val sourceName = draft.serverName
    val protocol = draft.protocol
    val server = draft.serverAddress.trim()
    // Non-numeric text such as "abc", or a number too large for Int, gives null and fails here.
    // Text such as "70000" parses and is then rejected by the range check below.
    val port = draft.serverPort.trim().toIntOrNull()
        ?: error("Enter a valid server port.")
    val secret = draft.secret.trim()
    val displayName = draft.name.trim()

    // The checks run on trimmed values, so input made only of spaces fails.
    require(server.isNotBlank()) { "Enter the server address." }
    require(port in 1..65535) { "Enter a server port between 1 and 65535." }
    require(secret.isNotBlank()) { "Enter the UUID or password." }

    // VLESS and Trojan differ only in the credential key, uuid or password. The tls and transport
    // keys are added only when the helper returns a non-null object.
    val outbound = when (protocol) {
        ProtocolType.VLESS -> buildJsonObject {
            put("type", JsonPrimitive("vless"))
            put("tag", JsonPrimitive("proxy"))
            put("server", JsonPrimitive(server))
            put("server_port", port)
            put("uuid", JsonPrimitive(secret))
            TunnelImporter.buildRealityTls(draft)?.let { put("tls", it) }
            TunnelImporter.buildTransportFromProfile(draft)?.let { put("transport", it) }
        }

        ProtocolType.TROJAN -> buildJsonObject {
            put("type", JsonPrimitive("trojan"))
            put("tag", JsonPrimitive("proxy"))
            put("server", JsonPrimitive(server))
            put("server_port", port)
            put("password", JsonPrimitive(secret))
            TunnelImporter.buildRealityTls(draft)?.let { put("tls", it) }
            TunnelImporter.buildTransportFromProfile(draft)?.let { put("transport", it) }
        }

        // Hysteria2 always gets TLS enabled, and server_name is set only when the draft's
        // serverName is not blank after trimming.
        ProtocolType.HYSTERIA2 -> buildJsonObject {
            put("type", JsonPrimitive("hysteria2"))
            put("tag", JsonPrimitive("proxy"))
            put("server", JsonPrimitive(server))
            put("server_port", port)
            put("password", JsonPrimitive(secret))
            put("tls", buildJsonObject {
                put("enabled", JsonPrimitive(true))
                sourceName.trim().takeIf { it.isNotBlank() }?.let { put("server_name", JsonPrimitive(it)) }
            })
        }

        else -> error("Manual setup is available for VLESS, Trojan and Hysteria2.")
    }

    // With no display name, the name is the capitalised protocol name followed by the server
    // address.
    val profileName = displayName.ifBlank {
        "${TunnelImporter.capitalizeFirst(protocol.name)} $server"
    }
    val configJson = coordinator.buildConfigJson(outbound)

    // The single result is wrapped in a list, the same shape that the import paths return.
    return listOf(
        ImportedProfile(
            name = profileName,
            syncState = SyncState.MANUAL,
            sourceName = "Manual",
            protocolType = protocol,
            serverAddress = server,
            serverPort = port,
            transport = draft.transport.ifBlank { "tcp" },
            security = if (protocol != ProtocolType.HYSTERIA2 && !draft.tlsEnabled) {
                "Off"
            } else {
                // A Trojan draft with TLS on and a blank serverName shows "TLS". Any non-Hysteria2
                // draft with TLS off shows "Off".
                draft.serverName.trim().ifBlank { "TLS" }
            },
            rawImportType = RawImportType.MANUAL,
            rawSource = draft.toString(),
            configJson = configJson,
            outboundTag = "proxy",
        ),
    )
}
