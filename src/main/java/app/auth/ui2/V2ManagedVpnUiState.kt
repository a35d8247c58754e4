/*
 * Holds the whole UI state of the managed VPN sign-in and connection screens in one immutable data
 * class, changed by copy. It covers the credential and OTP forms, Telegram login, the chosen plan
 * and checkout, the account with its locations, tunnel progress and traffic counters, plus a
 * second set of sign-in fields. Its defaults describe a screen that is loading, signed out and set
 * to the AUTO location. One derived property decides whether the chosen location can be used.
 */
package app.auth.ui2

import app.model.profile.ConnectionProfile
import app.model.profile.ConnectionStage
import app.model.profile.TunnelConnectionSnapshot
import app.message.ErrorMessage
import app.screens.prependAutoChoice
import app.ui.text.ErrorText
import exception.ActiveProfile
import exception.ConnectionProgress
import exception.ProfileConfig

/**
 * Every field has a default, so V2ManagedVpnUiState() is a valid starting state; overlapping pairs
 * such as otpCode and verificationCode are separate fields that nothing here keeps in step.
 */
data class V2ManagedVpnUiState(
    val loading: Boolean = true,
    val sessionAvailable: Boolean = false,
    val authenticated: Boolean = false,
    val recipient: String = "+7",
    val authMode: String = "login",
    val login: String = "",
    val password: String = "",
    val repeatPassword: String = "",
    val otpPurpose: String = "login",
    val planCode: String = "standard-monthly",
    val planPriceMinor: Int = 14900,
    val planDurationDays: Int = 30,
    val paymentEmail: String = "",
    val autoRenew: Boolean = false,
    val checkoutUrl: String? = null,
    val otpChallengeToken: String? = null,
    val otpMaskedRecipient: String? = null,
    val otpChannel: String? = null,
    val otpActionUrl: String? = null,
    val otpCode: String = "",
    val otpRetryAfterSeconds: Int = 0,
    val telegramLoginToken: String? = null,
    val telegramLaunchUrl: String? = null,
    val telegramWaiting: Boolean = false,
    val account: ProfileConfig? = null,
    val selectedLocation: ActiveProfile = ActiveProfile.AUTO,
    val operationInProgress: Boolean = false,
    val connectionProgress: exception.ConnectionProgress? = null,
    val connectionStage: TunnelConnectionSnapshot = TunnelConnectionSnapshot(),
    val connectedLocation: ActiveProfile? = null,
    val trafficVerified: Boolean = false,
    val latencyMs: Int? = null,
    val downloadRateBytesPerSecond: Long? = null,
    val uploadRateBytesPerSecond: Long? = null,
    val totalRxBytes: Long? = null,
    val totalTxBytes: Long? = null,
    val error: ErrorText? = null,
    val localProfile: ConnectionProfile? = null,
    val localSelected: Boolean = false,
    // The sign-in view model's names (SignInViewModel): loading of the account, its message, the
    // pending registration or challenge, the code being typed and the cooldown left.
    val isSessionLoading: Boolean = true,
    val errorMessage: ErrorMessage? = null,
    val connectPromptVisible: Boolean = false,
    val connectionFailed: Boolean = false,
    val registerData: String? = null,
    val recipientId: String? = null,
    val recoveryCodes: List<String>? = null,
    val challengeToken: String? = null,
    val loginTotp: String = "",
    val verificationCode: String = "",
    val cooldownRemainingSeconds: Int = 0,
    val pendingAuthType: String? = null,
    val authNotice: String? = null,
    val hasExistingAccount: Boolean = false,
    val operationType: String? = null,
) {
    // True when the subscription is usable and the selected location is offered and available.
    val isSelectedLocationAvailable: Boolean
        get() {
            // With no account loaded, the location counts as unavailable whatever selectedLocation
            // holds.
            val account = account ?: return false
            // Status is lowercased, so "Trial" matches; a null status makes the left side null,
            // which is not in the list. The location must then match an entry of the list built by
            // prependAutoChoice that has available set, and a matching but unavailable entry gives
            // false.
            return account.status?.lowercase() in listOf("active", "expiring", "trial") &&
                prependAutoChoice(account.locations).any { it.location == selectedLocation && it.available }
        }
}
