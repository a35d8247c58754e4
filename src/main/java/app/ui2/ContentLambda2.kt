/*
 * Renders four kinds of Compose content from one callable class: a navigation rail's destination
 * items, the link-entry form for adding a tunnel, the diagnostics and reset rows of tunnel
 * settings, and a selectable profile card. Each public constructor stores its arguments in the
 * shared first, second, third and flag slots in its own order and fixes kind. invoke casts those
 * slots back according to kind. Every branch leaves its group untouched when the changed bits and
 * the composer report nothing to recompose.
 */
package app.ui2

import androidx.compose.runtime.Composer
import app.settings4.SettingsIcons
import app.settings4.TunnelSettingsRecoveryState
import app.ui2.ProfileItem
import app.tunnel.ui.TunnelUi
import app.ui.components.UiComponents
import app.ui.settings.SettingsRows
import app.ui.util.AppUiUtils
import m0.f3_2
import m0.u5_2
import m0.v0_2
import m0.y5_2
import site.elrivan.marktunnel.R
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography

/**
 * The slots are untyped, so a branch only works if kind matches the constructor that filled them;
 * the private primary constructor means outside callers can only use the typed constructors below.
 */
class ContentLambda2 private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean,
) : (Any?, Composer, Int) -> Unit {

    constructor(link: String?, onLinkChange: (String) -> Unit, onPreview: () -> Unit, previewBusy: Boolean) :
        this(1, link, onLinkChange, onPreview, previewBusy)

    /**
     * Slot order differs from parameter order: selectedRoute goes to first, onSelect to second,
     * destinations to third and hideLabels to flag, which is how branch 0 reads them back.
     */
    constructor(destinations: ArrayList<NavRailDestination>, selectedRoute: String?, onSelect: (NavRailDestination) -> Unit, hideLabels: Boolean) :
        this(0, selectedRoute, onSelect, destinations, hideLabels)

    /**
     * Kind 3 falls to the else branch of invoke, which reads detail from first, item from second,
     * onClick from third and selected from flag.
     */
    constructor(onClick: () -> Unit, item: ProfileItem, selected: Boolean, detail: String?) :
        this(3, detail, item, onClick, selected)

    constructor(showDiagnostics: Boolean, onDiagnostics: () -> Unit, settings: TunnelSettingsRecoveryState, onReset: () -> Unit) :
        this(2, settings, onReset, onDiagnostics, showDiagnostics)

    /**
     * The scope argument is not read by any branch; only composer and changed drive the output.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // When the changed bits match this pattern and the composer allows skipping, the
                // whole group is kept as it was instead of emitting the items again.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val items = third as ArrayList<NavRailDestination>
                    val selectedRoute = first as String?
                    val onSelect = second as (NavRailDestination) -> Unit
                    // Index loop over the destinations; each one emits one rail item, selected
                    // only when its route equals selectedRoute.
                    val size = items.size
                    var i = 0
                    while (i < size) {
                        val item = items[i]
                        i++
                        val selected = selectedRoute == item.route
                        composer.startReplaceGroup(-1761368454)
                        // Remembered click handler, recreated when the callback or the item changes
                        val invalid = composer.changed(onSelect) or composer.changed(item)
                        var cached = composer.rememberedValue()
                        // On first composition the remembered slot holds Composer.Empty, so a
                        // SelectDestinationAction is built once and reused across recompositions
                        // until onSelect or item changes.
                        if (invalid || cached == Composer.Empty) {
                            cached = SelectDestinationAction(onSelect, item, 2)
                            composer.updateRememberedValue(cached)
                        }
                        val onClick = cached as () -> Unit
                        composer.endReplaceGroup()
                        val icon = y0.f_2.b(1743591261, NavRailItemContent(item, 0), composer)
                        composer.startReplaceGroup(1947782725)
                        // With hideLabels set, no label content is built and null is passed
                        // instead; the replace group keeps slot positions consistent whichever way
                        // this goes.
                        val label = if (flag) null else y0.f_2.b(-289568956, NavRailItemContent(item, 1), composer)
                        composer.endReplaceGroup()
                        f3_2.b(selected, onClick, icon, null, false, label, false, null, composer, 384)
                    }
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    AddTunnelTitles.sectionTitle(TunnelUi.localizedText(R.string.tunnel_add_mode_link, composer), composer, 0)
                    val hint = TunnelUi.localizedText(R.string.tunnel_add_link_hint, composer)
                    val style = (composer.consume(y5_2.a) as Typography).bodyMedium
                    u5_2.b(hint, null, (composer.consume(v0_2.a) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530)
                    val link = first as String?
                    val onLinkChange = second as (String) -> Unit
                    val fill = androidx.compose.foundation.layout.d_2.a
                    UiComponents.labeledTextField(
                        link, onLinkChange, fill,
                        TunnelUi.localizedText(R.string.tunnel_add_link_label, composer),
                        TunnelUi.localizedText(R.string.tunnel_add_link_placeholder, composer),
                        TunnelUi.localizedText(R.string.tunnel_add_link_helper, composer),
                        null, false, false, null, null, composer, 100663680, 1728
                    )
                    // third holds onPreview, and the previewBusy value stored in flag is forwarded
                    // to the button.
                    UiComponents.primaryButton(TunnelUi.localizedText(R.string.tunnel_add_preview, composer), third as () -> Unit, fill, null, false, flag, null, composer, 384, 88)
                }
            }
            2 -> {
                // The cast runs before the skip check, so it happens on every invocation, skipped
                // or not.
                val recoveryState = first as TunnelSettingsRecoveryState
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1135216405)
                    // The diagnostics row and its spacer appear only when showDiagnostics is true;
                    // the surrounding replace group keeps the later rows' slots aligned either
                    // way.
                    if (flag) {
                        SettingsRows.settingsRow(
                            TunnelUi.localizedText(R.string.tunnel_diagnostics_title, composer), null,
                            TunnelUi.localizedText(R.string.tunnel_settings_tools_diagnostics_body, composer),
                            SettingsIcons.diagnosticsIcon, SettingsIcons.diagnosticsTrailing,
                            third as () -> Unit, composer, 27648, 2
                        )
                        AppUiUtils.sectionSpacer(0, composer)
                    }
                    composer.endReplaceGroup()
                    val title = TunnelUi.localizedText(R.string.tunnel_settings_reset_title, composer)
                    val messageRes = recoveryState.messageRes
                    composer.startReplaceGroup(-1135193752)
                    // A non-null messageRes overrides the default subtitle: a set messageRes shows
                    // that string, while null falls back to the reset subtitle resource below.
                    val result = if (messageRes == null) null else TunnelUi.localizedText(messageRes.toInt(), composer)
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1135194483)
                    val subtitle = result ?: TunnelUi.localizedText(R.string.tunnel_settings_reset_subtitle, composer)
                    composer.endReplaceGroup()
                    // The trailing content is built from SettingsCardContent with the same
                    // recovery state, and second holds the onReset callback for the row.
                    SettingsRows.settingsRow(
                        title, null, subtitle, SettingsIcons.resetIcon,
                        y0.f_2.b(-1109538501, SettingsCardContent(recoveryState, 5), composer),
                        second as () -> Unit, composer, 27648, 2
                    )
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val onClick = third as () -> Unit
                    val item = second as ProfileItem
                    val detail = first as String?
                    val selected = flag
                    // The card's inner content receives item, selected and detail, while onClick
                    // goes to the card itself.
                    TunnelUi.glassCard(null, false, onClick, 0f, 0f, y0.f_2.b(-244036564, ProfileCardContent(item, selected, detail), composer), composer, 196608, 27)
                }
            }
        }
    }
}
