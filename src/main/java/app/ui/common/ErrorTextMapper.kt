package app.ui.common

import androidx.annotation.StringRes
import app.ui.text.ErrorMessage
import app.ui.text.ErrorText
import app.ui.text.PlainErrorMessage

/**
 * The message for a failed step: the failure's own message when it has one, otherwise the
 * step's resource text.
 */
fun errorText(@StringRes fallback: Int, throwable: Throwable): ErrorText =
    throwable.message?.takeIf { it.isNotBlank() }?.let { PlainErrorMessage(it) } ?: ErrorMessage(fallback)
