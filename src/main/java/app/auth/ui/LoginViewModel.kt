/*
 * Drives a sign-in screen with three routes: password, a phone-call challenge and a Telegram bot
 * challenge. Each suspending method raises isLoading, calls a domain use case (most pass the
 * device id from the token store), and writes the outcome into one LoginUiState flow; failures
 * become ErrorText through errorText. The phone and Telegram routes take two steps: a start call
 * stores a challenge id, and signInWithPhoneCall or startNativeTelegramAuth is then called to
 * check it. A completed sign-in runs a forced profile sync whose failure is ignored.
 */
package app.auth.ui

import androidx.lifecycle.ViewModel
import app.auth.domain.ExchangeNativeTelegramAuthUseCase
import app.auth.domain.FirebasePhoneLoginUseCase
import app.auth.domain.GetNativeTelegramAuthStatusUseCase
import app.auth.domain.PasswordLoginUseCase
import app.auth.domain.StartNativeTelegramAuthUseCase
import app.auth.domain.StartPhoneCallUseCase
import app.auth.domain.VerifyPhoneCallUseCase
import app.network.HttpError
import app.storage.SecureTokenStore
import app.tunnel.sync.AccountAccessSyncCoordinator
import app.ui.common.errorText
import app.ui.text.ErrorMessage
import app.ui.text.ErrorText
import app.ui.text.PlainErrorMessage
import app.vpn2.NativeAuthStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import site.elrivan.marktunnel.R

