package androidx.lifecycle

import app.storage.SecureTokenStore
import remote.v2.V2TokenPair

/**
 * The v2 session's token store (AuthSession's sessionStore), kept in the secure token store [b]
 * under the v2 keys that SessionManager.clearSession also removes.
 */
class j0(@JvmField val b: Any?) {
    private val store: SecureTokenStore get() = b as SecureTokenStore

    /** The stored v2 access token, or null. */
    fun c(): String? = store.prefs.getString("v2_access_token", null)

    /** The stored v2 refresh token, or null. */
    fun o(): String? = store.prefs.getString("v2_refresh_token", null)

    /** The stored v2 refresh token, or null (the sign-out's name). */
    fun getRefreshToken(): String? = o()

    /** Forgets the v2 session: both tokens and their expiry times. */
    fun h() {
        store.prefs.edit()
            .remove("v2_access_token")
            .remove("v2_refresh_token")
            .remove("v2_access_expires_at")
            .remove("v2_refresh_expires_at")
            .apply()
    }

    /** Stores a new v2 token pair with its expiry times. */
    fun p(pair: V2TokenPair) {
        store.prefs.edit()
            .putString("v2_access_token", pair.accessToken)
            .putString("v2_refresh_token", pair.refreshToken)
            .putString("v2_access_expires_at", pair.accessExpiresAt)
            .putString("v2_refresh_expires_at", pair.refreshExpiresAt)
            .apply()
    }
}
