/*
 * Hands a VPN profile to an external client app instead of running the tunnel itself, and exposes
 * the result as a connection state flow. refresh picks an import link, builds candidate URIs and
 * starts the first one that an installed activity accepts. On success it publishes a FALLBACK
 * state with the node's route details; on failure it publishes ERROR and throws. awaitReady only
 * resets the state.
 */
package app.vpn

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.crashreport.DBUtil
import app.screens.getCountryKey
import app.screens.getCountrySlug
import app.screens.getDisplayName
import app.vpn2.ConnectionMode
import app.vpn2.ConnectionStatus
import app.vpn2.ErrorKind
import app.vpn2.ServerNode
import app.vpn2.VpnConnectionState
import app.vpn2.VpnProfile
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import site.elrivan.marktunnel.R

class ProfileImporter(context: Context) : SessionSource {
    private val appContext = context
    private val mutableState = MutableStateFlow(VpnConnectionState())
    override val state: StateFlow<VpnConnectionState> = mutableState

    override suspend fun refresh(profile: VpnProfile, node: ServerNode?) {
        require(!DBUtil.isManagedSource(profile.source)) {
            "MARKTUN managed profiles cannot be opened through an external import link."
        }
        mutableState.value = VpnConnectionState(
            status = ConnectionStatus.CONNECTING,
            tunnelMode = ConnectionMode.FALLBACK
        )

        // Only null is skipped: the first non-null URL in this order wins, so a blank value
        // earlier in the chain fails the check below even if a later one is set.
        val link = node?.importUrl
            ?: node?.profileUrl
            ?: profile.importUrl
            ?: profile.profileUrl
            ?: profile.shortUrl
            ?: profile.subscriptionUrl
        require(!link.isNullOrBlank()) { appContext.getString(R.string.error_no_import_link) }

        val title = node?.name?.takeIf { it.isNotBlank() } ?: profile.profileName?.takeIf { it.isNotBlank() } ?: appContext.getString(R.string.app_name)
        // URLEncoder uses form encoding, so a title such as My VPN becomes My+VPN.
        val encodedTitle = URLEncoder.encode(title, StandardCharsets.UTF_8.toString())
        val encodedLink = URLEncoder.encode(link, StandardCharsets.UTF_8.toString())
        // Links already in a client scheme are opened as they are; otherwise the order is a
        // hiddify import, then a sing-box remote import for http(s) links, then the raw link.
        val uris = when {
            link.startsWith("hiddify://") || link.startsWith("sing-box://") -> listOf(Uri.parse(link))
            else -> buildList {
                add(Uri.parse("hiddify://import/$link#$encodedTitle"))
                if (link.startsWith("https://") || link.startsWith("http://")) {
                    add(Uri.parse("sing-box://import-remote-profile?url=$encodedLink#$encodedTitle"))
                }
                add(Uri.parse(link))
            }
        }

        // any stops at the first URI whose activity starts, so later candidates are only tried
        // when earlier ones throw.
        val launched = uris.any { uri ->
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                // Needed because the held context may not be an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                appContext.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            } catch (e: SecurityException) {
                false
            }
        }
        if (launched) {
            publishFallbackState(
                node = node,
                errorKind = null,
                detail = null
            )
            return
        }

        // error() throws IllegalStateException after the ERROR state is set, so collectors see the
        // failure before the caller does.
        mutableState.value = VpnConnectionState(
            status = ConnectionStatus.ERROR,
            tunnelMode = ConnectionMode.NONE
        )
        error(appContext.getString(R.string.error_no_external_client))
    }

    override suspend fun awaitReady() {
        // Nothing to wait for here
        mutableState.value = VpnConnectionState()
    }

    fun publishFallbackState(
        node: ServerNode?,
        errorKind: ErrorKind?,
        detail: String?
    ) {
        mutableState.value = VpnConnectionState(
            status = ConnectionStatus.FALLBACK,
            errorKind = errorKind,
            detailMessage = detail,
            tunnelMode = ConnectionMode.FALLBACK,
            routeName = node?.let { getDisplayName(it) },
            locationName = node?.let { getCountrySlug(it) },
            protocolLabel = node?.let { getCountryKey(it) },
            latencyMs = node?.latencyMs
        )
    }

}
