/*
 * Runs separate suspend operations against a SignInViewModel's shared state flow: disconnecting,
 * signing out, loading the active profile and loading the plan. Each operation calls the owner's
 * connection controller, session client or account repository. It then writes the outcome back
 * through update, or passes the throwable to the owner's applyError. The class holds no state of
 * its own; everything it reads and writes lives on the owner.
 */
package app.auth.ui2

import app.account.UnauthorizedException
import app.tunnel.MultiStepCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import network.ApiError
import profile.resolveProfileConfig
import site.elrivan.marktunnel.R
import ui.ErrorMessage

/**
 * Stops the tunnel, signs out, loads the active profile and loads the plan for a [SignInViewModel].
 */
class SessionRefreshCoroutine(private val owner: SignInViewModel) {

    /**
     * Disconnects the tunnel and clears the displayed connection state.
     */
    suspend fun stopConnection() {
        owner.state.update {
            it.copy(
                isWorking = true,
                errorMessage = null,
                connectionActionLabel = null
            )
        }
        // A disconnect failure is captured rather than thrown, so exactly one of the two branches
        // below runs.
        val disconnectError = runCatching { owner.connectionController.disconnect() }.exceptionOrNull()
        if (disconnectError == null) {
            owner.state.update {
                it.copy(
                    isWorking = false,
                    connectionActionLabel = null,
                    connectionStatus = null,
                    isConnected = false
                )
            }
        }
        // On failure the connection fields set above are left as they are, and only applyError
        // runs.
        if (disconnectError != null) {
            owner.applyError(disconnectError)
        }
    }

    /**
     * Disconnects and clears the local session.
     */
    suspend fun refreshSession() {
        owner.state.update {
            it.copy(
                isWorking = true,
                errorMessage = null
            )
        }
        // The disconnect, session clearing and server logout run inside a single runCatching. Any
        // failure among them becomes refreshError.
        val refreshError = runCatching {
            // A failed disconnect still clears the session before it is reported.
            val disconnectError = runCatching { owner.connectionController.disconnect() }.exceptionOrNull()
            // The refresh token is read before the session is cleared, so the logout call below
            // can still send it.
            val refreshToken = owner.sessionClient.sessionStore.getRefreshToken()
            owner.sessionClient.clearSession()
            // A null or blank token skips the server logout, and only the local session is
            // cleared.
            if (!refreshToken.isNullOrBlank()) {
                // If logout throws, the local session is already cleared, but the state reset
                // below is skipped.
                owner.sessionClient.authApi.logout("Bearer $refreshToken")
            }
            if (disconnectError != null) {
                // The disconnect error is rethrown only after the session has been cleared and
                // logout attempted.
                throw disconnectError
            }
        }.exceptionOrNull()
        if (refreshError == null) {
            // The whole state is replaced, not copied. Only savedSettings survives, and every
            // other field takes its constructor default.
            owner.state.value = ManagedVpnUiState(
                isLoadingProfile = false,
                pendingMessage = null,
                savedSettings = owner.state.value.savedSettings
            )
        }
        if (refreshError != null) {
            owner.applyError(refreshError)
        }
    }

    /**
     * Loads the active profile and shows it, or marks the session as expired.
     */
    suspend fun loadActiveProfile() {
        owner.state.update {
            it.copy(
                isLoadingProfile = true,
                errorMessage = null
            )
        }
        val profile = try {
            owner.accountRepository.apiCaller.execute(MultiStepCoroutine(owner.accountRepository, null, 12))
        } catch (cause: Throwable) {
            // Cancellation is rethrown so that a cancelled load is never shown as an error.
            if (cause is CancellationException) throw cause
            // An UnauthorizedException and an ApiError with code 401 are treated alike. Both clear
            // the profile and show the session-expired message instead of going through
            // applyError.
            if (cause is UnauthorizedException || (cause is ApiError && cause.code == 401)) {
                owner.state.update {
                    it.copy(
                        isLoadingProfile = false,
                        accountConfigured = false,
                        profileLoaded = false,
                        activeProfile = null,
                        isWorking = false,
                        errorMessage = ErrorMessage(R.string.v3_error_session_expired)
                    )
                }
            } else {
                owner.applyError(cause)
            }
            // Returning here skips the success update below for every failure.
            return
        }
        owner.state.update {
            // The config is built from the loaded profile together with the config already held in
            // state.
            val profileConfig = resolveProfileConfig(profile, it.profileConfig)
            // Keeps a name already shown and falls back to the profile's own name.
            val profileName = it.profileName.ifBlank { profile.name ?: "" }
            it.copy(
                isLoadingProfile = false,
                accountConfigured = true,
                profileLoaded = true,
                profileName = profileName,
                activeProfile = profile,
                profileConfig = profileConfig
            )
        }
    }

    /**
     * Loads the plan and shows its limits; a failed load leaves the state unchanged.
     */
    suspend fun fetchPlan() {
        val planResult = runCatching { owner.accountRepository.loadPlan() }
        // A successful load that returns null also leaves the state unchanged.
        planResult.onSuccess { plan ->
            if (plan != null) {
                owner.state.update {
                    it.copy(
                        planName = plan.name,
                        deviceLimit = plan.deviceLimit,
                        trafficGb = plan.trafficGb
                    )
                }
            }
        }
    }
}
