package app.ui.text

/** The Telegram sign-in steps' name for a message shown as it stands. */
typealias PlainText = PlainErrorMessage
