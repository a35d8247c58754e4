/*
 * Reads the last chosen managed location from a private preferences file and maps the stored name
 * back to an ActiveProfile entry.
 */
package app.storage

import android.content.Context

import exception.ActiveProfile

class ConnectionIntentStore(context: Context) {
    val prefs = context.applicationContext.getSharedPreferences(
        "marktun_connection_intent",
        Context.MODE_PRIVATE
    )

    /**
     * The match is exact and case-sensitive; a missing key or a name that matches no entry both
     * give null.
     */
    fun getManagedLocation(): ActiveProfile? =
        prefs.getString("managed_location", null)
            ?.let { stored ->
                ActiveProfile.entries.firstOrNull { it.name == stored }
            }
}
