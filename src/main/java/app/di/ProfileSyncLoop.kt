/*
 * Holds two suspend routines selected by id. Id 0 loops forever: it compares the current routing
 * bundle file name before and after each sync and asks the VPN service to reconnect when that name
 * changed. Any other id turns a ConnectionProfile receiver into a connection. Profiles whose
 * backend access profile id is "v2-runtime" get an embedded runtime config built locally. Every
 * other profile must match an active access profile in the refreshed list before the server
 * repository resolves its connection.
 */
package app.di

import app.model.profile.ConnectionProfile
import app.navigation2.appContext
import app.vpn2.EmbeddedRuntimeConfig
import app.vpn2.ServerNode
import app.vpn2.defaultRoutingRules
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import site.elrivan.mobilevpn.vpn.MarkVpnService

internal suspend fun profileSyncLoop(id: Int, graph: AppGraph, receiver: Any?): Any? =
    when (id) {
        0 -> {
            // Refreshes the routing bundle every six hours and restarts the tunnel when it changed.
            while (true) {
                val currentRevision = graph.routingBundleStore.currentBundleFile()?.name
                // Sync failures other than cancellation are swallowed, so the loop keeps running;
                // cancellation is rethrown so the coroutine can stop.
                val error = runCatching { graph.routingBundleStore.sync() }.exceptionOrNull()
                if (error != null && error is CancellationException) {
                    throw error
                }
                val nextRevision = graph.routingBundleStore.currentBundleFile()?.name
                // If the name is null on only one side, that also counts as a change and triggers
                // a reconnect.
                if (currentRevision != nextRevision) {
                    MarkVpnService.requestReconnect(graph.appContext)
                }
                delay(21_600_000L)
            }
        }

        else -> {
            val profile = receiver as ConnectionProfile
            if (profile.backendAccessProfileId == "v2-runtime") {
                // Prefers the imported config text over the profile's own config text.
                val config = profile.importedConfig ?: profile.configText
                EmbeddedRuntimeConfig(
                    "embedded",
                    profile.name,
                    ServerNode(
                        profile.id,
                        "v2-runtime",
                        "MARKTUN",
                        profile.serverAddress,
                        profile.protocol.name.lowercase(Locale.ROOT),
                        profile.transportSummary,
                        profile.tlsSummary,
                        "managed",
                        null,
                        null,
                        null,
                        1.0,
                        1.0,
                        true,
                        false,
                        true,
                        true,
                        null,
                    ),
                    config,
                    defaultRoutingRules(),
                )
            } else {
                val accessProfileId = profile.linkedAccessProfileId
                    ?: profile.backendAccessProfileId
                    ?: throw IllegalStateException("MARKTUN profile is not linked to a backend access profile.")
                // Servers are refreshed first so that the access-profile list read next is
                // current. Only the flow's first emission is taken, and no emission yields an
                // empty list.
                graph.serverRepository.refreshServers()
                val accessProfiles = graph.serverRepository.accessProfiles.firstOrNull().orEmpty()
                // Acts only as a gate. Status is compared in lowercase, so "Active" passes, while
                // any other status or an unmatched id throws.
                accessProfiles.firstOrNull {
                    it.id == accessProfileId &&
                        it.status.lowercase(Locale.ROOT) in setOf("active", "expiring", "trial")
                } ?: throw IllegalStateException("MARKTUN subscription is expired or the access profile is no longer active.")
                val serverId = profile.backendServerId
                graph.serverRepository.resolveConnection(serverId, serverId.isNullOrBlank(), accessProfileId)
            }
        }
    }
