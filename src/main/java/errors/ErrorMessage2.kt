package errors

/** A message shown on a screen (a string resource or plain text); see [app.errors.ErrorMessage2]. */
typealias ErrorMessage2 = app.ui.text.ErrorText
