package apk

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the app-control settings. */
object APKResolver {
    /** The "you stay in control" icon. */
    fun controlIcon(): ImageVector = Icons.Rounded.Tune
}
