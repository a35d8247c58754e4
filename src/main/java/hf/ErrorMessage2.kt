package hf

/** A message shown on a screen (a string resource or plain text). */
typealias ErrorMessage2 = app.ui.text.ErrorText
