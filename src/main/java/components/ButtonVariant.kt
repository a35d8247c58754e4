package components

/** The action rows' name for the app's button look (app.ui2.ButtonStyle). */
typealias ButtonVariant = app.ui2.ButtonStyle
