package app.auth.ui

import message.ErrorMessage

/**
 * Immutable screen snapshot updated through copy; a null phoneChallengeId tells the phone poller
 * no call challenge is pending.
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
)
