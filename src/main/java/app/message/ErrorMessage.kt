package app.message

/** The v3 sign-in screen's name for a resource message with format arguments. */
typealias ErrorMessage = app.ui.text.ErrorMessage