class LoginViewModel(
    private val passwordLoginUseCase: PasswordLoginUseCase,
    firebasePhoneLoginUseCase: FirebasePhoneLoginUseCase,
    private val startPhoneCallUseCase: StartPhoneCallUseCase,
    private val verifyPhoneCallUseCase: VerifyPhoneCallUseCase,
    private val startNativeTelegramAuthUseCase: StartNativeTelegramAuthUseCase,
    private val getNativeTelegramAuthStatusUseCase: GetNativeTelegramAuthStatusUseCase,
    private val exchangeNativeTelegramAuthUseCase: ExchangeNativeTelegramAuthUseCase,
    private val tokenStore: SecureTokenStore,
    private val accountAccessSyncCoordinator: AccountAccessSyncCoordinator,
) : ViewModel() {
    /**
     * The single source of screen state; every method changes it through update, so concurrent
     * calls each apply their copy to the latest value rather than overwriting each other.
     */
    private val _uiState = MutableStateFlow<LoginUiState>(
        LoginUiState(statusMessage = ErrorMessage(R.string.auth_status_default)),
    )
    val uiState = _uiState.asStateFlow()
    /**
     * Gives code in the same module write access to the same flow that uiState exposes read-only.
     */
    internal val mutableUiState get() = _uiState

    /**
     * Both jobs are set by callers outside this class; here they are only cancelled: both in
     * onCleared, and the Telegram one also when the Telegram flow reaches an end state.
     */
    var telegramAuthJob: Job? = null
    var phoneCallJob: Job? = null

    /**
     * The one extra buffer slot lets a single event be emitted without suspending while collectors
     * lag; no events are emitted in this class.
     */
    private val _eventFlow = MutableSharedFlow<AuthEvent>(
        extraBufferCapacity = 1,
    )
    val eventFlow = _eventFlow.asSharedFlow()

    override fun onCleared() {
        telegramAuthJob?.cancel()
        phoneCallJob?.cancel()
    }

    /**
     * Clears only the error; loading flags, challenge ids and status text stay as they are.
     */
    fun resetState() {
        _uiState.update {
            it.copy(
                errorMessage = null,
            )
        }
    }

    /**
     * Returns true once the Telegram flow has reached an end: signed in, wrong account, expired,
     * or a failed exchange. It returns false while the flow is still pending or when the status
     * lookup itself throws.
     */
    suspend fun startNativeTelegramAuth(apiUrl: String): Boolean {
        val status = try {
            getNativeTelegramAuthStatusUseCase(apiUrl)
        } catch (throwable: Throwable) {
            _uiState.update {
                it.copy(
                    errorMessage = errorText(R.string.auth_status_telegram_unavailable, throwable),
                )
            }
            return false
        }
        return when (status.status) {
            NativeAuthStatus.CONFIRMED -> {
                completeNativeTelegramAuth(apiUrl)
                // After the exchange, waitingNativeTelegram stays true only when the server
                // answered "pending". So this yields false in that case and true both on success
                // and when showStatus reported a failure.
                !_uiState.value.waitingNativeTelegram
            }

            NativeAuthStatus.WRONG_ACCOUNT -> {
                // A server-supplied message wins over the generic text. For example, a message
                // "Use another account" is shown verbatim, and a null message falls back to the
                // resource string.
                showStatus(
                    message = status.message?.let { PlainErrorMessage(it) }
                        ?: ErrorMessage(R.string.auth_status_telegram_wrong_account),
                    retryLabel = ErrorMessage(R.string.auth_status_telegram_retry_correct),
                )
                true
            }

            NativeAuthStatus.EXPIRED -> {
                showStatus(
                    message = status.message?.let { PlainErrorMessage(it) }
                        ?: ErrorMessage(R.string.auth_status_telegram_expired),
                    retryLabel = ErrorMessage(R.string.auth_status_telegram_restart),
                )
                true
            }

            else -> {
                _uiState.update {
                    it.copy(
                        statusMessage = status.message?.let { message -> PlainErrorMessage(message) }
                            ?: ErrorMessage(R.string.auth_status_waiting_telegram),
                        errorMessage = null,
                    )
                }
                false
            }
        }
    }

    /**
     * Ends a Telegram attempt with a shown error: it cancels the Telegram job and drops the
     * request id. The retry label goes into statusMessage and the failure text into errorMessage.
     */
    private fun showStatus(
        message: ErrorText,
        retryLabel: ErrorMessage,
    ) {
        telegramAuthJob?.cancel()
        _uiState.update {
            it.copy(
                isLoading = false,
                waitingNativeTelegram = false,
                telegramAuthRequestId = null,
                statusMessage = retryLabel,
                errorMessage = message,
            )
        }
    }

    suspend fun signInWithPhoneCall(): Boolean {
        // Without a stored challenge id there is nothing to verify, so it returns false and leaves
        // the state untouched.
        val challengeId = uiState.value.phoneChallengeId ?: return false
        _uiState.update {
            it.copy(
                isLoading = true,
                phoneStatusMessage = ErrorMessage(R.string.auth_phone_signing_in),
                errorMessage = null,
            )
        }
        try {
            verifyPhoneCallUseCase(
                challengeId = challengeId,
                deviceId = tokenStore.getDeviceId(),
                appVersion = "0.3.0.118",
                platform = "android",
            )
        } catch (throwable: Throwable) {
            when {
                // 425: the call has not been confirmed yet
                throwable is HttpError && throwable.code == 425 -> {
                    // The challenge id and waitingPhoneCall are kept, so the same call can be
                    // repeated later against the same challenge.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            phoneStatusMessage = ErrorMessage(R.string.auth_phone_call_waiting),
                            errorMessage = null,
                        )
                    }
                }

                else -> {
                    setError(throwable)
                }
            }
            return false
        }
        // The sync runs before the state reports success, so observers of the signed-in state see
        // it only after profiles were refreshed or the attempt failed.
        syncAccountAccess()
        _uiState.update {
            it.copy(
                isLoading = false,
                waitingPhoneCall = false,
                phoneStatusMessage = ErrorMessage(R.string.auth_status_signed_in),
            )
        }
        return true
    }

    private suspend fun syncAccountAccess() {
        // Any sync failure is discarded, so a successful sign-in is never turned into a failure by
        // the profile refresh.
        runCatching {
            accountAccessSyncCoordinator.syncProfiles(forceRemoteFetch = true)
        }
    }

    private suspend fun completeNativeTelegramAuth(apiUrl: String) {
        _uiState.update {
            it.copy(
                isLoading = true,
                statusMessage = ErrorMessage(R.string.auth_status_telegram_confirmed),
                errorMessage = null,
            )
        }
        // The exchange's result is wrapped so a failure can be sorted by its message text rather
        // than by type.
        runCatching {
            exchangeNativeTelegramAuthUseCase(
                apiUrl = apiUrl,
                deviceId = tokenStore.getDeviceId(),
                appVersion = "0.3.0.118",
                platform = "android",
            )
        }.onFailure { throwable ->
            val message = throwable.message.orEmpty()
            // This is a case-insensitive substring test: for example, "Auth PENDING" matches and
            // returns to waiting, while a null message becomes empty and falls to the error
            // branch.
            if ("pending" in message.lowercase()) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        waitingNativeTelegram = true,
                        statusMessage = ErrorMessage(R.string.auth_status_waiting_telegram),
                    )
                }
            } else {
                showStatus(
                    message = errorText(R.string.auth_status_telegram_finish_failed, throwable),
                    retryLabel = ErrorMessage(R.string.auth_status_telegram_finish_failed),
                )
            }
        }.getOrNull() ?: return
        syncAccountAccess()
        // The job is cancelled after the sync, so the sync itself still completes even if it runs
        // inside that job.
        telegramAuthJob?.cancel()
        _uiState.update {
            it.copy(
                isLoading = false,
                waitingPhoneCall = false,
                waitingNativeTelegram = false,
                statusMessage = ErrorMessage(R.string.auth_status_telegram_signed_in),
            )
        }
    }

    /**
     * Password sign-in from the login tab. On success the repository has stored the session and
     * the account's access is synced; a failure shows the error as the backend or the network gave
     * it.
     */
    suspend fun signIn(login: String, password: String): Boolean {
        // Only the login is trimmed before sending; the password goes through unchanged.
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        try {
            passwordLoginUseCase(
                login = login.trim(),
                password = password,
                deviceId = tokenStore.getDeviceId(),
                appVersion = "0.3.0.118",
                platform = "android",
            )
        } catch (throwable: Throwable) {
            _uiState.update {
                it.copy(isLoading = false, errorMessage = errorText(R.string.auth_login_failed, throwable))
            }
            return false
        }
        // Unlike the phone and Telegram routes, only this one sets isLoggedIn.
        syncAccountAccess()
        _uiState.update {
            it.copy(isLoading = false, isLoggedIn = true, statusMessage = ErrorMessage(R.string.auth_status_signed_in))
        }
        return true
    }

    /**
     * Asks for a phone-call challenge. On success the number to call is shown and
     * [pollPhoneStatus] can begin, since phoneChallengeId is set.
     */
    suspend fun startPhoneCall(phone: String): Boolean {
        // The phone is stored as typed, while the trimmed form is what the use case receives.
        _uiState.update { it.copy(isLoading = true, errorMessage = null, phone = phone) }
        val challenge = try {
            startPhoneCallUseCase(phone.trim())
        } catch (throwable: Throwable) {
            // setError uses the phone-failure text here too, the same as a failed phone
            // verification.
            setError(throwable)
            return false
        }
        _uiState.update {
            it.copy(
                isLoading = false,
                waitingPhoneCall = true,
                phoneChallengeId = challenge.challengeId,
                phoneCallNumber = challenge.callPhone,
                phoneCallNumberPretty = challenge.callPhonePretty,
                phoneStatusMessage = ErrorMessage(R.string.auth_phone_call_waiting),
            )
        }
        return true
    }

    /**
     * Starts a Telegram sign-in: the challenge id is kept for the status checks and the bot links
     * are returned for the screen to open, the app link first and the web link as fallback.
     */
    suspend fun startTelegramAuth(): app.vpn2.NativeAuthChallenge? {
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        val challenge = try {
            startNativeTelegramAuthUseCase(tokenStore.getDeviceId(), "0.3.0.118", "android")
        } catch (throwable: Throwable) {
            _uiState.update {
                it.copy(isLoading = false, errorMessage = errorText(R.string.auth_status_telegram_unavailable, throwable))
            }
            return null
        }
        // The same challenge id is written to both telegramAuthRequestId and challengeId.
        // showStatus later clears only the first, so challengeId outlives a failed attempt.
        _uiState.update {
            it.copy(
                isLoading = false,
                waitingNativeTelegram = true,
                isWaitingForTelegram = true,
                telegramAuthRequestId = challenge.challengeId,
                challengeId = challenge.challengeId,
                botUsername = challenge.botUsername,
                telegramLaunchUrl = challenge.telegramDeepLink,
                telegramFallbackUrl = challenge.telegramWebLink,
                statusMessage = challenge.message?.let { PlainErrorMessage(it) }
                    ?: ErrorMessage(R.string.auth_status_waiting_telegram),
            )
        }
        return challenge
    }

    /**
     * This is shared by both phone steps; it clears loading but leaves waitingPhoneCall and the
     * challenge id as they were.
     */
    private fun setError(throwable: Throwable) {
        _uiState.update {
            it.copy(
                isLoading = false,
                errorMessage = errorText(R.string.auth_phone_failed, throwable),
            )
        }
    }
}
