/*
 * Requests a one-time code for an email and action, then writes the returned challenge into the
 * owner's state or passes the error to the owner. The generation captured at construction is
 * compared with the owner's request counter once the call ends. A reply or failure that arrives
 * after a newer request has started is therefore dropped.
 */
package app.auth.ui2

import kotlinx.coroutines.flow.update
import remote.v2.V2OtpRequest

class AuthRequestCoroutine(
    private val owner: SignInViewModel,
    private val email: String,
    private val action: String,
    private val credentials: ManagedVpnUiState,
    private val generation: Long
) {

    /**
     * Requests a one-time code and shows the challenge, unless a newer request has started since.
     */
    suspend fun run() {
        val challenge = runCatching {
            owner.sessionClient.authApi.requestOtp(
                V2OtpRequest(
                    email = email.trim(),
                    action = action,
                    login = if (action == "register") credentials.login.trim() else null,
                    password = if (action == "register") credentials.password else null,
                    installationId = owner.sessionClient.sessionStore.installationIdProvider.installationId(),
                    appVersion = "0.3.0.118"
                )
            )
        }
        challenge.onSuccess { response ->
            if (generation == owner.requestCounter) {
                // The cooldown starts from the server's retryAfterSeconds before the challenge
                // fields are shown.
                owner.startCooldown(response.retryAfterSeconds)
                owner.state.update {
                    // Any code typed for an earlier challenge is cleared, and the busy flag is
                    // dropped.
                    it.copy(
                        otpAction = action,
                        challengeToken = response.challengeToken,
                        maskedRecipient = response.maskedRecipient,
                        deliveryChannel = response.channel,
                        continueUrl = response.actionUrl,
                        otpCode = "",
                        isWorking = false
                    )
                }
            }
        }
        // A stale failure is ignored as well, so it cannot overwrite the state of a newer request.
        challenge.onFailure { error ->
            if (generation == owner.requestCounter) owner.applyError(error)
        }
    }
}
