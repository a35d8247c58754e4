package message

import androidx.annotation.StringRes

/** Any screen message (the login state's field type); see [app.ui.text.ErrorText]. */
typealias ErrorMessage = app.ui.text.ErrorText

/** Builds a resource message, as the profile screens write it. */
fun ErrorMessage(@StringRes resId: Int): ErrorMessage = app.ui.text.ErrorMessage(resId)
