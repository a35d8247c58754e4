package messages

/** The news screen's name for a screen message; see [app.ui.text.ErrorText]. */
typealias ErrorState2 = app.ui.text.ErrorText
