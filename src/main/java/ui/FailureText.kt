package ui

import androidx.annotation.StringRes
import app.ui.common.errorText
import app.ui.text.ErrorText

/** The add-profile screen's name for [errorText]. */
fun failureText(@StringRes fallback: Int, error: Throwable): ErrorText = errorText(fallback, error)
