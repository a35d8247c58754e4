/*
 * Launches three coroutines in viewModelScope: two collect update streams and refresh the session
 * or subscription named in each message's targets, and the third copies the OTP cooldown into
 * state.
 */
package app.auth.ui2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun SignInViewModel.launchCoroutines() {
    viewModelScope.launch {
        sessionClient.updates.collect { message ->
            if ("session" in message.targets) refreshSession()
        }
    }
    viewModelScope.launch {
        connectionController.updates.collect { message ->
            if ("session" in message.targets) refreshSession()
            if ("subscription" in message.targets) refreshSubscription()
        }
    }
    // Keeps the OTP retry countdown in the UI state current while it runs.
    viewModelScope.launch {
        // A cooldown already at zero writes nothing; otherwise the last pass writes 0, then the
        // loop ends.
        while (cooldown.remainingSeconds() > 0) {
            delay(250)
            _ss.update { it.copy(otpRetryAfterSeconds = cooldown.remainingSeconds()) }
        }
    }
}
