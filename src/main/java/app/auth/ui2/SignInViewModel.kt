/*
 * Drives the managed-VPN sign-in and connection screen by keeping one ManagedVpnUiState in a
 * MutableStateFlow, which every action changes through copy-on-update and which is exposed
 * read-only as uiState. Account reads, sign-in, one-time-code and payment calls run in
 * viewModelScope. Their results go to applyAccount or applyError, and these two decide whether the
 * user counts as authenticated. Auth requests share requestCounter, so only the newest response
 * writes state, and a shared deadline timer refuses new requests until it passes. The connection
 * stage comes from the supervisor's flow, while connect and stop go through the injected tunnel
 * step and the supervisor.
 */
package app.auth.ui2

import android.os.SystemClock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.account.ApiGateway
import app.account.AuthSession
import app.account.OtpPendingException
import app.account.RouteConnector
import app.account.SessionExpiredException

import app.action.CooldownTimer

import app.di.AsyncStepLambda
import app.di.TunnelStateCollector

import app.http.HttpError

import app.message.ErrorMessage

import app.navigation2.StartupCheck

import app.routing.isInProgress
import app.routing.resolveSelectedLocation
import app.screens.prependAutoChoice
import app.model.profile.ConnectionProfile

import app.stage.isConnected
import app.stage.isConnecting
import app.stage.isReconnecting
import app.stage.isStopping

import app.storage.SecureTokenStore

import app.tunnel.TunnelConnectionSupervisor
import app.connect.ConnectionResult
import app.state.ConnectionStateChecks

import exception.ActiveProfile
import exception.DetailedStateException
import exception.ProfileConfig
import exception.StateException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import remote.v2.V2OtpRequest

import site.elrivan.marktunnel.R

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException
import kotlinx.coroutines.flow.Flow

/**
 * Each emission of manageVpnSignal makes the account be read again. communicationClient receives
 * every location the user picks or connects with, and onCooldownChanged receives each cooldown
 * length exactly as it was passed to startCooldown, before clamping.
 */
