package x4

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * androidx.security's `EncryptedSharedPreferences.create` under the short name the decompiled
 * files use: keys AES-256-SIV, values AES-256-GCM. Without a master key (no Android key store, see
 * `a0.d`) the file is opened as plain private preferences.
 */
object b_2 {
    fun a(context: Context, fileName: String, masterKey: MasterKey?): SharedPreferences =
        if (masterKey == null) {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        } else {
            EncryptedSharedPreferences.create(
                context,
                fileName,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }
}
