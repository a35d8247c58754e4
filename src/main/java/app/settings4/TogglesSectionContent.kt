/*
 * Builds a two-switch column body whose pair of rows is picked by an integer mode. The same two
 * booleans and callbacks serve either pair, so flag and onFirstToggle always drive the top switch,
 * and flag2 and onSecondToggle drive the bottom one.
 */
package app.settings4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import common.AppSpacer
import site.elrivan.marktunnel.R
import widgets.PremiumSettingsRow

// Mode 0 shows the auto-reconnect / auto-connect toggles, any other mode the IPv6 / bypass-LAN toggles.
fun togglesSectionContent(
    flag: Boolean,
    onFirstToggle: (Boolean) -> Unit,
    flag2: Boolean,
    onSecondToggle: (Boolean) -> Unit,
    mode: Int,
): @Composable ColumnScope.() -> Unit = {
    when (mode) {
        // For example, togglesSectionContent(true, a, false, b, 0) shows auto-reconnect on and
        // auto-connect off, and tapping auto-connect calls b with true.
        0 -> {
            PremiumSettingsRow(
                title = stringResource(R.string.tunnel_settings_auto_reconnect),
                subtitle = stringResource(R.string.tunnel_settings_auto_reconnect_subtitle),
                icon = SettingsSectionIcons.autoReconnect,
                action = { Switch(checked = flag, onCheckedChange = onFirstToggle) },
            )
            // Separates the two rows; both branches keep the same row, spacer, row layout.
            AppSpacer()
            PremiumSettingsRow(
                title = stringResource(R.string.tunnel_settings_auto_connect),
                subtitle = stringResource(R.string.tunnel_settings_auto_connect_subtitle),
                icon = SettingsSectionIcons.autoConnect,
                action = { Switch(checked = flag2, onCheckedChange = onSecondToggle) },
            )
        }
        else -> {
            // In this branch flag is shown as the IPv6 state and flag2 as bypass-LAN, so the
            // caller must pass values that match the mode it chose; nothing here checks that they
            // agree.
            PremiumSettingsRow(
                title = stringResource(R.string.tunnel_settings_ipv6),
                subtitle = stringResource(R.string.tunnel_settings_ipv6_subtitle),
                icon = SettingsSectionIcons.ipv6,
                action = { Switch(checked = flag, onCheckedChange = onFirstToggle) },
            )
            AppSpacer()
            // Tapping calls onSecondToggle with the new checked value, and the switch shows it
            // only after the caller passes the updated flag2 back.
            PremiumSettingsRow(
                title = stringResource(R.string.tunnel_settings_bypass_lan),
                subtitle = stringResource(R.string.tunnel_settings_bypass_lan_subtitle),
                icon = SettingsSectionIcons.bypassLan,
                action = { Switch(checked = flag2, onCheckedChange = onSecondToggle) },
            )
        }
    }
}
