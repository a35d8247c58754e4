package app.di

import android.content.Context
import app.account.VpnRepository
import app.model.profile.ConnectionProfile
import app.tunnel.accessProfileId
import app.vpn.EmbeddedTunnelController
import app.vpn.RoutingBundleStore
import app.vpn.RoutingBundleSync
import app.vpn2.EmbeddedRuntimeConfig
import app.vpn2.VpnProfile
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import site.elrivan.mobilevpn.vpn.MarkVpnService

/**
 * The background loop the supervisor may be given; the supervisor only holds it. AppContainer gives
 * none: the container runs profileSyncLoop's routing-bundle refresh itself from its start.
 */
interface ProfileSyncLoop

// profileSyncLoop's names for the container's members.

/** Fetches a newer signed routing bundle into the store (RoutingBundleSync); false when no source gave one. */
internal suspend fun RoutingBundleStore.sync(): Boolean = coroutineScope { RoutingBundleSync(this@sync).sync(this) }

/** Asks the running service to rebuild its tunnel; false when no connection is wanted. */
fun MarkVpnService.Companion.requestReconnect(context: Context): Boolean =
    EmbeddedTunnelController.requestReconnect(context)

/** The signed-in account's servers and access profiles. */
internal val AppGraph.serverRepository: VpnRepository get() = vpnRepository

/** The account's cached access profiles. */
internal val VpnRepository.accessProfiles: Flow<List<VpnProfile>> get() = observeVpnProfiles()

/** The runtime config of [serverId] (or the automatic choice) for the access profile [accessProfileId]. */
internal suspend fun VpnRepository.resolveConnection(serverId: String?, useAutoSelect: Boolean, accessProfileId: String): EmbeddedRuntimeConfig =
    resolveSelectedConfig(serverId, useAutoSelect, accessProfileId)

/** The backend access profile the profile is linked to. */
internal val ConnectionProfile.linkedAccessProfileId: String? get() = accessProfileId
