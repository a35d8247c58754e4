package app.storage

/*
 * The names the account and sign-in classes read the secure store by.
 */

fun SecureTokenStore.getAccessToken(): String? = accessToken

fun SecureTokenStore.getRefreshToken(): String? = refreshToken

fun SecureTokenStore.getDeviceId(): String = deviceId

/** Deletes and reopens the encrypted store after a failed edit. */
fun SecureTokenStore.resetEncryptedPreferences() = resetStorage()

/** The server selection mode (automatic or manual) as it is held in memory. */
val SecureTokenStore.serverModeState get() = serverMode
