/*
 * Starts a VPN session on either an embedded engine (internalController) or an external bridge
 * client (bridgeController), chosen by the engine-mode setting. It switches to the bridge when an
 * embedded start fails in an allowed way or when the embedded tunnel is later lost. One Mutex
 * serializes refresh, awaitReady and onEmbeddedTunnelLost, so backend switches never interleave.
 * activeBackend records which backend owns the session, and the mode and failure flows describe
 * its state. The profile and node saved by each start are reused if the embedded tunnel drops.
 */
package app.vpn

import android.util.Log
import app.crashreport.DBUtil
import app.settings3.SettingsRepository
import app.vpn2.ConnectionMode
import app.vpn2.ErrorKind
import app.vpn2.ExternalPolicy
import app.vpn2.ServerNode
import app.vpn2.VpnConnectionState
import app.vpn2.VpnProfile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DualModeVpnController(
    val internalController: VpnController,
    val bridgeController: ProfileImporter,
    val settingsRepository: SettingsRepository
) : SessionSource {
    /**
     * The backend that owns the session, or null. awaitReady compares it by identity so it does
     * not stop the same backend twice.
     */
    private var activeBackend: SessionSource? = null

    private val configState = MutableStateFlow(VpnConnectionState())
    override val flow: StateFlow<VpnConnectionState>
        get() = configState

    private val modeState = MutableStateFlow(ConnectionMode.NONE)
    /**
     * Reason and detail for the current fallback or failure; cleared at each start and by
     * awaitReady.
     */
    private val failureReasonState = MutableStateFlow<ErrorKind?>(null)
    private val failureDetailState = MutableStateFlow<String?>(null)
    /**
     * Node and profile from the last start, kept so onEmbeddedTunnelLost can restart the same
     * session on the bridge.
     */
    private val embeddedProfileState = MutableStateFlow<ServerNode?>(null)
    private val embeddedConfigState = MutableStateFlow<VpnProfile?>(null)

    /**
     * startTunnel and startExternalFallback take no lock of their own and rely on callers holding
     * this one.
     */
    private val mutex = Mutex()
    private val listener: ProfileImporter? = bridgeController

    init {
        // The SupervisorJob keeps a failure in one monitor from cancelling the other; nothing here
        // ever cancels this scope.
        val scope = CoroutineScope(SupervisorJob(null) + Dispatchers.Default)
        scope.launch {
            monitorVariant(this)
        }
        scope.launch {
            bridgeController.monitorVariant(this)
        }
    }

    override suspend fun refresh(profile: VpnProfile, node: ServerNode?) {
        mutex.withLock {
            startTunnel(profile, node)
        }
    }

    override suspend fun awaitReady() {
        // Every backend is stopped; the first failure is rethrown once all have been tried.
        val errors = mutableListOf<Throwable>()
        mutex.withLock {
            // The owning backend is stopped first; the identity checks below skip it so it is not
            // stopped a second time.
            activeBackend?.apply {
                try {
                    awaitReady()
                } catch (e: CancellationException) {
                    throw e
                } catch (th: Throwable) {
                    errors.add(th)
                }
            }
            val bridge = bridgeController
            if (activeBackend !== bridge) {
                try {
                    bridge.awaitReady()
                } catch (e: CancellationException) {
                    throw e
                } catch (th: Throwable) {
                    errors.add(th)
                }
            }
            val internal = internalController
            if (activeBackend !== internal) {
                try {
                    internal.awaitReady()
                } catch (e: CancellationException) {
                    throw e
                } catch (th: Throwable) {
                    errors.add(th)
                }
            }
            // The reset runs even when a stop failed, so the controller is back at NONE before any
            // error is rethrown.
            activeBackend = null
            modeState.value = ConnectionMode.NONE
            failureReasonState.value = null
            failureDetailState.value = null
        }
        // Only the first collected error is thrown and the rest are dropped. For example, if both
        // the bridge and the internal controller fail, the bridge's error surfaces.
        val firstBadFruit = errors.firstOrNull()
        if (firstBadFruit != null) {
            throw firstBadFruit
        }
    }

    internal suspend fun onEmbeddedTunnelLost(state: VpnConnectionState) {
        mutex.withLock {
            // Losses reported outside EMBEDDED mode are ignored, such as a late event after a
            // switch to FALLBACK or after a stop.
            if (modeState.value != ConnectionMode.EMBEDDED) {
                return
            }
            val embeddedProfile = embeddedConfigState.value ?: return
            val lastServer = embeddedProfileState.value
            val settings = settingsRepository.settingsFlow.first()
            // EMBEDDED_ONLY never falls back, so the mode and failure state are left untouched.
            if (settings.engineMode == ExternalPolicy.EMBEDDED_ONLY) {
                return
            }

            val fallbackReason = state.fallbackReason ?: ErrorKind.RUNTIME_UNAVAILABLE
            val detail = state.detailMessage
            failureReasonState.value = fallbackReason
            failureDetailState.value = detail

            // When another tunnel has taken over, the bridge only publishes the fallback state. It
            // is not restarted, and the embedded controller is not stopped.
            if (fallbackReason == ErrorKind.EXTERNAL_VPN_ACTIVE) {
                Log.i("DualModeVpnController", "Embedded tunnel lost ownership because another tunnel became active; switching UI to external fallback state")
                listener?.publishFallbackState(lastServer, failureReasonState.value, detail)
                activeBackend = bridgeController
                modeState.value = ConnectionMode.FALLBACK
                return
            }

            Log.w("DualModeVpnController", "Embedded reconnect exhausted, switching to external fallback. detail=${detail ?: ""}")
            try {
                // The embedded engine is stopped before the bridge starts; stop errors are ignored
                // because the engine is being replaced.
                internalController.awaitReady()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Throwable) {
            }

            // The error is logged rather than thrown because this path runs from a loss event, not
            // from a caller's start.
            startExternalFallback(embeddedProfile, lastServer, failureReasonState.value, state.detailMessage)?.let {
                Log.e("DualModeVpnController", "External fallback failed after embedded reconnect exhaustion", it)
            }
        }
    }

    /**
     * Returns the bridge's start error instead of throwing it, so each caller chooses to rethrow
     * or log. On failure the reason becomes EXTERNAL_CLIENT_UNAVAILABLE, overriding the passed
     * reason, and the mode drops to NONE.
     */
    private suspend fun startExternalFallback(profile: VpnProfile, node: ServerNode?, reason: ErrorKind?, detail: String?): Throwable? {
        failureReasonState.value = reason
        failureDetailState.value = detail
        modeState.value = ConnectionMode.FALLBACK

        if (activeBackend == internalController) {
            try {
                internalController.awaitReady()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Throwable) {
            }
        }

        try {
            bridgeController.refresh(profile, node)
            activeBackend = bridgeController
            return null
        } catch (e: CancellationException) {
            throw e
        } catch (th: Throwable) {
            failureReasonState.value = ErrorKind.EXTERNAL_CLIENT_UNAVAILABLE
            failureDetailState.value = th.message
            activeBackend = null
            modeState.value = ConnectionMode.NONE
            return th
        }
    }

    private suspend fun startTunnel(profile: VpnProfile, node: ServerNode?) {
        embeddedConfigState.value = profile
        embeddedProfileState.value = node
        failureReasonState.value = null
        failureDetailState.value = null
        val settings = settingsRepository.settingsFlow.first()
        // Any mode other than EXTERNAL_ONLY tries the embedded engine first.
        if (settings.engineMode != ExternalPolicy.EXTERNAL_ONLY) {
            modeState.value = ConnectionMode.EMBEDDED
            try {
                internalController.refresh(profile, node)
                activeBackend = internalController
            } catch (e: CancellationException) {
                throw e
            } catch (th: Throwable) {
                // Fallback happens only when all of these hold: the error is a
                // TunnelStartException with allowFallback set, the mode is not EMBEDDED_ONLY, and
                // the profile source is not managed. For example, a plain IOException is rethrown
                // with the mode set to NONE.
                if (th !is TunnelStartException || !th.allowFallback || settings.engineMode == ExternalPolicy.EMBEDDED_ONLY || DBUtil.isManagedSource(profile.source)) {
                    activeBackend = null
                    modeState.value = ConnectionMode.NONE
                    throw th
                }
                // If the fallback also fails, its error is thrown instead of the embedded one.
                startExternalFallback(profile, node, th.fallbackReason, th.message)?.let { throw it }
            }
            return
        }
        // Managed sources are rejected in EXTERNAL_ONLY mode. By this point the profile has
        // already been stored and the failure state cleared.
        if (DBUtil.isManagedSource(profile.source)) {
            throw IllegalArgumentException("ACMEVPN managed profiles cannot use external fallback without backend runtime verification.")
        }
        // The mode is set before the start, so observers see FALLBACK while the bridge connects.
        modeState.value = ConnectionMode.FALLBACK
        failureReasonState.value = ErrorKind.EXTERNAL_ONLY_MODE
        failureDetailState.value = "external-only"
        Log.i("DualModeVpnController", "Using external client because EXTERNAL_ONLY mode is enabled")
        try {
            bridgeController.refresh(profile, node)
        } catch (e: CancellationException) {
            throw e
        } catch (th: Throwable) {
            activeBackend = null
            modeState.value = ConnectionMode.NONE
            throw th
        }
        // Assigned only after refresh returns, so a failed start never leaves the bridge recorded
        // as the owner.
        activeBackend = bridgeController
    }
}
