/*
 * Refreshes backend server data, keeps only profiles whose status is active, trial or expiring,
 * and replaces the tunnel profile store with one draft per profile and node pair. A mutex
 * serializes calls, so the throttle timestamp and the store writes never interleave. Each call
 * reports success counts, a throttled skip, a signed-out clear of the store, or a failure message.
 */
package app.tunnel.sync

import android.os.SystemClock
import android.util.Log
import app.account.VpnRepository
import app.mapping.ProfileRepository
import app.mapping.SyncedConnectionProfileDraft
import app.model.profile.ProtocolType
import app.model.profile.RawImportType
import app.screens.getCountryKey
import app.screens.getDisplayName
import app.account.isPlainTransport
import app.storage.SecureTokenStore
import app.vpn2.ServerNode
import app.vpn2.VpnProfile
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

data class SyncSuccess(
  val backendProfiles: Int,
  val tunnelProfiles: Int,
) : SyncResult

data object SyncSkipped : SyncResult

data object SyncSignedOut : SyncResult

/**
 * Pulls access from the backend and projects it into [ProfileRepository]: throttled, only active profiles,
 * each profile merged with its nodes that pass [ServerNode.isPlainTransport].
 */
class AccountAccessSync(
  private val tokenStore: SecureTokenStore,
  private val vpnRepository: VpnRepository,
  private val tunnelProfileRepository: ProfileRepository,
) {
  /**
   * Held for the whole of each syncProfiles call, so concurrent callers run one after another.
   */
  private val mutex = Mutex()

  /**
   * Monotonic timestamp of the last attempt. It is set before the network work, so failed attempts
   * also throttle later calls.
   */
  private var lastSyncTime = 0L

  suspend fun syncProfiles(force: Boolean): SyncResult = mutex.withLock {
    // The user counts as signed out only when both tokens are null or blank. A refresh token alone
    // still allows syncing.
    if (tokenStore.getAccessToken().isNullOrBlank() && tokenStore.getRefreshToken().isNullOrBlank()) {
      // No credentials left: clear the synced profiles.
      tunnelProfileRepository.syncProfiles(emptyList())
      return SyncSignedOut
    }

    val now = SystemClock.elapsedRealtime()

    // Example: a last attempt at 100000 ms and now at 110000 gives 10000 < 15000, so an unforced
    // call skips.
    if (!force && (now - lastSyncTime) < MIN_SYNC_INTERVAL_MS) {
      return SyncSkipped
    }

    lastSyncTime = now
    // Any exception becomes a SyncFailure, except cancellation, which is rethrown so coroutine
    // cancellation still propagates.
    runCatching {
      vpnRepository.refreshServers()

      // first() takes the current snapshot of each flow once the refresh has finished.
      val allProfiles = vpnRepository.observeVpnProfiles().first()
      val allNodes = vpnRepository.observeServerNodes().first()
      // The status match ignores case and surrounding whitespace, so " Active " is kept.
      val activeProfiles = allProfiles.filter { profile ->
        when (profile.status.trim().lowercase()) {
          "expiring", "active", "trial" -> true
          else -> false
        }
      }

      val mappedProfiles = mergeProfiles(activeProfiles, allNodes)

      tunnelProfileRepository.syncProfiles(mappedProfiles)
      SyncSuccess(
        backendProfiles = activeProfiles.size,
        tunnelProfiles = mappedProfiles.size,
      )
    }.getOrElse { throwable ->
      if (throwable is CancellationException) throw throwable
      Log.w(TAG, "Unable to sync ORBIX profiles.", throwable)
      SyncFailure(throwable.message ?: "Unable to sync ORBIX profiles.")
    }
  }

  private companion object {
    const val TAG = "AccountAccessSync"
    const val MIN_SYNC_INTERVAL_MS = 15_000L

    fun mergeProfiles(profiles: List<VpnProfile>, nodes: List<ServerNode>): List<SyncedConnectionProfileDraft> {
      // Nodes without plain transport are dropped before grouping, so they never produce drafts.
      val nodesByProfileId = nodes.filter { node ->
        node.isPlainTransport
      }.groupBy { node ->
        node.profileId
      }

      return profiles.flatMap { profile ->
        val profileId = profile.backendAccessProfileId ?: profile.id

        val profileNodes = nodesByProfileId[profileId].orEmpty()

        // A profile with no matching nodes still yields one node-less draft, so the profile stays
        // listed.
        if (profileNodes.isEmpty()) {
          listOf(profile.toTunnelProfile(node = null))
        } else {
          profileNodes.map { node ->
            profile.toTunnelProfile(node = node)
          }
        }
      }
    }

    fun VpnProfile.toTunnelProfile(node: ServerNode?): SyncedConnectionProfileDraft {
      val profileId = backendAccessProfileId ?: id

      // A fixed prefix, the profile id and an optional node id are hashed into a name-based UUID.
      // The same pair therefore gets the same id on every sync.
      val identity = buildString {
        append("orbix|")
        append(profileId)

        node?.id?.let { nodeId ->
          append('|')
          append(nodeId)
        }
      }

      // Null fields are joined as "null", so a node-less profile still gets a stable version
      // string.
      val version = listOf(
        status,
        expiresAt,
        planName,
        node?.id,
        node?.protocol,
        node?.transport,
        node?.security,
      ).joinToString("|")

      return SyncedConnectionProfileDraft(
        id = UUID.nameUUIDFromBytes(identity.toByteArray(Charsets.UTF_8)).toString(),
        sourceKey = profileId,
        sourceVersion = version,
        name = node?.getDisplayName()?.takeIf { it.isNotBlank() } ?: profileName,
        subtitle = profileName,
        protocol = when (node?.getCountryKey()?.lowercase()) {
          "vless" -> ProtocolType.VLESS
          "trojan" -> ProtocolType.TROJAN
          "hysteria2", "hysteria", "hy2" -> ProtocolType.HYSTERIA2
          "sing-box", "sing_box" -> ProtocolType.SING_BOX
          else -> ProtocolType.UNKNOWN
        },
        endpointHost = node?.domain,
        endpointPort = node?.importUrl
          ?.let { importUrl ->
            PORT_REGEX.find(importUrl)
              ?.groupValues
              ?.getOrNull(1)
              ?.toIntOrNull()
              ?.takeIf { it in 1..65535 }
          },
        network = node?.transport,
        security = node?.security,
        rawImportType = RawImportType.SING_BOX_JSON,
        runtimeAdapterSupported = node?.runtimeSupported ?: false,
        backendUserId = ownerBackendUserId,
        ownerTelegramId = ownerTelegramId,
        backendNodeId = node?.id,
        hiddifyUuid = hiddifyUuid,
        region = region,
      )
    }

    /**
     * Captures 1 to 5 digits after a colon that is followed by /, ?, # or the end. For example,
     * "host:443?x" gives 443, and a port outside 1..65535 becomes null.
     */
    val PORT_REGEX = Regex(""":(\d{1,5})(?:[/?#]|$)""")
  }
}
