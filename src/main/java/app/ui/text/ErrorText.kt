package app.ui.text

import android.content.Context

/**
 * A message for the screen that is turned into words only where a Context is at hand: either a
 * string resource ([ErrorMessage]) or text that came from the backend or an exception
 * ([PlainErrorMessage]).
 */
interface ErrorText {
    fun userMessage(context: Context): String
}
