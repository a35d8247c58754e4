/*
 * Keeps the signed-in session: tokens in a secure preference store, plus user, subscription and
 * profile rows written through the DAO. saveSession writes tokens and then passes the user,
 * subscription and profiles to saveServerConfig. clearSession wipes both stores and then runs the
 * onSessionCleared callback. withAuth gives a request block a Bearer header and calls
 * refreshSession when no token is stored or the block fails with 401. refreshSession holds
 * refreshLock, so only one refresh runs at a time, and every preference edit goes through
 * writeTokenStore.
 */
package app.account

import android.content.SharedPreferences
import android.util.Log
import app.crashreport.CrashDiagnostics
import app.data.dao.DeleteNotInTask
import app.data.dao.StatementExecutor
import app.data.dao.SubscriptionEntity
import app.data.dao.TransactionTask
import app.data.dao.UserEntity
import app.data.dao.VpnDao
import app.mapping.ConnectionMapper
import app.network.HttpError
import app.network.networkInfo
import app.storage.SecureTokenStore
import app.vpn2.AuthMode
import data.remote.ApiService
import data.remote.RefreshTokenRequest
import data.remote.SessionResponse
import data.remote.SubscriptionDto
import data.remote.UserDto
import data.remote.VpnProfileDto
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import t4.b_2

