package app.ui2

/** PromoDialogContent's name for [ButtonStyle]. */
typealias ButtonVariant = ButtonStyle
