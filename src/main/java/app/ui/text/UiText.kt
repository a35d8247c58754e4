package app.ui.text

/** The billing and news screens' name for a resource message. */
typealias UiText = ErrorMessage
