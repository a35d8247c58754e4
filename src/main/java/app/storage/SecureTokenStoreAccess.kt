@file:Suppress("EXTENSION_SHADOWED_BY_MEMBER")

package app.storage

import app.vpn2.AuthMode
import kotlinx.coroutines.flow.MutableStateFlow

// The token store's reads as top-level functions, for the files that import them by name; each is
// the member of the same name.

fun SecureTokenStore.getAccessToken(): String? = accessToken

fun SecureTokenStore.getRefreshToken(): String? = refreshToken

fun SecureTokenStore.getDeviceId(): String = deviceId

fun SecureTokenStore.resetEncryptedPreferences() = resetStorage()

val SecureTokenStore.serverModeState: MutableStateFlow<AuthMode>
    get() = serverMode
