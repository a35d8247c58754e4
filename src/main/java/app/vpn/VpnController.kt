/*
 * Drives the embedded VPN tunnel through its start and stop steps and publishes each step as a
 * VpnConnectionState in one state flow. refresh moves the state from PREPARING through the VPN
 * permission check and CONNECTING to CONNECTED. If a step fails, refresh sets ERROR with a kind
 * and message and then throws a TunnelStartException. awaitReady stops the tunnel and either
 * resets the state or reports ERROR. A collector started in init also sets CONNECTED whenever the
 * tunnel helper reports RUNNING, so the flow can change outside these calls.
 */
package app.vpn

import android.content.Context
import android.net.VpnService
import app.account.VpnRepository
import app.crashreport.CrashDiagnostics
import app.screens.getCountryKey
import app.screens.getCountrySlug
import app.screens.getDisplayName
import app.settings3.SettingsRepository
import app.ui.util.AppUiUtils
import app.vpn2.ConnectionMode
import app.vpn2.ConnectionStatus
import app.vpn2.ErrorKind
import app.vpn2.ServerNode
import app.vpn2.VpnConnectionState
import app.vpn2.VpnProfile
import utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService

class VpnController(
    context: Context,
    private val vpnRepository: VpnRepository,
    private val settingsRepository: SettingsRepository,
    private val permissionCoordinator: StartRequestQueue,
) : SessionSource {
    /**
     * Only the application context is kept, so string lookups and tunnel calls here never hold the
     * context the caller passed in.
     */
    private val appContext = context.applicationContext
    private val _state = MutableStateFlow(VpnConnectionState())
    /**
     * The mutable flow itself is exposed, not a read-only view, so collectors see every assignment
     * below and holders of the flow can also write to it.
     */
    override val flow: MutableStateFlow<VpnConnectionState> = _state

    init {
        // The scope uses a SupervisorJob and is neither stored nor cancelled here, so the
        // collection runs as long as the helper's status flow keeps emitting.
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            MarkVpnService.noOpHelper.observeTunnelStatus().collect { event ->
                if (event.status == StartupStatus.RUNNING) {
                    // copy keeps mode, server name, location, country and latency from the current
                    // state and clears only the error fields and the rollback flag.
                    _state.value = _state.value.copy(
                        status = ConnectionStatus.CONNECTED,
                        errorKind = null,
                        errorMessage = null,
                        rollbackPerformed = false
                    )
                }
            }
        }
    }

    override suspend fun refresh(profile: VpnProfile?, server: ServerNode?) {
        CrashDiagnostics.setStartupStage("Connect.requested")
        _state.value = VpnConnectionState(
            status = ConnectionStatus.PREPARING,
            mode = ConnectionMode.EMBEDDED
        )
        // An unsupported server is rejected before any permission prompt, and this throw sits
        // outside the try below, so no catch block rewrites this ERROR state.
        if (server != null && !server.runtimeSupported) {
            _state.value = VpnConnectionState(
                status = ConnectionStatus.ERROR,
                mode = ConnectionMode.NONE,
                serverName = server.getDisplayName(),
                locationName = getCountrySlug(server),
                serverCountry = server.getCountryKey(),
                latencyMs = server.latencyMs,
                errorKind = ErrorKind.SERVER_UNSUPPORTED
            )
            throw TunnelStartException(
                server.runtimeSupportNote
                    ?: appContext.getString(R.string.error_embedded_runtime_unavailable),
                runtimeUnavailable = false,
                fallbackReason = ErrorKind.SERVER_UNSUPPORTED
            )
        }
        CrashDiagnostics.setStartupStage("VpnService.prepare")
        // VpnService.prepare returns null when the app already holds VPN consent, otherwise the
        // consent intent, which awaitStartResult waits on for the user's answer.
        val prepareIntent = VpnService.prepare(appContext)
        val permissionGranted = if (prepareIntent != null) {
            // The key is recorded as false first and then overwritten with the real answer;
            // failing to set it is only logged and never stops the start.
            CrashDiagnostics.setBoolKey("vpn_permission_granted", false)
            val granted = permissionCoordinator.awaitStartResult(prepareIntent)
            runCatching {
                // take(40) leaves this 22-character key unchanged.
                CrashDiagnostics.crashlytics?.setCustomKey("vpn_permission_granted".take(40), granted)
            }.exceptionOrNull()?.let { error ->
                CrashDiagnostics.logError("Failed to set Crashlytics key " + "vpn_permission_granted", error)
            }
            granted
        } else {
            CrashDiagnostics.setBoolKey("vpn_permission_granted", true)
            true
        }
        // Like the unsupported-server case, this throw is outside the try, so the state stays
        // exactly as set here.
        if (!permissionGranted) {
            _state.value = VpnConnectionState(
                status = ConnectionStatus.ERROR,
                mode = ConnectionMode.NONE,
                errorKind = ErrorKind.VPN_PERMISSION_DENIED
            )
            throw TunnelStartException(
                appContext.getString(R.string.error_vpn_permission_required),
                fallbackReason = ErrorKind.VPN_PERMISSION_DENIED
            )
        }

        // With a null server every display field stays null until the resolved server is known.
        _state.value = VpnConnectionState(
            status = ConnectionStatus.CONNECTING,
            mode = ConnectionMode.EMBEDDED,
            serverName = server?.getDisplayName(),
            locationName = server?.let { getCountrySlug(it) },
            serverCountry = server?.getCountryKey(),
            latencyMs = server?.latencyMs
        )

        try {
            // A null server turns on auto-selection, and the repository may return a server other
            // than the one requested.
            val resolved = vpnRepository.resolveConnection(
                requestedServerId = server?.id,
                autoSelect = server == null,
                currentProfileId = null
            )
            // rollbackPerformed is true whenever the resolved id differs from the requested one:
            // request A and get A gives false, request A and get B gives true, and a null request
            // gives true. The value is then passed as autoMode.
            val startSelection = ActiveRuntimeStartSelection(
                activeServerId = resolved.selectedServer.id,
                rollbackPerformed = server?.id != resolved.selectedServer.id
            )
            // If no endpoint can be parsed, host and port are passed to startTunnel as null.
            val endpoint = AppUiUtils.parseEndpointFromUri(resolved.selectedServer)
            settingsRepository.settingsFlow.first()
            MarkVpnService.noOpHelper.startTunnel(
                context = appContext,
                config = resolved,
                routedApps = profile,
                selectedServerId = startSelection.activeServerId,
                autoMode = startSelection.rollbackPerformed,
                endpointHost = endpoint?.host,
                endpointPort = endpoint?.port
            )
            // CONNECTED shows the resolved server, which may not be the one requested.
            _state.value = VpnConnectionState(
                status = ConnectionStatus.CONNECTED,
                mode = ConnectionMode.EMBEDDED,
                serverName = resolved.selectedServer.getDisplayName(),
                locationName = getCountrySlug(resolved.selectedServer),
                serverCountry = resolved.selectedServer.getCountryKey(),
                latencyMs = resolved.selectedServer.latencyMs
            )
        } catch (error: CancellationException) {
            // On the JVM, coroutine cancellation uses this exception type, so a cancelled start
            // leaves the state unchanged and is never wrapped in a TunnelStartException.
            throw error
        } catch (error: TunnelStartException) {
            // If the server still answers, the failure is still reported as ERROR and rethrown.
            // The display fields are carried over from the CONNECTING state.
            val reachable = MarkVpnService.noOpHelper.checkServerReachable(appContext, null, null).isReachable
            // checkServerReachable is called without host or port, and only its isReachable flag
            // chooses which ERROR form is published.
            if (reachable) {
                _state.value = VpnConnectionState(
                    status = ConnectionStatus.ERROR,
                    mode = ConnectionMode.NONE,
                    serverName = _state.value.serverName,
                    locationName = _state.value.locationName,
                    serverCountry = _state.value.serverCountry,
                    latencyMs = _state.value.latencyMs,
                    errorKind = error.fallbackReason,
                    errorMessage = error.message
                )
                throw error
            }
            // When the server is unreachable, the ERROR state carries only the kind and message
            // from the exception, with no server details.
            _state.value = VpnConnectionState(
                status = ConnectionStatus.ERROR,
                mode = ConnectionMode.NONE,
                errorKind = error.fallbackReason,
                errorMessage = error.message
            )
            throw error
        } catch (error: Throwable) {
            val reachable = MarkVpnService.noOpHelper.checkServerReachable(appContext, null, null).isReachable
            if (reachable) {
                _state.value = VpnConnectionState(
                    status = ConnectionStatus.ERROR,
                    mode = ConnectionMode.NONE,
                    serverName = _state.value.serverName,
                    locationName = _state.value.locationName,
                    serverCountry = _state.value.serverCountry,
                    latencyMs = _state.value.latencyMs,
                    errorMessage = error.message
                )
            }
            // isEmbeddedRuntimeError sorts any other failure into RUNTIME_UNAVAILABLE or
            // START_FAILED, and that choice sets errorKind, runtimeUnavailable and fallbackReason
            // alike.
            val runtimeError = AppUtils.isEmbeddedRuntimeError(error)
            _state.value = VpnConnectionState(
                status = ConnectionStatus.ERROR,
                mode = ConnectionMode.NONE,
                errorKind = if (runtimeError) ErrorKind.RUNTIME_UNAVAILABLE else ErrorKind.START_FAILED,
                errorMessage = error.message
            )
            // The original error is kept as the cause; when it has no message, the localized
            // error_start_vpn text is used instead.
            throw TunnelStartException(
                message = error.message ?: appContext.getString(R.string.error_start_vpn),
                cause = error,
                runtimeUnavailable = runtimeError,
                fallbackReason = if (AppUtils.isEmbeddedRuntimeError(error)) {
                    ErrorKind.RUNTIME_UNAVAILABLE
                } else {
                    ErrorKind.START_FAILED
                }
            )
        }
    }

    override suspend fun awaitReady() {
        // stopTunnel reports failure as false rather than throwing, and this method turns that
        // into an ERROR state and an exception.
        val successfulStop = MarkVpnService.noOpHelper.stopTunnel(appContext)
        if (successfulStop) {
            _state.value = VpnConnectionState()
        } else {
            val msg = appContext.getString(R.string.error_stop_vpn)
            _state.value = VpnConnectionState(
                status = ConnectionStatus.ERROR,
                mode = ConnectionMode.NONE,
                errorMessage = msg
            )
            // Only the message is passed, so this exception carries no fallback reason from this
            // call.
            throw TunnelStartException(msg)
        }
    }
}
