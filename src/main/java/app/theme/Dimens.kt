package app.theme

/** The app's common spacing values in dp. */
object Dimens {
    @JvmField val horizontalPadding: Float = 16f
    @JvmField val itemSpacing: Float = 12f
    @JvmField val cardPadding: Float = 16f
    @JvmField val spacing: Float = 8f
}
