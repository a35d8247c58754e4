package app.recovery

/**
 * What the home content shows: a stored local profile (and whether local mode is on), the
 * sign-in and account state, loading, and the last error.
 */
data class HomeUiState(
    val localProfile: LocalProfile? = null,
    val isLocalMode: Boolean = false,
    val isSignedIn: Boolean = false,
    val isLoading: Boolean = false,
    val account: Any? = null,
    val isConnected: Boolean = false,
    val error: Throwable? = null,
) {
    /** A profile imported by the user, connected without an account. */
    data class LocalProfile(val name: String)

    /** A failed connect can be tried again while the tunnel is down. */
    fun canRetryConnection(): Boolean = error != null && !isConnected
}
