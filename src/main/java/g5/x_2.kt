package g5

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.WorkspacePremium
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A merged class: static members of the app's theme and icon helpers under one name, each
 * calling its own real target.
 */
object x_2 {
    /** The subscription icon (`Icons.Rounded.WorkspacePremium`). */
    @JvmStatic
    fun W(): ImageVector = Icons.Rounded.WorkspacePremium

    /** The current app theme, as `AppLocals.currentAppTheme` reads it, for composable callers. */
    @Composable
    @JvmStatic
    fun d0(): AppThemeLayout = currentAppThemeLayout()
}
