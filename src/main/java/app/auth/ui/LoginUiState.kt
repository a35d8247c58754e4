/*
 * Holds one immutable snapshot of the login screen: progress and sign-in flags, the Telegram and
 * phone-call challenge details, the typed credentials and the messages to show. The data class
 * carries the fields, and the top-level factory of the same name builds the starting snapshot.
 * Code such as the phone poller derives later states with copy.
 */
package app.auth.ui

import message.ErrorMessage

/**
 * Two error slots exist, error and errorMessage. The factory sets only error, so errorMessage and
 * the two waiting flags start false or null and telegramAuthRequestId starts null through their
 * defaults.
 */
data class LoginUiState(
    val isLoading: Boolean,
    val isLoggedIn: Boolean,
    val isWaitingForTelegram: Boolean,
    val challengeId: String?,
    val botUsername: String?,
    val telegramLaunchUrl: String?,
    val telegramFallbackUrl: String?,
    val login: String,
    val password: String,
    val phone: String,
    val phoneStatusMessage: ErrorMessage?,
    val phoneChallengeId: String?,
    val phoneCallNumber: String?,
    val phoneCallNumberPretty: String?,
    val statusMessage: ErrorMessage,
    val error: ErrorMessage?,
    val errorMessage: ErrorMessage? = null,
    val waitingNativeTelegram: Boolean = false,
    val waitingPhoneCall: Boolean = false,
    val telegramAuthRequestId: String? = null,
)

/**
 * The state the login screen opens with: nothing loading, nobody signed in, no challenge pending,
 * empty fields and the given status line.
 */
fun LoginUiState(statusMessage: ErrorMessage): LoginUiState = LoginUiState(
    isLoading = false,
    isLoggedIn = false,
    isWaitingForTelegram = false,
    challengeId = null,
    botUsername = null,
    telegramLaunchUrl = null,
    telegramFallbackUrl = null,
    login = "",
    password = "",
    phone = "",
    phoneStatusMessage = null,
    phoneChallengeId = null,
    phoneCallNumber = null,
    phoneCallNumberPretty = null,
    statusMessage = statusMessage,
    error = null,
)
