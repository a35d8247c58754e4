/*
 * Runs one of a fixed set of view-model actions through a single no-argument function reference,
 * with caseIndex fixed at construction choosing the action. Cases 0 and 1 act on a MainViewModel
 * receiver and handle the password change and its message. Every other index acts on a
 * SignInViewModel receiver. Most of those read the current ManagedVpnUiState, check it, write back
 * a modified copy with a compareAndSet retry loop, and then launch the real work in
 * viewModelScope. The receiver must match the type the chosen case casts to, or invoke throws
 * ClassCastException; every branch returns Unit.
 */
package app.main

import android.net.Uri

import androidx.lifecycle.viewModelScope

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.coroutines.launch

import site.elrivan.marktunnel.R

import app.auth.ui2.SignInViewModel
import app.auth.ui2.ManagedVpnUiState

import app.ui.text.ErrorText

// Bound reference to a settings or sign-in view model action; caseIndex selects which one runs.
internal class SettingsCallbacks(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val caseIndex: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    /**
     * All inputs come from the receiver's current state, not from arguments. Several indices share
     * one call: 3, 15, 17, 19, 20, 22 and 23 call refreshEntitlementLocale, 12, 14 and 16 call
     * refreshPublicIp, and 18, 21 and the else branch call dismissMessage.
     */
    override operator fun invoke(): Any? = when (caseIndex) {
        0 -> run {
            val vm = receiver as MainViewModel
            val current = vm.uiState.value
            // Both drafts are trimmed before they are checked, so "abc " and "abc" count as a
            // match and a whitespace-only draft counts as blank.
            val password = current.passwordDraft.trim()
            val repeat = current.passwordRepeatDraft.trim()
            if (password.isBlank() || repeat.isBlank()) {
                // The blank check runs before the equality check, so a blank repeat field reports
                // the required message rather than a mismatch.
                vm.updateProfileMessage.value = ErrorText.ResourceMessage(R.string.settings_password_required)
            } else if (password != repeat) {
                vm.updateProfileMessage.value = ErrorText.ResourceMessage(R.string.settings_password_mismatch)
            } else {
                // changePassword gets the trimmed value and runs in viewModelScope, so it is
                // cancelled together with the view model.
                vm.viewModelScope.launch { vm.changePassword(password) }
            }
            Unit
        }
        1 -> run {
            val vm = receiver as MainViewModel
            // Setting the message to null clears any profile message that is showing.
            vm.updateProfileMessage.value = null
            Unit
        }
        2 -> run {
            val vm = receiver as SignInViewModel
            var oldValue: ManagedVpnUiState
            var newValue: ManagedVpnUiState
            // Reads uiState again on each pass and retries until compareAndSet succeeds, so an
            // update made by another writer between the read and the write is not lost. Only
            // message changes.
            do {
                oldValue = vm.uiState.value
                newValue = oldValue.copy(message = ErrorText.ResourceMessage(R.string.v3_error_payment_portal))
            } while (!vm.uiState.compareAndSet(oldValue, newValue))
            Unit
        }
        3 -> run {
            val vm = receiver as SignInViewModel
            vm.refreshEntitlementLocale()
            Unit
        }
        4 -> run {
            val vm = receiver as SignInViewModel
            // The session, poll and tunnel jobs are cancelled before signOut is launched, so their
            // work is asked to stop before sign-out begins.
            vm.session.activeJob?.cancel(null)
            vm.statusPollJob?.cancel(null)
            vm.tunnelJob?.cancel(null)
            vm.viewModelScope.launch { vm.signOut() }
            Unit
        }
        5 -> run {
            val vm = receiver as SignInViewModel
            val currentState = vm.uiState.value
            // A sign-in already in progress blocks a second one, so repeated taps do not launch
            // duplicate requests.
            if (currentState.isBusy) return@run Unit
            if (currentState.email.isBlank() || currentState.password.isBlank()) {
                var oldValue: ManagedVpnUiState
                var newValue: ManagedVpnUiState
                do {
                    oldValue = vm.uiState.value
                    newValue = oldValue.copy(message = ErrorText.ResourceMessage(R.string.v3_error_credentials_required))
                } while (!vm.uiState.compareAndSet(oldValue, newValue))
                return@run Unit
            }
            // isBusy is set before the launch, but signIn receives the snapshot read above, taken
            // before the busy flag was set.
            var oldValue: ManagedVpnUiState
            var newValue: ManagedVpnUiState
            do {
                oldValue = vm.uiState.value
                newValue = oldValue.copy(isBusy = true)
            } while (!vm.uiState.compareAndSet(oldValue, newValue))
            vm.viewModelScope.launch { vm.signIn(currentState) }
            Unit
        }
        6 -> run {
            val vm = receiver as SignInViewModel
            val current = vm.uiState.value
            // Polling does not start while busy or while showClientId is set. Any earlier poll job
            // is cancelled before it is replaced, so this path keeps at most one poll running.
            if (current.isBusy || current.showClientId) return@run Unit
            vm.statusPollJob?.cancel(null)
            vm.statusPollJob = vm.viewModelScope.launch { vm.pollStatus() }
            Unit
        }
        7 -> run {
            val vm = receiver as SignInViewModel
            var oldValue: ManagedVpnUiState
            var newValue: ManagedVpnUiState
            do {
                oldValue = vm.uiState.value
                // When googleHelperUrl is null, newValue is oldValue, and the compareAndSet writes
                // the state back unchanged.
                val token = oldValue.googleHelperUrl
                // The token is passed to the Telegram bot as its start parameter.
                newValue = if (token != null) {
                    oldValue.copy(externalUrl = "https://t.me/ExampleSupportBot?start=" + Uri.encode(token))
                } else {
                    oldValue
                }
            } while (!vm.uiState.compareAndSet(oldValue, newValue))
            Unit
        }
        8 -> run {
            val vm = receiver as SignInViewModel
            // The poll is cancelled and the reference is cleared, so a later case 6 starts fresh
            // and case 4 finds nothing to cancel.
            vm.statusPollJob?.cancel(null).also {
                vm.statusPollJob = null
            }
            var oldValue: ManagedVpnUiState
            var newValue: ManagedVpnUiState
            do {
                oldValue = vm.uiState.value
                // Clears the helper URL, the external URL and the client-id flag and drops busy,
                // which returns the flow to its idle state.
                newValue = oldValue.copy(googleHelperUrl = null, externalUrl = null, showClientId = false, isBusy = false)
            } while (!vm.uiState.compareAndSet(oldValue, newValue))
            Unit
        }
        9 -> run {
            val vm = receiver as SignInViewModel
            val currentState = vm.uiState.value
            if (currentState.isBusy) return@run Unit
            // Without a totpTicket nothing happens at all; no message is shown.
            val ticket = currentState.totpTicket ?: return@run Unit
            // Only the length is checked. For example, "12345" shows the six-digits error and
            // "abcdef" passes on to verifyOtp.
            if (currentState.otp.length != 6) {
                var oldValue: ManagedVpnUiState
                var newValue: ManagedVpnUiState
                do {
                    oldValue = vm.uiState.value
                    newValue = oldValue.copy(message = ErrorText.ResourceMessage(R.string.v3_error_otp_six_digits))
                } while (!vm.uiState.compareAndSet(oldValue, newValue))
                return@run Unit
            }
            var oldValue: ManagedVpnUiState
            var newValue: ManagedVpnUiState
            do {
                oldValue = vm.uiState.value
                newValue = oldValue.copy(isBusy = true)
            } while (!vm.uiState.compareAndSet(oldValue, newValue))
            // verifyOtp receives the ticket and the snapshot taken before isBusy was set.
            vm.viewModelScope.launch { vm.verifyOtp(ticket, currentState) }
            Unit
        }
        10 -> run {
            val vm = receiver as SignInViewModel
            val currentState = vm.uiState.value
            val ticket = currentState.totpTicket ?: return@run Unit
            // Resending is only allowed once the cooldown has run out.
            if (currentState.isBusy || vm.retryTimer.remaining() > 0) return@run Unit
            // The nonce is incremented and then copied into a local. If the nonce was 4, this
            // request carries 5 even if a later resend raises the field again before the coroutine
            // runs.
            vm.deviceRequestNonce += 1L
            val deviceRequestNonce = vm.deviceRequestNonce
            var oldValue: ManagedVpnUiState
            var newValue: ManagedVpnUiState
            do {
                oldValue = vm.uiState.value
                newValue = oldValue.copy(isBusy = true)
            } while (!vm.uiState.compareAndSet(oldValue, newValue))
            vm.viewModelScope.launch { vm.resendOtp(ticket, deviceRequestNonce) }
            Unit
        }
        11 -> run {
            (receiver as SignInViewModel).reloadEntitlements()
            Unit
        }
        12 -> run {
            (receiver as SignInViewModel).refreshPublicIp()
            Unit
        }
        13 -> run {
            val vm = receiver as SignInViewModel
            val currentState = vm.uiState.value
            val authRequestId = currentState.pendingAuthRequestId ?: return@run Unit
            // A tunnel start that is still active blocks another one. The new job is stored in
            // tunnelJob so that case 4 can cancel it.
            if (vm.tunnelJob?.isActive == true) return@run Unit
            var oldValue: ManagedVpnUiState
            var newValue: ManagedVpnUiState
            do {
                oldValue = vm.uiState.value
                // Clearing message and setting tunnelPreparationPending together with busy means
                // the UI shows the preparation state before startTunnel runs.
                newValue = oldValue.copy(isBusy = true, message = null, tunnelPreparationPending = true)
            } while (!vm.uiState.compareAndSet(oldValue, newValue))
            vm.tunnelJob = vm.viewModelScope.launch { vm.startTunnel(authRequestId) }
            Unit
        }
        14 -> run {
            (receiver as SignInViewModel).refreshPublicIp()
            Unit
        }
        15 -> run {
            (receiver as SignInViewModel).refreshEntitlementLocale()
            Unit
        }
        16 -> run {
            (receiver as SignInViewModel).refreshPublicIp()
            Unit
        }
        17 -> run {
            (receiver as SignInViewModel).refreshEntitlementLocale()
            Unit
        }
        18 -> run {
            (receiver as SignInViewModel).dismissMessage()
            Unit
        }
        19 -> run {
            (receiver as SignInViewModel).refreshEntitlementLocale()
            Unit
        }
        20 -> run {
            (receiver as SignInViewModel).refreshEntitlementLocale()
            Unit
        }
        21 -> run {
            (receiver as SignInViewModel).dismissMessage()
            Unit
        }
        22 -> run {
            (receiver as SignInViewModel).refreshEntitlementLocale()
            Unit
        }
        23 -> run {
            (receiver as SignInViewModel).refreshEntitlementLocale()
            Unit
        }
        else -> run {
            (receiver as SignInViewModel).dismissMessage()
            Unit
        }
    }
}
