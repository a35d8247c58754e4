package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.security.Security

/**
 * The encrypted preferences file that holds the session tokens, the device id and the server
 * selection. Keys and values are encrypted with a key kept in the Android key store. A JVM without
 * that key store (the Robolectric runs) gets the same file as plain private preferences.
 */
object EncryptedPrefs {
    const val FILE_NAME = "markvpn_secure_prefs"
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"

    fun open(context: Context): SharedPreferences {
        val appContext = context.applicationContext
        if (Security.getProvider(ANDROID_KEY_STORE) == null) {
            return appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        }
        val masterKey = MasterKey.Builder(appContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        return EncryptedSharedPreferences.create(
            appContext,
            FILE_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /** Deletes the file with every entry and its data keys; the next [open] starts empty. */
    fun reset(context: Context) {
        context.applicationContext.deleteSharedPreferences(FILE_NAME)
    }
}
