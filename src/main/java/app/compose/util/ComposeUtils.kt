package app.compose.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Security
import androidx.compose.ui.graphics.vector.ImageVector

/** Shared compose helpers (also named j8.b_2 in the decompiled files). */
object ComposeUtils {
    /** The rounded "security" shield icon. */
    @JvmStatic
    fun getRoundedSecurityIcon(): ImageVector = Icons.Rounded.Security
}
