package app.ui.common

import androidx.annotation.StringRes
import app.ui.text.ErrorMessage
import app.ui.text.ErrorText
import app.ui.text.PlainErrorMessage
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The message for a failed step: for a backend answer, the backend's reason (its `detail`, then its
 * `message`, as the billing view model's describeError reads them) instead of the status line;
 * otherwise the failure's own message when it has one; else the step's resource text.
 */
fun errorText(@StringRes fallback: Int, throwable: Throwable): ErrorText {
    if (throwable is HttpException) {
        val body = runCatching { throwable.response()?.errorBody()?.string() }.getOrNull()
        val reason = runCatching { JSONObject(body.orEmpty()) }.getOrNull()
            ?.let { json -> json.optString("detail").ifBlank { json.optString("message") } }
        return reason?.takeIf { it.isNotBlank() }?.let { PlainErrorMessage(it) } ?: ErrorMessage(fallback)
    }
    return throwable.message?.takeIf { it.isNotBlank() }?.let { PlainErrorMessage(it) } ?: ErrorMessage(fallback)
}
