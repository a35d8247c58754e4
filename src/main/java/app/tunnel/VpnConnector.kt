/*
 * Turns connect, toggle, disconnect and start requests into result objects (SuccessResult,
 * ErrorState, CancelledResult, ConnectingResult), returned as Any. Every connecting path first
 * goes through prepareVpnPermission, which asks for consent and then for the platform VPN
 * permission. It then either runs the injected startAction for an active session or hands a stored
 * profile to the TunnelConnectionSupervisor. For a stored profile, awaitVpnPermission is called
 * before the permission step, and the epoch it returns is checked afterwards with isCurrentEpoch,
 * so an attempt started while the user was being prompted takes precedence. Permission outcomes
 * are also recorded in CrashDiagnostics.
 */
package app.tunnel

import android.app.Activity
import android.content.Context
import android.net.VpnService
import app.crashreport.CrashDiagnostics
import app.mapping.ProfileRepository
import app.model.profile.ConnectionStage
import app.session.ActiveSession
import app.state.ConnectionStateChecks
import app.vpn.CancelledResult
import app.vpn.ConnectSource
import app.vpn.ConnectingResult
import app.vpn.ConsentManager
import app.vpn.ErrorState
import app.vpn.StartRequestQueue
import app.vpn.SuccessResult
import java.util.concurrent.CancellationException
import site.elrivan.marktunnel.R

