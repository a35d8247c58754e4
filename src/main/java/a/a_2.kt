package a

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Language
import androidx.compose.ui.graphics.vector.ImageVector

/** Cached material icons under their short names (the settings screens' icons). */
object a_2 {
    /** `Icons.Rounded.Language`. */
    @JvmStatic
    fun E(): ImageVector = Icons.Rounded.Language
}
