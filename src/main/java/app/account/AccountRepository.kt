/*
 * Turns remote authentication calls into app-level challenge and connection objects and keeps the
 * local session in step with them. Three sign-in paths (native challenge exchange, password login
 * and phone-call verification) end the same way: they store the returned session, notify
 * ConnectionStateChecks of the account and connection change, then map the response with
 * ConnectionMapper. startAuth and startPhoneCallAuthorization return a challengeId that the
 * matching exchange call later takes as input. SessionManager and the profile repository are the
 * shared state that every session change touches, and logout resets them locally even when the
 * server call fails.
 */
package app.account

import android.content.Context
import app.connection.ConnectionMapper
import app.mapping.ProfileRepository
import app.status.ConnectionStateChecks
import data.remote.ApiService
import data.remote.LogoutRequest
import data.remote.exchangeNativeAuth
import data.remote.me
import data.remote.NativeAuthExchangeRequest
import data.remote.NativeAuthStartRequest
import data.remote.PasswordLoginRequest
import data.remote.PhoneCallStartRequest
import data.remote.PhoneCallVerifyRequest
import data.remote.SessionResponse

class AccountRepository(
    context: Context,
    val api: ApiService,
    val sessionManager: SessionManager,
    val tunnelProfileRepository: ProfileRepository
) {
    /**
     * Only the application context is kept, so the repository does not hold on to a shorter-lived
     * context such as an Activity.
     */
    val appContext: Context = context.applicationContext

    /**
     * Every sign-in path saves with rememberAccount set to true, then calls syncProfiles with an
     * empty list, the same call logout makes after clearing.
     */
    suspend fun storeSession(session: SessionResponse) {
        sessionManager.saveSession(session, rememberAccount = true)
        tunnelProfileRepository.syncProfiles(emptyList())
    }

    /**
     * Links the challenge first and only then reads me, so the saved server config reflects the
     * state after linking; if either call throws, saveServerConfig never runs.
     */
    suspend fun authenticate(challengeId: String) {
        sessionManager.withAuth { bearer -> api.linkNativeAuth(bearer, challengeId) }
        val me = sessionManager.withAuth { bearer -> api.me(bearer) }
        sessionManager.saveServerConfig(me.user, me.subscription, me.profiles)
    }

    /**
     * Copies the start response field by field into the app challenge; pollIntervalMs and
     * expiresAt pass through unchanged for the caller to act on.
     */
    suspend fun startAuth(
        deviceId: String,
        appVersion: String,
        platform: String
    ): app.vpn2.NativeAuthChallenge {
        val response = api.startNativeAuth(
            NativeAuthStartRequest(
                deviceId = deviceId,
                appVersion = appVersion,
                platform = platform
            )
        )
        return app.vpn2.NativeAuthChallenge(
            challengeId = response.challengeId,
            botUsername = response.botUsername,
            startParameter = response.startParameter,
            telegramDeepLink = response.telegramDeepLink,
            telegramWebLink = response.telegramWebLink,
            expiresAt = response.expiresAt,
            pollIntervalMs = response.pollIntervalMs,
            message = response.message
        )
    }

    /**
     * Status matching ignores case, so "Confirmed" maps to CONFIRMED; any text outside the four
     * known values maps to UNKNOWN instead of throwing.
     */
    suspend fun getChallenge(challengeId: String): app.vpn2.NativeAuthChallengeStatus {
        val response = api.getNativeChallenge(challengeId)
        return app.vpn2.NativeAuthChallengeStatus(
            challengeId = response.challengeId,
            status = when (response.status.lowercase()) {
                "confirmed" -> app.vpn2.ChallengeStatus.CONFIRMED
                "mismatch" -> app.vpn2.ChallengeStatus.MISMATCH
                "expired" -> app.vpn2.ChallengeStatus.EXPIRED
                "pending" -> app.vpn2.ChallengeStatus.PENDING
                else -> app.vpn2.ChallengeStatus.UNKNOWN
            },
            expiresAt = response.expiresAt,
            verifiedTelegramId = response.verifiedTelegramId,
            message = response.message
        )
    }

    suspend fun exchangeNativeAuthChallenge(
        challengeId: String,
        deviceId: String,
        appVersion: String,
        platform: String
    ): app.vpn2.VpnConnection {
        val response = api.exchangeNativeAuth(
            NativeAuthExchangeRequest(
                challengeId = challengeId,
                deviceId = deviceId,
                appVersion = appVersion,
                platform = platform
            )
        )
        // The session is stored before the state checks are notified and before mapping, so if the
        // exchange request throws, nothing is saved and no notification fires.
        storeSession(response)
        ConnectionStateChecks.onAccountChanged(appContext)
        ConnectionStateChecks.onConnectionChanged(appContext)
        return ConnectionMapper.toConnection(response)
    }

    suspend fun login(
        login: String,
        password: String,
        deviceId: String,
        appVersion: String,
        platform: String
    ): app.vpn2.VpnConnection {
        val response = api.login(
            PasswordLoginRequest(
                login = login,
                password = password,
                deviceId = deviceId,
                appVersion = appVersion,
                platform = platform
            )
        )
        // Same store, notify, map order as the native exchange; the password is sent only in the
        // request body and is not kept here.
        storeSession(response)
        ConnectionStateChecks.onAccountChanged(appContext)
        ConnectionStateChecks.onConnectionChanged(appContext)
        return ConnectionMapper.toConnection(response)
    }

    suspend fun exchangePhoneCallChallenge(
        challengeId: String,
        deviceId: String,
        appVersion: String,
        platform: String
    ): app.vpn2.VpnConnection {
        val response = api.verifyPhoneCall(
            PhoneCallVerifyRequest(
                challengeId = challengeId,
                deviceId = deviceId,
                appVersion = appVersion,
                platform = platform
            )
        )
        // Mirrors the other two sign-in paths, so all three leave the session and state checks in
        // the same condition.
        storeSession(response)
        ConnectionStateChecks.onAccountChanged(appContext)
        ConnectionStateChecks.onConnectionChanged(appContext)
        return ConnectionMapper.toConnection(response)
    }

    /**
     * Returns the challenge without touching the session; only exchangePhoneCallChallenge stores
     * one.
     */
    suspend fun startPhoneCallAuthorization(phone: String): app.vpn2.PhoneCallChallenge {
        val response = api.startPhoneCall(PhoneCallStartRequest(phone = phone))
        return app.vpn2.PhoneCallChallenge(
            challengeId = response.challengeId,
            callPhone = response.callPhone,
            expiresInSeconds = response.expiresInSeconds,
            callPhonePretty = response.callPhonePretty
        )
    }

    suspend fun logout() {
        // Server-side logout is best effort; the local session is cleared regardless.
        runCatching {
            // Both tokens are read inside runCatching, so a failure while reading them is
            // swallowed along with any network error.
            val bearer = sessionManager.tokenStore.getAccessToken()?.let { token -> "Bearer $token" }.orEmpty()
            api.logout(bearer, LogoutRequest(sessionManager.tokenStore.getRefreshToken()))
        }
        // Runs whatever the outcome of the server call, followed by the same empty profile sync
        // that storeSession performs.
        sessionManager.clearSession()
        tunnelProfileRepository.syncProfiles(emptyList())
    }
}
