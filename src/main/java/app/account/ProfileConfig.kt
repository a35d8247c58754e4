package app.account

/**
 * The signed-in account as the managed connector checks it: the session's authorized calls (the v2
 * [authSession]'s when it holds a session, else the login route's [sessionManager]'s), whether
 * someone is signed in, and a generation that changes whenever the account signs out, so work begun
 * for one account is not applied to the next. [lock] guards the checks that must see one
 * generation.
 */
class ProfileConfig(private val sessionManager: SessionManager, private val authSession: AuthSession) {
    val lock = Any()

    @Volatile
    var generation: Long = 0L
        private set

    fun isSignedIn(): Boolean = authSession.hasCredentials() || !sessionManager.tokenStore.accessToken.isNullOrBlank()

    /** Runs [block] with the access token, refreshed once when the backend answers 401. */
    suspend fun <T> withAuth(block: suspend (String) -> T): T =
        if (authSession.hasCredentials()) authSession.executeWithToken(block) else sessionManager.withAuth(block)

    /** Called when the session is cleared: a new generation begins. */
    fun onSignedOut() {
        synchronized(lock) { generation += 1 }
    }
}
