/*
 * Acts as the builder function of a lazy list. Each time the list runs it, it adds six keyed items
 * in a fixed order: the title, the account group, the VPN group, the application section, the help
 * section and the version line. Every row calls one of the click callbacks passed to the
 * constructor. The language and theme expansion states are passed through to MoreScreenLambda, so
 * that section and the caller share them. The private Group, Row and Divider helpers wrap the
 * shared Calm settings widgets and pass the current composer explicitly.
 */
package app.settings4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.AltRoute
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material.icons.rounded.VpnKey
import androidx.compose.material.icons.rounded.Wifi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.LayoutParams
import app.ui.util.AppUiUtils
import app.ui2.CalmSectionHeader
import app.ui2.CalmSettingsGroup
import app.ui2.CalmSettingsItem
import app.vpn2.AppSettings
import app.widgets.CalmDivider
import locale.AppLanguage
import app.vpn2.AppThemeMode
import site.elrivan.marktunnel.R
import androidx.compose.ui.platform.UriHandler

/**
 * The More tab's list: the title, the account and subscription rows, the VPN rows (profiles,
 * connection, routing, advanced), the application section (MoreScreenLambda: language, theme,
 * updates, privacy, diagnostics), the help section (HelpSectionContent: news, support,
 * documents) and the version line. The parameter order is the one ScaffoldContent builds it
 * with.
 */
class ScaffoldListContent(
    private val onAccount: () -> Unit,
    private val layout: LayoutParams,
    private val signedIn: Boolean,
    private val planName: String,
    private val onSubscription: () -> Unit,
    private val onConnection: () -> Unit,
    private val onRouting: () -> Unit,
    private val onAdvanced: () -> Unit,
    private val settings: AppSettings,
    private val languageExpanded: MutableState<*>,
    private val themeExpanded: MutableState<*>,
    private val onUpdates: () -> Unit,
    private val onPrivacy: () -> Unit,
    private val onDiagnostics: () -> Unit,
    private val onLanguage: (Any?) -> Unit,
    private val onTheme: (Any?) -> Unit,
    private val navigator: UriHandler,
    private val helpBaseUrl: String,
    private val onProfiles: () -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * The unchecked casts are for the two MutableState<*> parameters, which the application
     * section needs as MutableState<Boolean>. Callers must pass states that hold Booleans.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // Every item has a fixed key, so the lazy list can keep each item's state and position
        // across recompositions. Keys must stay unique within this list.
        scope.item(key = "title") {
            Text(
                stringResource(R.string.calm_more_title),
                modifier = Modifier.padding(vertical = 8.dp),
                style = MaterialTheme.typography.headlineMedium,
            )
        }
        // The account row's subtitle follows signedIn. The subscription row shows the plan name as
        // its value, and ifEmpty turns an empty plan name into null, so no value is shown.
        scope.item(key = "account") {
            Group {
                Row(
                    stringResource(R.string.settings_section_account_title),
                    Icons.Rounded.AccountCircle,
                    stringResource(if (signedIn) R.string.calm_more_account_protected else R.string.calm_more_account_required),
                    null,
                    onAccount,
                )
                // Dividers sit only between rows, never after the last row of a group.
                Divider()
                Row(stringResource(R.string.nav_subscription), Icons.Rounded.Star, null, planName.ifEmpty { null }, onSubscription)
            }
        }
        // A section header above a group of four rows, spaced by the layout's group item spacing
        // in dp.
        scope.item(key = "vpn") {
            Column(verticalArrangement = Arrangement.spacedBy(layout.spacing.group.itemSpacing.dp)) {
                CalmSectionHeader(stringResource(R.string.settings_title), null, currentComposer, 0)
                Group {
                    Row(stringResource(R.string.v4_my_profiles), Icons.Rounded.VpnKey, null, null, onProfiles)
                    Divider()
                    Row(stringResource(R.string.settings_connection_title), Icons.Rounded.Wifi, null, null, onConnection)
                    Divider()
                    Row(stringResource(R.string.settings_routing_title), Icons.Rounded.AltRoute, null, null, onRouting)
                    Divider()
                    Row(stringResource(R.string.home_link_advanced), Icons.Rounded.Tune, null, null, onAdvanced)
                }
            }
        }
        // onLanguage and onTheme take Any?, so each is wrapped in a typed lambda to match the
        // AppLanguage and AppThemeMode callbacks that MoreScreenLambda expects.
        scope.item(key = "application") {
            // The section object is built and invoked right away inside this item, with the
            // current composer.
            MoreScreenLambda(
                layout,
                settings,
                languageExpanded as MutableState<Boolean>,
                themeExpanded as MutableState<Boolean>,
                onUpdates,
                onPrivacy,
                onDiagnostics,
                { language: AppLanguage -> onLanguage(language) },
                { mode: AppThemeMode -> onTheme(mode) },
            ).invoke(null, currentComposer, 0)
        }
        // The help section gets this item scope as its receiver, the UriHandler that opens its
        // links, and the base URL of those links.
        scope.item(key = "help") {
            HelpSectionContent(layout, navigator, helpBaseUrl).invoke(this, currentComposer, 0)
        }
        // Centered, muted and full width, so the version line ends the list below every section.
        scope.item(key = "version") {
            Text(
                stringResource(R.string.calm_more_version, "0.3.0.118"),
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                color = AppUiUtils.getMutedColor(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    /**
     * Passes content into CalmSettingsGroup's content slot; that slot's lambda takes three
     * arguments and ignores two of them.
     */
    @Composable
    private fun Group(content: @Composable () -> Unit) {
        CalmSettingsGroup(null, { _: Any?, composer: Composer, _: Int -> q0.callComposable(composer, content) }, currentComposer, 0)
    }

    /**
     * Both subtitle and value are optional. The account row uses a subtitle, the subscription row
     * a value, and the VPN rows neither.
     */
    @Composable
    private fun Row(title: String, icon: androidx.compose.ui.graphics.vector.ImageVector, subtitle: String?, value: String?, onClick: () -> Unit) {
        CalmSettingsItem(title, icon, subtitle, value, null, onClick, currentComposer, 0, 0)
    }

    /**
     * Inset on both sides by the layout's content padding in dp, so the line aligns with the rows'
     * content instead of spanning the whole group.
     */
    @Composable
    private fun Divider() {
        CalmDivider(Modifier.padding(horizontal = layout.contentPadding().dp), 0L, currentComposer, 0)
    }
}
