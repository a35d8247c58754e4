package p5

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BugReport
import androidx.compose.ui.graphics.vector.ImageVector

/** Cached material icons under their short names (the settings screens' icons). */
object e_2 {
    /** `Icons.Rounded.BugReport`, the diagnostics row's icon. */
    @JvmStatic
    fun J(): ImageVector = Icons.Rounded.BugReport

    /** The cached "support agent" icon, built on first use by its caller. */
    @JvmField
    var g: ImageVector? = null
}
