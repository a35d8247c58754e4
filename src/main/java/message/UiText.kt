package message

/** Any screen message; see [app.ui.text.ErrorText]. */
typealias UiText = app.ui.text.ErrorText
