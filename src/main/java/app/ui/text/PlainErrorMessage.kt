package app.ui.text

import android.content.Context

/** A message shown as it stands, such as one the backend sent. */
data class PlainErrorMessage(val text: String) : ErrorText {
    override fun userMessage(context: Context): String = text
}
