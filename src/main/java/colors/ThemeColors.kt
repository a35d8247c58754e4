package colors

import androidx.compose.runtime.Composer
import app.ui.util.AppUiUtils
import q0.callComposableFor

/** The current scheme's semantic colours as packed colour values, read with the composer passed by hand. */
object ThemeColors {
    @JvmStatic
    fun primaryText(composer: Composer): Long = callComposableFor(composer) { AppUiUtils.semanticColors().textPrimary }

    @JvmStatic
    fun secondaryText(composer: Composer): Long = callComposableFor(composer) { AppUiUtils.semanticColors().textSecondary }

    @JvmStatic
    fun primary(composer: Composer): Long = callComposableFor(composer) { AppUiUtils.semanticColors().actionPrimary }
}
