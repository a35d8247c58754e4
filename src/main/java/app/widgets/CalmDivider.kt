package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.util.AppUiUtils

/** The thin line between two rows of a settings group; a [color] of 0 takes the default. */
fun CalmDivider(modifier: Modifier, color: Long, composer: Composer, changed: Int) {
    AppUiUtils.AppSpacer(modifier, color, composer, changed)
}
