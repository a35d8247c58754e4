package app.storage

import android.content.Context
import android.content.SharedPreferences

class AccessCache(context: Context) {
    /**
     * This is a plain preferences file private to this app, not encrypted storage.
     */
    val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(
        "markvpn_managed_access_cache",
        Context.MODE_PRIVATE
    )

    /** The same file, under the name the tunnel supervisor reads it by. */
    val preferences: SharedPreferences
        get() = prefs
}
