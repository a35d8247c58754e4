package components

/** The action rows' name for a button's look. */
typealias ButtonVariant = app.ui2.ButtonStyle
