package s1

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

/** Obfuscated merged helper: the member the files call here, each the library call of the same use. */
object c_2 {
    /** `emptyPreferences()`: what a corrupt preferences file is replaced with. */
    @JvmStatic
    fun u(): Preferences = emptyPreferences()
}