class VpnConnector(
    context: Context,
    private val profileRepository: ProfileRepository,
    private val tunnelConnectionController: TunnelConnectionSupervisor,
    private val vpnPermissionCoordinator: StartRequestQueue,
    private val vpnDisclosureCoordinator: ConsentManager,
    private val activeProfileProvider: () -> ActiveSession?,
    private val startAction: suspend (ActiveSession) -> Unit,
    private val onStopCallback: () -> Unit,
    private val isVpnEnabled: () -> Boolean,
    private val onRequestedCallback: ScreenActionHandler,
) {
    /**
     * Only the application context is kept, so this object does not hold on to whatever
     * shorter-lived context it was given; it serves both string lookups and VpnService.prepare.
     */
    private val appContext = context.applicationContext

    /**
     * An unknown id returns ErrorState at once, before either callback or the supervisor is
     * touched.
     */
    suspend fun connectProfile(profileId: String, source: ConnectSource): Any {
        val profile = profileRepository.getConnectionProfile(profileId)
            ?: return ErrorState(appContext.getString(R.string.error_no_profile))

        // Both callbacks run before the epoch is taken and before any prompt, so they fire even
        // when permission is later refused or cancelled.
        onRequestedCallback()
        onStopCallback()

        // The epoch is captured before prompting; comparing it after the prompt detects a newer
        // attempt made while this one waited on the user.
        val epoch = tunnelConnectionController.awaitVpnPermission(profile = profile)

        return when (prepareVpnPermission(source)) {
            true -> {
                // A newer connection attempt has superseded this one.
                if (!tunnelConnectionController.isCurrentEpoch(profile.id, epoch)) SuccessResult
                else runCatching { tunnelConnectionController.connect(profile.copy()) }
                    .fold(
                        onSuccess = { SuccessResult },
                        onFailure = { error ->
                            if (error is CancellationException) SuccessResult
                            else ErrorState(error.message ?: appContext.getString(R.string.error_start_vpn))
                        },
                    )
            }
            false -> {
                tunnelConnectionController.onPermissionDenied(profile)
                ErrorState(appContext.getString(R.string.error_vpn_permission_required))
            }
            // Null means the user could not be prompted; unlike false, the supervisor is not told
            // the permission was denied.
            null -> CancelledResult
        }
    }

    /**
     * Prefers a session from activeProfileProvider; only when that is null does it fall back to
     * the repository's active profile and the epoch-checked supervisor path.
     */
    suspend fun connect(source: ConnectSource): Any {
        CrashDiagnostics.setStartupStage("Connect.requested")

        val activeProfile = activeProfileProvider()
        if (activeProfile != null) {
            return when (prepareVpnPermission(source)) {
                true -> {
                    try {
                        // This path runs startAction directly, with no epoch check and without
                        // calling the request or stop callbacks.
                        startAction(activeProfile)
                        SuccessResult
                    } catch (error: CancellationException) {
                        // Cancellation is rethrown so the caller's coroutine cancellation is not
                        // turned into an error result; other exceptions are reported with a fixed
                        // message, and their own message is dropped.
                        throw error
                    } catch (error: Exception) {
                        ErrorState(appContext.getString(R.string.error_start_vpn))
                    }
                }
                false -> ErrorState(appContext.getString(R.string.error_vpn_permission_required))
                null -> CancelledResult
            }
        } else {
            val profile = profileRepository.getActiveConnectionProfile()
                ?: run {
                    // The supervisor is told there is no profile before the error result is
                    // returned.
                    tunnelConnectionController.onNoActiveProfile()
                    return ErrorState(appContext.getString(R.string.error_no_profile))
                }

            val epoch = tunnelConnectionController.awaitVpnPermission(profile = profile)

            return when (prepareVpnPermission(source)) {
                true -> {
                    // A newer connection attempt has superseded this one.
                    if (!tunnelConnectionController.isCurrentEpoch(profile.id, epoch)) SuccessResult
                    else runCatching { tunnelConnectionController.connect(profile) }
                        .fold(
                            onSuccess = { SuccessResult },
                            onFailure = { error ->
                                if (error is CancellationException) SuccessResult
                                else ErrorState(error.message ?: appContext.getString(R.string.error_start_vpn))
                            },
                        )
                }
                false -> {
                    tunnelConnectionController.onPermissionDenied(profile)
                    ErrorState(appContext.getString(R.string.error_vpn_permission_required))
                }
                null -> CancelledResult
            }
        }
    }

    /**
     * Direction is chosen from isVpnEnabled and the supervisor stage together. For example,
     * RECONNECTING leads to a disconnect, DISCONNECTING with the VPN off gives ConnectingResult,
     * and every other stage leads to a connect.
     */
    suspend fun toggle(source: ConnectSource): Any {
        val stage = tunnelConnectionController.connectionState.value.stage
        val turningOff = isVpnEnabled() ||
            ConnectionStateChecks.isConnected(stage) ||
            ConnectionStateChecks.isConnecting(stage) ||
            ConnectionStateChecks.isReconnecting(stage)

        return if (turningOff) {
            disconnect()
        } else if (ConnectionStateChecks.isDisconnecting(stage)) {
            // While a disconnect is in progress, toggle neither connects nor disconnects.
            ConnectingResult
        } else when (stage) {
            // The listed stages and the else branch both lead to connect.
            ConnectionStage.DISCONNECTED,
            ConnectionStage.IDLE,
            ConnectionStage.ERROR,
            ConnectionStage.FAILED,
            -> connect(source)
            else -> connect(source)
        }
    }

    /**
     * The stop callback runs before the supervisor disconnects; if either throws, the exception's
     * message, or a fixed string, becomes the ErrorState.
     */
    suspend fun disconnect(): Any {
        // runCatching also catches CancellationException, so it is rethrown from onFailure.
        return runCatching {
            onStopCallback()
            tunnelConnectionController.disconnect()
        }.fold(
            onSuccess = { SuccessResult },
            onFailure = { error ->
                if (error is CancellationException) throw error
                ErrorState(error.message ?: appContext.getString(R.string.error_stop_vpn))
            },
        )
    }

    /**
     * Returns true when the VPN permission is granted, false when it was refused,
     * and null when the user cannot be prompted from this source.
     */
    suspend fun prepareVpnPermission(source: ConnectSource): Boolean? {
        // Refused consent yields false for a user-initiated source and null otherwise, so
        // background sources report a cancellation rather than a permission error.
        if (!vpnDisclosureCoordinator.requestConsent(userInitiated = source.userInitiated)) {
            return if (source.userInitiated) false else null
        }

        CrashDiagnostics.setStartupStage("VpnService.prepare")
        // VpnService.prepare returns null when the app already holds the VPN permission, and
        // otherwise returns the intent for the system consent dialog.
        val prepareIntent = VpnService.prepare(appContext)
        if (prepareIntent == null) {
            CrashDiagnostics.setBoolKey("vpn_permission_granted", true)
            return true
        }

        CrashDiagnostics.setBoolKey("vpn_permission_granted", false)
        // The system dialog is shown only for user-initiated sources; any other source stops here
        // with null.
        if (!source.userInitiated) return null

        // Only RESULT_OK counts as granted; any other result code, including a dismissed dialog,
        // gives false.
        val result = vpnPermissionCoordinator.awaitStartResult(prepareIntent) == Activity.RESULT_OK
        runCatching {
            // The key is cut to 40 characters, the call is skipped when crashlytics is null, and a
            // failure here is logged rather than affecting the returned result.
            CrashDiagnostics.crashlytics?.setCustomKey("vpn_permission_granted".take(40), result)
        }.onFailure { error ->
            CrashDiagnostics.logFailure("Failed to set Crashlytics key vpn_permission_granted", error)
        }
        return result
    }

    /**
     * Always prompts as ConnectSource.ACTIVITY and restarts through reconnect instead of connect.
     */
    suspend fun requestVpnStart(): Any {
        return runCatching {
            when (prepareVpnPermission(ConnectSource.ACTIVITY)) {
                true -> tunnelConnectionController.reconnect()
                // These returns leave requestVpnStart itself from inside the runCatching lambda,
                // so fold never sees the false or null outcomes.
                false -> return ErrorState(appContext.getString(R.string.error_vpn_permission_required))
                null -> return CancelledResult
            }
        }.fold(
            onSuccess = { SuccessResult },
            onFailure = { error ->
                ErrorState(error.message ?: appContext.getString(R.string.error_start_vpn))
            },
        )
    }

    /**
     * Unlike toggle, it never disconnects; it also treats a disconnecting stage as active and
     * reports ConnectingResult.
     */
    suspend fun connectUnlessActive(source: ConnectSource): Any {
        val stage = tunnelConnectionController.connectionState.value.stage
        if (isVpnEnabled() ||
            ConnectionStateChecks.isConnected(stage) ||
            ConnectionStateChecks.isConnecting(stage) ||
            ConnectionStateChecks.isReconnecting(stage) ||
            ConnectionStateChecks.isDisconnecting(stage)
        ) {
            return ConnectingResult
        }

        return connect(source)
    }
}
