package errors

import androidx.annotation.StringRes
import app.ui.text.ErrorMessage
import app.ui.text.ErrorText

/** Screen messages for failed steps. */
object ErrorMessages {
    /**
     * The step's resource text with the failure's reason as its argument: the failure's message,
     * or its class name when it has none.
     */
    fun fromThrowable(@StringRes resId: Int, throwable: Throwable): ErrorText =
        ErrorMessage(resId, listOf(throwable.message?.takeIf { it.isNotBlank() } ?: throwable.javaClass.simpleName))
}
