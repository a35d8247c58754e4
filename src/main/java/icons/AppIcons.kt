/*
 * Gives each role the screens draw a rounded Material icon, through getters and two functions that
 * read the icon set on every call and keep no state of their own.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Devices
import androidx.compose.material.icons.rounded.Fingerprint
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's icons by role. */
object AppIcons {
    /**
     * Auto-mirrored, so the arrow points the other way in right-to-left layouts.
     */
    val ChevronRight: ImageVector get() = Icons.AutoMirrored.Rounded.KeyboardArrowRight
    val Devices: ImageVector get() = Icons.Rounded.Devices
    val Lock: ImageVector get() = Icons.Rounded.Lock
    /**
     * Drawn as a star, not the premium badge that x_2.W returns.
     */
    val Subscription: ImageVector get() = Icons.Rounded.Star
    val Verified: ImageVector get() = Icons.Rounded.Verified

    /** The connection (shield) icon. */
    fun connectionIcon(): ImageVector = Icons.Rounded.Shield

    /** The device-identifiers icon. */
    fun identifiers(): ImageVector = Icons.Rounded.Fingerprint
}
