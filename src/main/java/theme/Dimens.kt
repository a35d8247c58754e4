package theme

/** The cards' paddings and spacings; see [app.theme.Dimens]. */
typealias Dimens = app.theme.Dimens
