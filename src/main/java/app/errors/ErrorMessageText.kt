package app.errors

import android.content.Context
import site.elrivan.marktunnel.R

/** The text shown for an error: its message, or the generic error text when it has none. */
fun errorMessage(error: Throwable, context: Context): String =
    error.message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.connection_error_unknown)
