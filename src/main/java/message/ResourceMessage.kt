package message

/** A message read from a string resource. */
typealias ResourceMessage = app.ui.text.ErrorMessage
