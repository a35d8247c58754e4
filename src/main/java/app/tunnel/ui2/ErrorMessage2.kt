package app.tunnel.ui2

/** The add screen state's name for a screen message. */
typealias ErrorMessage2 = message.UiText
