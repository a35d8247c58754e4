/*
 * Handles one signed-in session. Login, Telegram token exchange and OTP verification each get a
 * V2TokenPair and pass it to applySession, which stores it through sessionStore and publishes true
 * on authStateFlow. Each operation captures a version counter when it starts and rejects its own
 * result if the account changed meanwhile. executeWithToken wraps authorized calls and refreshes
 * once on a 401, while refreshMutex lets only one refresh run at a time.
 */
package app.account

import androidx.lifecycle.j0
import app.di.DataFactory
import app.storage.SecureTokenStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import remote.v2.RefreshRequest
import remote.v2.V2AuthApi
import remote.v2.V2AuthClient
import remote.v2.V2LoginRequest
import remote.v2.V2OtpVerifyRequest
import remote.v2.V2TelegramAuthExchangeRequest
import remote.v2.V2TokenPair

class AuthSession(
    api: V2AuthClient,
    val sessionStore: j0,
    private val onSignedOut: DataFactory,
    providerSwitch: Any?,
) {
    val authApi: V2AuthApi = api
    /**
     * Guards version, the store writes and authState together, so a version check and the change
     * it protects happen as one step.
     */
    private val lock = Any()
    private val refreshMutex = Mutex()
    private val authState = MutableStateFlow(hasCredentials())

    /**
     * Volatile because operations read it without the lock when capturing their start value; every
     * increment happens inside synchronized(lock).
     */
    @Volatile
    private var version = 0L

    val authStateFlow: StateFlow<Boolean> = authState.asStateFlow()

    fun hasCredentials(): Boolean = !sessionStore.c().isNullOrBlank() || !sessionStore.o().isNullOrBlank()

    suspend fun login(login: String, password: String): V2TokenPair {
        val startedVersion = version
        val pair = authApi.login(
            V2LoginRequest(
                login = login,
                password = password,
                deviceId = (sessionStore.b as SecureTokenStore).readMountKeyOrNull(),
                appVersion = "0.3.0.118",
            ),
        )
        applySession(pair, startedVersion, clearOnIdentityChange = false)
        return pair
    }

    suspend fun requestOtp(loginToken: String): V2TokenPair {
        val startedVersion = version
        val pair = authApi.exchangeTelegramToken(
            V2TelegramAuthExchangeRequest(
                loginToken = loginToken,
                deviceId = (sessionStore.b as SecureTokenStore).readMountKeyOrNull(),
                appVersion = "0.3.0.118",
            ),
        )
        applySession(pair, startedVersion, clearOnIdentityChange = false)
        return pair
    }

    suspend fun verifyOtp(challengeToken: String, code: String): V2TokenPair {
        val startedVersion = version
        val response = authApi.verifyOtp(
            V2OtpVerifyRequest(
                challengeToken = challengeToken,
                code = code,
                deviceId = (sessionStore.b as SecureTokenStore).readMountKeyOrNull(),
                appVersion = "0.3.0.118",
            ),
        )
        // Any status other than "approved" throws before tokens are read, leaving the stored
        // session untouched.
        if (response.status != "approved") throw OtpPendingException("OTP verification is pending.")
        // Both tokens are required; a missing token type falls back to "bearer" and missing expiry
        // times become empty strings.
        val pair = V2TokenPair(
            accessToken = response.accessToken ?: throw AuthException("Missing access token."),
            refreshToken = response.refreshToken ?: throw AuthException("Missing refresh token."),
            tokenType = response.token_type ?: "bearer",
            accessExpiresAt = response.access_expires_at.orEmpty(),
            refreshExpiresAt = response.refresh_expires_at.orEmpty(),
        )
        applySession(pair, startedVersion, clearOnIdentityChange = false)
        return pair
    }

    suspend fun refreshSession(previousAccessToken: String?): V2TokenPair = refreshMutex.withLock {
        val startedVersion = version
        val currentAccess = sessionStore.c()
        // Another caller already replaced the token that failed; reuse the stored one.
        if (previousAccessToken != null && !currentAccess.isNullOrBlank() && currentAccess != previousAccessToken) {
            // Example: two calls fail with token A; the first refreshes and stores B, the second
            // sees c() return B, which differs from A, and returns B without a network call.
            authState.value = true
            return@withLock V2TokenPair(currentAccess, sessionStore.o().orEmpty(), "bearer", "", "")
        }
        val refreshToken = sessionStore.o()

        if (refreshToken == null) {
            clearSession()
            throw AuthException("No refresh token is available.")
        }

        val pair = try {
            authApi.refresh(
                RefreshRequest(
                    refreshToken = refreshToken,
                    deviceId = (sessionStore.b as SecureTokenStore).readMountKeyOrNull(),
                    appVersion = "0.3.0.118",
                ),
            )
        } catch (error: HttpException) {
            // A 401 wipes the session only if no login or sign-out happened since this refresh
            // began; otherwise the error passes through so a newer session survives.
            if (error.code() == 401 && startedVersion == version) {
                clearSession()
                throw AuthException("Сессия ACMEAPP больше не действительна.", error)
            }
            throw error
        }
        // Passing true keeps the version and skips onSignedOut, so callers that captured the
        // version before the refresh stay valid.
        applySession(pair, startedVersion, clearOnIdentityChange = true)
        pair
    }

    suspend fun <T> executeWithToken(work: suspend (String) -> T): T {
        val startedVersion = version
        val current = sessionStore.c()
        // If c() returns null, a refresh runs first; any non-null value is used as is.
        val token = current ?: refreshSession(null).accessToken
        return try {
            val result = work("Bearer $token")
            synchronized(lock) {
                // A result is discarded with AuthException if the account was replaced or cleared
                // while work ran.
                if (startedVersion != version || !hasCredentials()) throw AuthException("The account changed during the operation.")
            }
            result
        } catch (error: HttpException) {
            if (error.code() != 401) throw error
            synchronized(lock) {
                // Checked before refreshing, so a 401 for an account that was replaced or cleared
                // meanwhile throws instead of refreshing the current session.
                if (startedVersion != version || !hasCredentials()) throw AuthException("The account changed during the operation.")
            }
            // Passing the failed token lets refreshSession reuse a token another caller already
            // obtained.
            val refreshed = refreshSession(token)
            try {
                val result = work("Bearer ${refreshed.accessToken}")
                synchronized(lock) {
                    if (startedVersion != version || !hasCredentials()) throw AuthException("The account changed during the operation.")
                }
                result
            } catch (refreshError: HttpException) {
                // The retry happens once; a second 401 under the same version clears the session.
                if (refreshError.code() == 401 && startedVersion == version) clearSession()
                throw refreshError
            }
        }
    }

    fun clearSession() {
        synchronized(lock) {
            version += 1L
            sessionStore.h()
            authState.value = false
            onSignedOut()
        }
    }

    // A refreshed token keeps the current account; any other new session resets it and starts a new version.
    private fun applySession(pair: V2TokenPair, expectedVersion: Long, clearOnIdentityChange: Boolean) {
        synchronized(lock) {
            // Example: login captures version 3, the user signs out (version 4) before the
            // response arrives, so the response is rejected instead of restoring the session.
            if (expectedVersion != version) throw AuthException("A newer account operation superseded this response.")
            // New sign-ins run onSignedOut and start a new version, invalidating operations begun
            // under the previous account.
            if (!clearOnIdentityChange) {
                onSignedOut()
                version += 1L
            }
            sessionStore.p(pair)
            authState.value = true
        }
    }
}
