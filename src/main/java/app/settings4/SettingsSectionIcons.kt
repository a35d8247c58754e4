/*
 * Gives each tunnel settings row a rounded Material icon. Each icon is looked up again through its
 * getter on every read. The always-on row's button label is a composable that reads its text from
 * string resources.
 */
package app.settings4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Autorenew
import androidx.compose.material.icons.rounded.Dns
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.Lan
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material.icons.rounded.Policy
import androidx.compose.material.icons.rounded.Radar
import androidx.compose.material.icons.rounded.Route
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.VpnLock
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import site.elrivan.marktunnel.R

/** The icons of the tunnel settings rows, and the label of the always-on row's button. */
object SettingsSectionIcons {
    /**
     * The collapse arrow shown while the advanced rows are open.
     */
    val advancedHide: ImageVector get() = Icons.Rounded.ExpandLess
    val dnsMode: ImageVector get() = Icons.Rounded.Dns
    val strictRoute: ImageVector get() = Icons.Rounded.Route
    val hijackDns: ImageVector get() = Icons.Rounded.Policy
    val sniffing: ImageVector get() = Icons.Rounded.Radar
    /**
     * The always-on row uses the VPN lock glyph, and the bypass-LAN row below uses the LAN glyph.
     */
    val alwaysOn: ImageVector get() = Icons.Rounded.VpnLock
    val autoReconnect: ImageVector get() = Icons.Rounded.Autorenew
    val autoConnect: ImageVector get() = Icons.Rounded.PlayCircle
    /**
     * The IPv6 row uses the same globe glyph Material names Language.
     */
    val ipv6: ImageVector get() = Icons.Rounded.Language
    val bypassLan: ImageVector get() = Icons.Rounded.Lan

    /** The always-on row's button: opens the system VPN settings. */
    val alwaysOnButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.v4_system_settings)) }
}
