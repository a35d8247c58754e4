/*
 * Builds the Compose column body for the advanced tunnel settings: an optional collapse row, a DNS
 * mode row followed by a choice list of every DnsMode entry, then switch rows for strict route,
 * DNS hijacking and sniffing. The function holds no state of its own. Each current value is passed
 * in, and each change goes out through its callback, so the caller must pass the new value back
 * before a switch or the selection moves. The returned lambda has a ColumnScope receiver, so it
 * must be invoked inside a Column.
 */
package app.settings4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import common.AppSpacer
import components.ChoiceList
import app.ui2.ProfileItem
import app.vpn2.DnsMode
import site.elrivan.marktunnel.R
import app.theme.LayoutParams
import widgets.PremiumSettingsRow

// Content of the advanced tunnel settings card; the "hide advanced" row is only shown while showAdvanced is set.
fun advancedSettingsSection(
    showAdvanced: Boolean,
    onAdvancedClick: () -> Unit,
    dnsMode: DnsMode,
    spacing: LayoutParams,
    onDnsModeChange: (DnsMode) -> Unit,
    strictRoute: Boolean,
    onStrictRouteChange: (Boolean) -> Unit,
    hijackDns: Boolean,
    onHijackDnsChange: (Boolean) -> Unit,
    sniffing: Boolean,
    onSniffingChange: (Boolean) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    if (showAdvanced) {
        // Tapping this row only calls onAdvancedClick; nothing in this lambda changes showAdvanced
        // itself.
        PremiumSettingsRow(
            title = stringResource(R.string.tunnel_settings_advanced_hide),
            subtitle = stringResource(R.string.tunnel_settings_advanced_subtitle),
            icon = SettingsSectionIcons.advancedHide,
            onClick = onAdvancedClick,
        )
    }
    if (showAdvanced) {
        // The spacer uses the same check, so when the collapse row is absent the DNS row starts
        // the column without a leading gap.
        AppSpacer()
    }
    // DNS mode selector
    PremiumSettingsRow(
        title = stringResource(R.string.tunnel_settings_dns_mode),
        subtitle = stringResource(
            when (dnsMode) {
                // The last branch is else (DnsMode's capitalised names are companion constants, not
                // entries), so a new DnsMode entry shows the local label until it gets its own.
                DnsMode.Automatic -> R.string.settings_dns_automatic
                DnsMode.Remote -> R.string.settings_dns_remote
                else -> R.string.settings_dns_local
            },
        ),
        icon = SettingsSectionIcons.dnsMode,
    )
    Column(
        modifier = Modifier.padding(
            horizontal = spacing.horizontalPadding(),
            vertical = spacing.tokens.spacing.sectionGap,
        ),
        verticalArrangement = Arrangement.spacedBy(spacing.tokens.spacing.sectionGap),
    ) {
        // The list gets dnsMode as the selected item and reports taps through onDnsModeChange.
        // This lambda never writes dnsMode, so the highlight follows whatever value the caller
        // recomposes with.
        ChoiceList(
            items = DnsMode.entries.map {
                // One ProfileItem is built per DnsMode.entries element, in entry order, pairing
                // the mode with its localised title.
                ProfileItem(
                    value = it,
                    title = stringResource(
                        when (it) {
                            // This mapping repeats the subtitle's when above, so a label change
                            // must be made in both places to keep the row subtitle and the list
                            // titles in step.
                            DnsMode.Automatic -> R.string.settings_dns_automatic
                            DnsMode.Remote -> R.string.settings_dns_remote
                            else -> R.string.settings_dns_local
                        },
                    ),
                )
            },
            selected = dnsMode,
            onSelect = onDnsModeChange,
            modifier = Modifier.fillMaxWidth(),
        )
    }
    AppSpacer()
    PremiumSettingsRow(
        title = stringResource(R.string.settings_flag_strict_route),
        subtitle = stringResource(R.string.tunnel_settings_strict_route_subtitle),
        icon = SettingsSectionIcons.strictRoute,
        action = {
            Switch(checked = strictRoute, onCheckedChange = onStrictRouteChange)
        },
    )
    AppSpacer()
    PremiumSettingsRow(
        title = stringResource(R.string.settings_flag_hijack_dns),
        subtitle = stringResource(R.string.tunnel_settings_hijack_dns_subtitle),
        icon = SettingsSectionIcons.hijackDns,
        action = {
            Switch(checked = hijackDns, onCheckedChange = onHijackDnsChange)
        },
    )
    AppSpacer()
    PremiumSettingsRow(
        title = stringResource(R.string.settings_flag_sniff),
        subtitle = stringResource(R.string.tunnel_settings_sniffing_subtitle),
        icon = SettingsSectionIcons.sniffing,
        action = {
            Switch(checked = sniffing, onCheckedChange = onSniffingChange)
        },
    )
}