class SessionManager(
    val api: ApiService,
    val tokenStore: SecureTokenStore,
    val userDao: VpnDao,
    serverSelection: Any?,
    val onSessionCleared: suspend () -> Any?,
) {
    /**
     * Held for the whole of refreshSession, so concurrent callers queue. A caller that waits reads
     * tokenStore.refreshToken only after the previous holder has saved its response, so it sends
     * the newest stored token.
     */
    val refreshLock = Mutex()

    // Applies an edit to the secure token store; on failure the encrypted preferences
    // are reset and the edit is tried once more.
    private inline fun writeTokenStore(action: String, changes: SharedPreferences.Editor.() -> Unit) {
        // changes is applied to a fresh editor on each attempt, so the lambda runs twice when the
        // first attempt fails, and each run builds the edit from scratch.
        val result = runCatching {
            val editor = tokenStore.prefs.edit()
            editor.changes()
            editor.apply()
        }
        if (result.isFailure) {
            Log.w(
                "SecureTokenStore",
                "Secure token store failed to $action. Resetting encrypted preferences.",
                result.exceptionOrNull(),
            )
            result.exceptionOrNull()?.let { CrashDiagnostics.report("SecureTokenStore.$action", it) }
            // The reset comes before the second attempt, so the retry edits the reset preferences.
            // If the retry also fails it is only logged and reported, and the caller carries on as
            // though the write went through.
            tokenStore.resetEncryptedPreferences()
            runCatching {
                val editor = tokenStore.prefs.edit()
                editor.changes()
                editor.apply()
            }.exceptionOrNull()?.let { error ->
                Log.e("SecureTokenStore", "Secure token store failed to $action after recovery.", error)
                CrashDiagnostics.report("SecureTokenStore.$action.afterRecovery", error)
            }
        }
    }

    suspend fun clearSession() {
        // Wipe stored tokens and server selection, then reset the local database rows
        writeTokenStore("clear token store") {
            remove("access_token")
            remove("refresh_token")
            remove("v2_access_token")
            remove("v2_refresh_token")
            remove("v2_access_expires_at")
            remove("v2_refresh_expires_at")
            remove("selected_server_id")
            remove("selected_server_auto_mode")
            remove("last_notified_news_id")
            remove("last_runtime_config")
        }
        // Removing selected_server_auto_mode only changes storage, so the in-memory mode is set as
        // well and observers of serverModeState see AUTO at once.
        tokenStore.serverModeState.value = AuthMode.AUTO
        b_2.d(userDao.db, StatementExecutor(userDao, 5))
        b_2.d(userDao.db, StatementExecutor(userDao, 4))
        b_2.d(userDao.db, StatementExecutor(userDao, 3))
        b_2.d(userDao.db, StatementExecutor(userDao, 2))
        b_2.d(userDao.db, StatementExecutor(userDao, 1))
        // Runs only after the token store edit and all five executor calls above have returned, in
        // the order 5, 4, 3, 2, 1.
        onSessionCleared.invoke()
    }

    suspend fun saveServerConfig(
        user: UserDto,
        subscription: SubscriptionDto?,
        profiles: List<VpnProfileDto>,
    ) {
        // Executors 1, 2 and 3 run before any insert below, one b_2.d call each.
        b_2.d(userDao.db, StatementExecutor(userDao, 1))
        b_2.d(userDao.db, StatementExecutor(userDao, 2))
        b_2.d(userDao.db, StatementExecutor(userDao, 3))
        b_2.d(
            userDao.db,
            TransactionTask(
                3,
                userDao,
                UserEntity(
                    userId = user.id,
                    login = user.login,
                    telegramId = user.telegramId,
                    telegramLinked = user.telegramLinked,
                    isAdmin = user.isAdmin,
                    username = user.username,
                    fullName = user.fullName,
                    mustChangePassword = user.mustChangePassword,
                ),
            ),
        )

        // A null subscription skips this task, so no subscription row is written here.
        subscription?.let {
            b_2.d(
                userDao.db,
                TransactionTask(
                    4,
                    userDao,
                    SubscriptionEntity(
                        userId = user.id,
                        status = it.status,
                        planName = it.planName,
                        expiresAt = it.expiresAt,
                        expiresAtLabel = it.expiresAtLabel,
                        daysLeft = it.daysLeft,
                        supportLink = it.paymentUrl,
                    ),
                ),
            )
        }

        // An empty profile list skips DeleteNotInTask entirely. Otherwise, for example, three DTOs
        // become three entities through ConnectionMapper.toEntity, passed together in one task.
        if (profiles.isNotEmpty()) {
            val entities = profiles.map { ConnectionMapper.toEntity(it) }
            b_2.d(userDao.db, DeleteNotInTask(userDao, entities, 0))
        }
    }

    suspend fun saveSession(session: SessionResponse, isNewUser: Boolean) {
        // Only write tokens that actually changed
        val access = session.accessToken
        if (tokenStore.accessToken != access) {
            writeTokenStore("save access token") {
                putString("access_token", access)
            }
        }

        val refresh = session.refreshToken
        if (tokenStore.refreshToken != refresh) {
            writeTokenStore("save refresh token") {
                putString("refresh_token", refresh)
            }
        }

        // For a new user, the server selection, mode and news id are reset and executors 5 and 4
        // run. saveServerConfig then runs 1 to 3, giving the order 5, 4, 1, 2, 3.
        if (isNewUser) {
            writeTokenStore("save server selection") {
                putString("selected_server_id", null)
                putBoolean("selected_server_auto_mode", true)
            }
            tokenStore.serverModeState.value = AuthMode.AUTO
            tokenStore.saveLastNotifiedNewsId(0)

            b_2.d(userDao.db, StatementExecutor(userDao, 5))
            b_2.d(userDao.db, StatementExecutor(userDao, 4))
        }

        saveServerConfig(session.user, session.subscription, session.profiles)
    }

    suspend fun refreshSession(): SessionResponse? {
        return refreshLock.withLock {
            // With no stored refresh token, null is returned without a network call, and withAuth
            // treats that null as no session.
            val refreshToken = tokenStore.refreshToken ?: return@withLock null
            try {
                val refreshResponse =
                    api.refreshAuth(
                        RefreshTokenRequest(
                            refreshToken = refreshToken,
                            deviceId = tokenStore.deviceId,
                            appVersion = "0.3.0.118",
                        )
                    )
                // isNewUser is false here, so server selection and news id are kept. saveSession
                // and clearSession take no lock, so calling them while refreshLock is held does
                // not block.
                saveSession(refreshResponse, isNewUser = false)
                refreshResponse
            } catch (error: HttpError) {
                // Only networkInfo 401 ends the session, by running clearSession and returning
                // null. Any other HttpError is rethrown, and withLock still releases the lock.
                if (error.networkInfo == 401) {
                    clearSession()
                    null
                } else {
                    throw error
                }
            }
        }
    }

    suspend fun <T> withAuth(block: suspend (String) -> T): T {
        val token = tokenStore.accessToken
        // A null or blank token goes straight to refreshSession rather than sending an empty
        // header.
        if (token.isNullOrBlank()) {
            val refreshedSession = refreshSession()
            if (refreshedSession != null) {
                // Example: a refreshed accessToken of abc gives block the string Bearer abc.
                return block("Bearer ${refreshedSession.accessToken}")
            }
            throw IllegalStateException("No active session. Please sign in again.")
        }

        // block can run twice: first with the stored token, then after a 401 with the refreshed
        // one. The retry sits outside this try, so an error from it propagates unchanged.
        return try {
            block("Bearer $token")
        } catch (error: HttpError) {
            if (error.networkInfo == 401) {
                val refreshedSession = refreshSession()
                if (refreshedSession != null) {
                    return block("Bearer ${refreshedSession.accessToken}")
                }
                throw IllegalStateException("Session expired. Please sign in again.")
            }
            throw error
        }
    }
}
