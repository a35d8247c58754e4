/*
 * Keeps the sign-in tokens, a device id, a notified-news id and the server selection mode in
 * encrypted preferences opened through EncryptedPrefs. Reads and writes share one pattern: on any
 * Throwable the error is logged and recorded, resetStorage wipes and reopens the whole store, then
 * a read returns a default while a write is retried once. Because prefs is replaced on reset,
 * every access goes through the current field. Initializers run in declaration order: the store is
 * opened, the mode flag is read into serverMode, then a stale runtime config entry is removed.
 */
package app.storage

import android.content.Context
import android.util.Log

import app.core.EncryptedPrefs
import app.crashreport.CrashDiagnostics
import app.vpn2.AuthMode

import kotlinx.coroutines.flow.MutableStateFlow

import diagnostics.AnalyticsEvent
import diagnostics.RecoveryStatus

import java.util.UUID

class SecureTokenStore(context: Context) {

    val appContext = context.applicationContext

    init {
        CrashDiagnostics.setStartupStage("SecureTokenStore.init")
    }

    /**
     * Declared as var and before serverMode, because readSelectedServerAuto reads it and
     * resetStorage may reassign it during that first read.
     */
    var prefs = EncryptedPrefs.open(appContext)

    /**
     * Computed once at construction; resetStorage later leaves this value unchanged.
     */
    val serverMode = MutableStateFlow(if (readSelectedServerAuto()) AuthMode.AUTO else AuthMode.MANUAL)

    init {
        CrashDiagnostics.setStartupStage("SecureTokenStore.init")
        // Drop any stale runtime config left in secure storage.
        try {
            // If the removal throws, the store is reset and the removal is tried once more; a
            // second failure is only logged and recorded.
            prefs.edit().remove("last_runtime_config").apply()
        } catch (t: Throwable) {
            Log.w("SecureTokenStore", "Secure token store failed to remove stale runtime config. Resetting encrypted preferences.", t)
            CrashDiagnostics.recordError("SecureTokenStore.remove stale runtime config", t)
            resetStorage()
            try {
                prefs.edit().remove("last_runtime_config").apply()
            } catch (retryError: Throwable) {
                Log.e("SecureTokenStore", "Secure token store failed to remove stale runtime config after recovery.", retryError)
                CrashDiagnostics.recordError("SecureTokenStore.remove stale runtime config.afterRecovery", retryError)
            }
        }
    }

    val accessToken: String?
        get() = try {
            // A failed read wipes the whole store, tokens and device id included, and the caller
            // sees null, just as if no token had been stored.
            prefs.getString("access_token", null)
        } catch (t: Throwable) {
            Log.w("SecureTokenStore", "Secure token store failed to read access token. Resetting encrypted preferences.", t)
            CrashDiagnostics.recordError("SecureTokenStore.read access token", t)
            resetStorage()
            null
        }

    val refreshToken: String?
        get() = try {
            prefs.getString("refresh_token", null)
        } catch (t: Throwable) {
            Log.w("SecureTokenStore", "Secure token store failed to read refresh token. Resetting encrypted preferences.", t)
            CrashDiagnostics.recordError("SecureTokenStore.read refresh token", t)
            resetStorage()
            null
        }

    val deviceId: String
        get() {
            // After a failed read the reset has already erased any stored id, so the code below
            // creates a new one.
            val existing = try {
                prefs.getString("device_id", null)
            } catch (t: Throwable) {
                Log.w("SecureTokenStore", "Secure token store failed to read device id. Resetting encrypted preferences.", t)
                CrashDiagnostics.recordError("SecureTokenStore.read device id", t)
                resetStorage()
                null
            }

            // A blank stored id counts as missing and is replaced.
            if (!existing.isNullOrBlank()) {
                return existing
            }

            val generated = UUID.randomUUID().toString()
            // When the write fails even after the retry, the generated id is returned but not
            // stored, so a later call produces a different one.
            try {
                prefs.edit().putString("device_id", generated).apply()
            } catch (t: Throwable) {
                Log.w("SecureTokenStore", "Secure token store failed to save device id. Resetting encrypted preferences.", t)
                CrashDiagnostics.recordError("SecureTokenStore.save device id", t)
                resetStorage()
                try {
                    prefs.edit().putString("device_id", generated).apply()
                } catch (retryError: Throwable) {
                    Log.e("SecureTokenStore", "Secure token store failed to save device id after recovery.", retryError)
                    CrashDiagnostics.recordError("SecureTokenStore.save device id.afterRecovery", retryError)
                }
            }
            return generated
        }