class SignInViewModel internal constructor(
    private val sessionClient: AuthSession,
    private val accountRepository: ApiGateway,
    private val runtimeCoordinator: RouteConnector,
    private val connectionController: TunnelConnectionSupervisor,
    private val tunnelService: AsyncStepLambda,
    initialLocation: ActiveProfile,
    private val communicationClient: (ActiveProfile) -> Unit,
    manageVpnSignal: Flow<*>,
    private val initialTransitionDelay: StartupCheck,
    private val currentCooldownSeconds: TunnelStateCollector,
    initialCooldownSeconds: Int,
    private val onCooldownChanged: (Int) -> Unit,
) : ViewModel() {

    /**
     * sessionAvailable reflects the credentials stored at construction. isSessionLoading is only
     * cleared later, by the init branch, applyAccount, applyError or logout.
     */
    private val mutableState = MutableStateFlow(
        ManagedVpnUiState(
            sessionAvailable = sessionClient.hasCredentials(),
            selectedLocation = initialLocation,
        )
    )
    val uiState: StateFlow<ManagedVpnUiState> = mutableState.asStateFlow()

    /**
     * Deadline-based: submitAuth and requestCode refuse to start while remainingSeconds() is above
     * zero, and startCooldown moves the deadline.
     */
    private val cooldownTimer = CooldownTimer()

    /**
     * The running connect coroutine. It is cancelled before a new one starts and by stopConnection
     * and onCleared, so only one connect writes state at a time.
     */
    private var connectJob: Job? = null
    /**
     * The one-second tick loop started by startCooldown. It is replaced on every call, so there is
     * never more than one loop per ViewModel.
     */
    private var timerJob: Job? = null
    private var refreshJob: Job? = null

    init {
        // Runs first so that a wait carried over from an earlier screen applies from the start;
        // onCooldownChanged is called with the same value.
        startCooldown(initialCooldownSeconds)

        // Collection lasts as long as viewModelScope, and every signal launches its own
        // refreshSession.
        viewModelScope.launch {
            manageVpnSignal.collect { refreshSession() }
        }

        viewModelScope.launch {
            // Launched on its own so that, if supervision suspends for long, the collectors below
            // are not held up.
            connectionController.startSupervision()
        }

        viewModelScope.launch {
            connectionController.connectionState.collect { stage ->
                // The connected location is forgotten once the tunnel is down.
                val down = ConnectionStateChecks.isDisconnected(stage.stage) || ConnectionStateChecks.isFailed(stage.stage)
                mutableState.update { it.copy(connectionStage = stage, connectedLocation = it.connectedLocation.takeUnless { down }) }
            }
        }

        // With stored credentials the account is read; without them the loading flag drops at once
        // so the signed-out form can show.
        if (sessionClient.hasCredentials()) refreshSession()
        else mutableState.update { it.copy(isSessionLoading = false) }

        viewModelScope.launch {
            // Also launched separately, so the constructor returns without waiting for the
            // setting.
            runtimeCoordinator.initializeTransitionDelaySetting(initialTransitionDelay)
        }
    }

    /**
     * The remaining collectors and the tick loop end with viewModelScope itself.
     */
    override fun onCleared() {
        refreshJob?.cancel()
        connectJob?.cancel()
    }

    fun clearError() = mutableState.update { it.copy(errorMessage = null) }

    /**
     * The guards run in order: a running operation, a connection change in progress, then an
     * existing connection unless force is set. Example: connected with force=false returns without
     * change; selectLocation passes true to reconnect through a new location.
     */
    fun connectIfNeeded(force: Boolean) {
        val before = mutableState.value
        if (before.operationInProgress) return
        if (isInProgress(before.connectionStage)) return
        if (isConnected(before.connectionStage) && !force) return

        // An unavailable selection shows the route/subscription error and starts nothing.
        if (!before.isSelectedLocationAvailable) {
            mutableState.update { it.copy(errorMessage = ErrorMessage(R.string.v3_error_route_or_subscription)) }
            return
        }

        val selectedLocation = before.selectedLocation
        // The callback gets the location before the connect starts, and the connect prompt is
        // hidden even if the connect later fails.
        communicationClient(selectedLocation)
        mutableState.update { it.copy(connectPromptVisible = false) }

        connectJob?.cancel()

        // Set before launching, so a second call made before the coroutine runs already returns at
        // the first guard.
        mutableState.update { it.copy(operationInProgress = true, connectionFailed = false) }

        connectJob = viewModelScope.launch {
            try {
                // Only a ConnectionResult records the reached location; any other result leaves
                // connectedLocation untouched.
                val result = tunnelService(selectedLocation)
                // The location the connect reached, which home names while connected.
                if (result is ConnectionResult) mutableState.update { it.copy(connectedLocation = result.location) }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is not shown as an error; the finally block still
                // runs.
                throw e
            } catch (e: Throwable) {
                applyError(e)
            } finally {
                // Runs on success, failure and cancellation alike, so this job never leaves the
                // busy flag set.
                mutableState.update { it.copy(operationInProgress = false) }
            }
        }
    }

    /**
     * The coordinator's pending transition is cancelled before any check, even when nothing else
     * turns out to need stopping.
     */
    fun stopConnection() {
        runtimeCoordinator.transitionJob?.cancel()

        val before = mutableState.value
        val stage = before.connectionStage
        if (isStopping(stage)) return

        val attemptActive = isConnecting(stage) || isReconnecting(stage)
        // There is work when connected, when a reached location is remembered, when an attempt is
        // active or when a connect job exists. Example: idle stage, connectedLocation null and
        // connectJob null return without calling the supervisor.
        val hasWork = isConnected(stage) ||
            before.connectedLocation != null ||
            attemptActive ||
            connectJob != null
        if (!hasWork) return

        // Cancelling the connect makes its finally block clear operationInProgress.
        connectJob?.cancel()
        connectJob = null

        viewModelScope.launch {
            connectionController.stopTunnel()
        }
    }

    /**
     * Overlapping calls are not cancelled, so whichever read finishes last writes state.
     */
    fun refreshSession() {
        viewModelScope.launch {
            runCatching {
                accountRepository.fetchSessionSnapshot()
            }.onSuccess { snapshot ->
                applyAccount(snapshot)
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // applyError may also sign the user out, on an expired session or on a 401 while
                // authenticated.
                applyError(throwable)
            }
        }
    }

    /**
     * Bumping the counter makes every in-flight auth response be dropped, and the pending
     * registration, recovery and TOTP data is cleared with it.
     */
    fun resetPending() {
        requestCounter++
        mutableState.update {
            it.copy(
                registerData = null,
                recipientId = null,
                recoveryCodes = null,
                challengeToken = null,
                loginTotp = "",
            )
        }
    }

    /**
     * type "register" adds phone and credential rules; any other value is treated as a login.
     */
    fun submitAuth(type: String) {
        val local = mutableState.value
        val password = local.password
        if (local.operationInProgress || cooldownTimer.remainingSeconds() > 0) return

        val sanitizedId = local.recipient.trim()
        val isValidEmail = sanitizedId.contains('@') && sanitizedId.substringAfter('@').contains('.')
        // A phone number is accepted when it has 8 to 15 digits.
        val digits = sanitizedId.filter { it.isDigit() }
        // Non-digits are ignored when counting. Example: "+49 (170) 123-4567" keeps 13 digits and
        // passes.
        val isValidPhone = digits.length in 8..15

        if (!isValidEmail && !isValidPhone) {
            mutableState.update { it.copy(errorMessage = ErrorMessage(R.string.v3_error_invalid_recipient)) }
            return
        }

        if (type == "register") {
            if (!isValidPhone || isValidEmail) {
                mutableState.update { it.copy(errorMessage = ErrorMessage(R.string.v3_error_register_phone)) }
                return
            }
            
            // Login needs at least 3 characters and the password at least 12; the repeat check
            // comes only after both pass.
            if (local.login.length < 3 || password.length < 12) {
                mutableState.update { it.copy(errorMessage = ErrorMessage(R.string.v3_error_credentials_minimum)) }
                return
            }
            
            if (password != local.repeatPassword) {
                mutableState.update { it.copy(errorMessage = ErrorMessage(R.string.v3_error_password_mismatch)) }
                return
            }
        }

        // The captured token lets each response check that no newer request or reset has happened
        // since.
        requestCounter++
        val token = requestCounter
        mutableState.update { it.copy(operationInProgress = true) }

        viewModelScope.launch {
            runCatching {
                // Registration sends only the id. Login sends the id and the password from the
                // snapshot taken at the start, not anything typed afterwards.
                if (type == "register") accountRepository.register(sanitizedId)
                else accountRepository.retrieveLoginSession(
                    recipientId = sanitizedId,
                    password = local.password,
                )
            }.onSuccess {
                if (requestCounter != token) return@onSuccess
                // On success only the busy flag and the error are cleared here; this method does
                // not read the account itself.
                mutableState.update { it.copy(operationInProgress = false, errorMessage = null) }
            }.onFailure { throwable ->
                if (requestCounter != token) return@onFailure
                applyError(throwable)
            }
        }
    }

    /**
     * Asks for a one-time code sent to the typed e-mail or phone (the OTP request of
     * AuthRequestCoroutine): the pending challenge is kept for [verifyCode] and the server's wait
     * before another code starts the cooldown. Ignored, as [submitAuth], while a request runs or the
     * cooldown lasts; a response that a newer request has overtaken is dropped.
     */
    fun requestCode() {
        val local = mutableState.value
        if (local.operationInProgress || cooldownTimer.remainingSeconds() > 0) return
        requestCounter++
        val token = requestCounter
        mutableState.update { it.copy(operationInProgress = true, errorMessage = null) }
        viewModelScope.launch {
            runCatching {
                // The recipient is trimmed here as well, and the purpose is taken from state as it
                // was when the request started.
                sessionClient.authApi.requestOtp(
                    V2OtpRequest(
                        recipient = local.recipient.trim(),
                        purpose = local.otpPurpose,
                        installationId = (sessionClient.sessionStore.b as SecureTokenStore).getDeviceId(),
                        appVersion = "0.3.0.118",
                    ),
                )
            }.onSuccess { challenge ->
                if (requestCounter != token) return@onSuccess
                // The server's retryAfterSeconds goes through startCooldown, which clamps it to
                // 0..86400 seconds.
                startCooldown(challenge.retryAfterSeconds)
                // A code typed for an earlier challenge is not carried over.
                mutableState.update {
                    it.copy(
                        otpChallengeToken = challenge.challengeToken,
                        otpMaskedRecipient = challenge.maskedRecipient,
                        verificationCode = "",
                        operationInProgress = false,
                    )
                }
            }.onFailure { throwable ->
                if (requestCounter == token) applyError(throwable)
            }
        }
    }

    /**
     * Signs in with the typed code for the pending challenge (AuthSession.verifyOtp); a code has six
     * characters. The stored session then has the account read again (the session signal).
     */
    fun verifyCode() {
        val local = mutableState.value
        // Without a pending challenge the call does nothing at all, not even show an error.
        val challenge = local.otpChallengeToken ?: return
        if (local.operationInProgress) return
        val code = local.verificationCode.trim()
        // Only the trimmed length is checked, not that the characters are digits. Example: "12
        // 345" is six characters long and is sent.
        if (code.length != 6) {
            mutableState.update { it.copy(errorMessage = ErrorMessage(R.string.v3_error_otp_six_digits)) }
            return
        }
        requestCounter++
        val token = requestCounter
        mutableState.update { it.copy(operationInProgress = true, errorMessage = null) }
        viewModelScope.launch {
            runCatching { sessionClient.verifyOtp(challenge, code) }
                .onSuccess {
                    if (requestCounter != token) return@onSuccess
                    mutableState.update {
                        // Clearing the challenge means another verify without a new code returns
                        // at the first guard.
                        it.copy(otpChallengeToken = null, otpMaskedRecipient = null, verificationCode = "", operationInProgress = false)
                    }
                }.onFailure { throwable ->
                    if (requestCounter == token) applyError(throwable)
                }
        }
    }

    fun setCode(value: String) {
        // resetPending bumps the counter, so a response to a running request is dropped. That is
        // why the busy flag is cleared here directly.
        resetPending()
        mutableState.update { st -> st.copy(verificationCode = value, operationInProgress = false) }
    }

    fun startCooldown(seconds: Int) {
        // elapsedRealtime is monotonic, so wall-clock changes do not move the deadline. Example:
        // seconds=30 at 1,000,000 ms gives a deadline of 1,030,000 ms; -5 clamps to 0.
        cooldownTimer.deadlineMillis = SystemClock.elapsedRealtime() + seconds.coerceIn(0, 86400) * 1000L
        onCooldownChanged(seconds)
        timerJob?.cancel()
        mutableState.update { it.copy(cooldownRemainingSeconds = cooldownTimer.remainingSeconds()) }
        // The loop publishes the remaining seconds once a second and stops on the first tick where
        // they reach zero or less.
        timerJob = viewModelScope.launch {
            while (true) {
                delay(1000)
                val remaining = cooldownTimer.remainingSeconds()
                mutableState.update { it.copy(cooldownRemainingSeconds = remaining) }
                if (remaining <= 0) break
            }
        }
    }

    fun setPhone(value: String) = mutableState.update { it.copy(recipient = value) }

    fun setPassword(value: String) = mutableState.update { it.copy(password = value) }

    /**
     * Buy or renew: the payment portal's checkout for the account, which the subscription screen
     * opens once and then clears ([clearCheckoutUrl]). A failure shows the portal's error.
     */
    fun createPayment() {
        viewModelScope.launch {
            // Any failure, whatever its type, shows the portal message without going through
            // applyError, so it never signs the user out.
            runCatching { accountRepository.checkoutUrl() }
                .onSuccess { url -> mutableState.update { it.copy(checkoutUrl = url) } }
                .onFailure { mutableState.update { it.copy(errorMessage = ErrorMessage(R.string.v3_error_payment_portal)) } }
        }
    }

    fun clearCheckoutUrl() = mutableState.update { it.copy(checkoutUrl = null) }

    /**
     * Sign-out of the v2 session (SessionRefreshCoroutine.refreshSession): the tunnel is stopped,
     * the stored tokens are forgotten, and the server session is ended with the refresh token read
     * before that. The local session is cleared even when the tunnel or the server call fails; that
     * error is then shown. On success the whole state starts over, signed out.
     */
    fun logout() {
        mutableState.update { it.copy(operationInProgress = true, errorMessage = null) }
        viewModelScope.launch {
            val error = runCatching {
                // The stop failure is captured rather than thrown, so the tokens are still
                // cleared.
                val disconnectError = runCatching { connectionController.stopTunnel() }.exceptionOrNull()
                // Read before clearSession, since clearing forgets the stored token.
                val refreshToken = sessionClient.sessionStore.getRefreshToken()
                sessionClient.clearSession()
                // With no stored refresh token the server call is skipped.
                if (!refreshToken.isNullOrBlank()) {
                    sessionClient.authApi.logout("Bearer $refreshToken")
                }
                // Rethrown only after the local session is cleared, so the user ends up signed out
                // locally even when the error is shown.
                if (disconnectError != null) throw disconnectError
            }.exceptionOrNull()
            if (error == null) {
                // The whole state is replaced, which drops the account, the selection and the
                // error; isSessionLoading is false so the signed-out form shows at once.
                mutableState.value = ManagedVpnUiState(isSessionLoading = false)
            } else {
                applyError(error)
            }
        }
    }

    fun showVpnPermissionError() = mutableState.update {
        it.copy(errorMessage = ErrorMessage(R.string.v3_error_vpn_permission))
    }

    /**
     * Picks the managed location the next connect uses (AUTO lets the server pick). Ignored while
     * an operation or a connection change is running, and for a location the account does not offer
     * as available (with no account read yet, nothing can be picked). The choice is handed to the
     * location callback, which keeps it; a connected tunnel is connected again through the new one.
     */
    fun selectLocation(location: ActiveProfile) {
        val before = mutableState.value
        if (before.operationInProgress || isInProgress(before.connectionStage)) return
        val account = before.account ?: return
        if (prependAutoChoice(account.locations).none { it.location == location && it.available }) return
        communicationClient(location)
        mutableState.update { it.copy(selectedLocation = location) }
        // The stage is taken from before the change. Since the guards at the top already passed,
        // connectIfNeeded(true) goes ahead and reconnects through the new location.
        if (isConnected(before.connectionStage)) connectIfNeeded(true)
    }

    /** Shows the local profile that the connection toggle connects (the active one), or none. */
    fun showLocalProfile(profile: ConnectionProfile?) =
        mutableState.update { it.copy(localProfile = profile, localSelected = profile != null) }

    /**
     * Every pending auth field and typed password is wiped. The selection is passed through
     * resolveSelectedLocation against the new account. A payment e-mail typed by the user is kept;
     * otherwise the account's e-mail is used, or "" when it has none.
     */
    private fun applyAccount(account: ProfileConfig) {
        mutableState.update { current ->
            val selectedLocation = resolveSelectedLocation(account, current.selectedLocation)
            current.copy(
                isSessionLoading = false,
                sessionAvailable = true,
                authenticated = true,
                password = "",
                repeatPassword = "",
                paymentEmail = current.paymentEmail.ifBlank { account.email.orEmpty() },
                registerData = null,
                recipientId = null,
                recoveryCodes = null,
                challengeToken = null,
                loginTotp = "",
                pendingAuthType = null,
                authNotice = null,
                hasExistingAccount = false,
                account = account,
                selectedLocation = selectedLocation,
                operationInProgress = false,
                // An account read in after a sign-out drops the message left from the signed-out
                // state (the 401 of the read that learnt of the sign-out).
                errorMessage = current.errorMessage.takeIf { current.authenticated },
            )
        }
    }

    /**
     * A 401 while signed out, such as a wrong password at login, shows the auth-failed message but
     * leaves the session flags as they are.
     */
    private fun applyError(throwable: Throwable) {
        // A 401 only signs the user out when they were authenticated.
        val markLoggedOut = throwable is SessionExpiredException ||
            (throwable is HttpError && throwable.code == 401 && mutableState.value.authenticated)
        // The first matching branch wins, so subclasses must stay above their parents.
        // DetailedStateException comes before StateException, and UnknownHost, SocketTimeout and
        // SSL come before IOException. Example: HTTP 418 shows the server-code message with 418 as
        // its argument.
        val message = when (throwable) {
            is SessionExpiredException -> ErrorMessage(R.string.v3_error_session_expired)
            is OtpPendingException -> ErrorMessage(R.string.v3_error_otp_pending)
            is HttpError -> when (throwable.code) {
                400 -> ErrorMessage(R.string.v3_error_bad_request)
                401 -> ErrorMessage(R.string.v3_error_auth_failed)
                403 -> ErrorMessage(R.string.v3_error_access_forbidden)
                404 -> ErrorMessage(R.string.v3_error_account_not_found)
                409 -> ErrorMessage(R.string.v3_error_confirmation_pending)
                410 -> ErrorMessage(R.string.v3_error_otp_expired)
                422 -> ErrorMessage(R.string.v3_error_unprocessable)
                429 -> ErrorMessage(R.string.v3_error_rate_limit)
                503 -> ErrorMessage(R.string.v3_error_verification_unavailable)
                else -> ErrorMessage(R.string.v3_error_server_code, listOf(throwable.code))
            }
            is DetailedStateException -> ErrorMessage(R.string.v3_error_connection_budget_exceeded)
            is StateException -> ErrorMessage(R.string.v3_error_route_unavailable)
            is UnknownHostException -> ErrorMessage(R.string.v3_error_host_unreachable)
            is SocketTimeoutException -> ErrorMessage(R.string.v3_error_timeout)
            is SSLException -> ErrorMessage(R.string.v3_error_ssl)
            is IOException -> ErrorMessage(R.string.v3_error_network_lost)
            else -> ErrorMessage(R.string.v3_error_generic)
        }
        // The loading and busy flags and operationType are always cleared. Only a sign-out drops
        // the account and both session flags.
        mutableState.update { snapshot ->
            snapshot.copy(
                isSessionLoading = false,
                sessionAvailable = if (markLoggedOut) false else snapshot.sessionAvailable,
                authenticated = if (markLoggedOut) false else snapshot.authenticated,
                account = if (markLoggedOut) null else snapshot.account,
                operationInProgress = false,
                operationType = null,
                errorMessage = message,
            )
        }
    }

    /**
     * Incremented by every auth request and by resetPending; each response compares it with the
     * value captured at launch. viewModelScope runs on the main dispatcher, so it is read and
     * written from one thread as long as callers use the main thread.
     */
    private var requestCounter = 0L
}
