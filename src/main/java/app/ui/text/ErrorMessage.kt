package app.ui.text

import android.content.Context
import androidx.annotation.StringRes

/** A message read from a string resource, with its format arguments. */
data class ErrorMessage(
    @StringRes val resId: Int,
    val args: List<Any> = emptyList(),
) : ErrorText {
    override fun userMessage(context: Context): String =
        if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args.toTypedArray())
}
