/*
 * Drives phone-call sign-in from the view model's state flow. When the retries run out with the
 * challenge still pending, it stops loading and shows a polling-exhausted message.
 */
package app.auth.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import message.ResourceMessage
import site.elrivan.marktunnel.R

// Retries the phone-call sign-in every 3 seconds, up to 10 times, while a phone challenge is pending.
suspend fun pollPhoneStatus(loginViewModel: LoginViewModel) {
    val maxAttempts = 10
    for (attempt in 0 until maxAttempts) {
        delay(3000)
        val current = loginViewModel.uiStateFlow.value
        if (current.isLoggedIn || current.phoneChallengeId == null) return
        // A pass skipped while loading still counts, so ten busy passes end polling after about 30
        // seconds.
        if (current.isLoading) continue
        if (loginViewModel.signInWithPhoneCall()) return
    }
    // State is read again so that a sign-in or a cleared challenge in the final pass suppresses
    // the message.
    val exhausted = loginViewModel.uiStateFlow.value
    if (!exhausted.isLoggedIn && exhausted.phoneChallengeId != null) {
        loginViewModel.mutableUiState.update {
            it.copy(
                isLoading = false,
                phoneStatusMessage = ResourceMessage(R.string.auth_phone_polling_exhausted),
            )
        }
    }
}
