/*
 * Keeps the application-level context derived from whichever context it is constructed with.
 */
package app.settings3

import android.content.Context

class AppContextHolder(context: Context) {
    val appContext = context.applicationContext
}