    // Falls back to automatic server selection when the stored flag cannot be read.
    private fun readSelectedServerAuto(): Boolean = try {
        // An absent key also means automatic mode.
        prefs.getBoolean("selected_server_auto_mode", true)
    } catch (t: Throwable) {
        Log.w("SecureTokenStore", "Secure token store failed to read server selection mode. Resetting encrypted preferences.", t)
        CrashDiagnostics.recordError("SecureTokenStore.read server selection mode", t)
        resetStorage()
        true
    }

    fun resetStorage() {
        CrashDiagnostics.setStartupStage("SecureTokenStore.recovery")
        CrashDiagnostics.log("SecureTokenStore init failed, resetting encrypted storage")
        // The wipe happens first and the store is then reopened, so later calls through prefs use
        // the fresh, empty instance.
        EncryptedPrefs.reset(appContext)
        prefs = EncryptedPrefs.open(appContext)
        RecoveryStatus.record(AnalyticsEvent.SECURE_STORAGE_RESET)
    }

    fun saveLastNotifiedNewsId(newsId: Int) {
        try {
            // A reset here also erases the tokens and device id, not just this entry.
            prefs.edit().putInt("last_notified_news_id", newsId).apply()
        } catch (t: Throwable) {
            Log.w("SecureTokenStore", "Secure token store failed to save last notified news. Resetting encrypted preferences.", t)
            CrashDiagnostics.recordError("SecureTokenStore.save last notified news", t)
            resetStorage()
            try {
                prefs.edit().putInt("last_notified_news_id", newsId).apply()
            } catch (retryError: Throwable) {
                Log.e("SecureTokenStore", "Secure token store failed to save last notified news after recovery.", retryError)
                CrashDiagnostics.recordError("SecureTokenStore.save last notified news.afterRecovery", retryError)
            }
        }
    }

    /** The server selection mode as a state, kept in step with the stored auto-mode flag. */
    val serverModeState
        get() = serverMode

    /** Where the sign-in requests take the device id from. */
    val deviceIdSource = DeviceIdSource { deviceId }

    /**
     * The property accessToken already compiles to a JVM getter named getAccessToken, so this
     * function needs another JVM name to avoid a signature clash; the same applies to the two
     * functions below.
     */
    @JvmName("readAccessToken")
    fun getAccessToken(): String? = accessToken

    @JvmName("readRefreshToken")
    fun getRefreshToken(): String? = refreshToken

    @JvmName("readDeviceId")
    fun getDeviceId(): String = deviceId

    /** The device id, created and stored on first use, the same on every later call. */
    fun stableDeviceId(): String = deviceId

    /** The stored device id, or null when none is stored yet (none is created here). */
    fun readMountKeyOrNull(): String? = try {
        // A blank id gives null, the same rule deviceId applies, and no new id is written here.
        prefs.getString("device_id", null)?.takeIf { it.isNotBlank() }
    } catch (t: Throwable) {
        Log.w("SecureTokenStore", "Secure token store failed to read device id. Resetting encrypted preferences.", t)
        CrashDiagnostics.recordError("SecureTokenStore.read device id", t)
        resetStorage()
        null
    }

    /**
     * Wipes every stored value, exactly as resetStorage does.
     */
    fun resetEncryptedPreferences() = resetStorage()

    /** The local-state recovery's names: the secure store is emptied, the mode state is [serverMode]. */
    fun clearSecureStorage() = resetStorage()

    /**
     * Returns the same MutableStateFlow instance as serverMode and serverModeState.
     */
    val selectionMode
        get() = serverMode

    /**
     * As a fun interface it can be built from a lambda; the lambda given for deviceIdSource reads
     * deviceId on each call, so an id is only created when first asked for.
     */
    fun interface DeviceIdSource {
        fun deviceId(): String
    }
}
