package app.tunnel.sync

/**
 * What the login screen calls once a sign-in has stored a session: pulls the account's access into
 * the tunnel profiles. The container hands it the sync to run, [AccountAccessSync.syncProfiles]
 * where that is built; forceRemoteFetch skips the sync's throttle.
 */
class AccountAccessSyncCoordinator(private val sync: suspend (forceRemoteFetch: Boolean) -> Any?) {
    suspend fun syncProfiles(forceRemoteFetch: Boolean): Any? = sync(forceRemoteFetch)
}
