package app.ui.text

/** The Telegram sign-in steps' name for a resource message. */
typealias ResourceText = ErrorMessage
