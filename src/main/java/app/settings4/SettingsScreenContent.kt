/*
 * Supplies the composable bodies of the settings screen as one three-argument function and picks
 * the body by variant. Variants 0 and 1 draw a switch bound to the ipv6 or lanAccess setting.
 * Variant 2 lays out two settings rows whose trailing content is a fresh SettingsScreenContent
 * with variant 0 or 1, sharing the same viewModel and uiState. Any other variant builds a padded
 * column with the routing overrides editor and, when a message is present, a text line. The switch
 * and editor bodies read TunnelSettingsRecoveryState from uiState.value and keep viewModel method
 * references in the composer, so their callbacks keep the same identity between passes.
 */
package app.settings4

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.LocalContext
import components.SettingsComponents
import site.elrivan.marktunnel.R
import widgets.SettingsRows
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * Composable content blocks of the settings screen; [variant] selects the block.
 */
class SettingsScreenContent(
    val viewModel: ConsentViewModel,
    val uiState: State,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments arrive untyped: arg0 is the scope, arg1 the Composer and arg2 the changed integer,
     * and a wrong type throws ClassCastException at the casts.
     */
    override fun invoke(
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
    ): Any? {
        // Composer.Empty is the marker that rememberedValue() returns when nothing has been stored
        // yet, and the checks below compare against it by identity.
        val empty = Composer.Empty
        when (variant) {
            0 -> {
                val rowScope = arg0 as y.d1_2
                val composer = arg1 as Composer
                // Worked case: changed 16 gives 16 and 0x11 = 16, so with skipping set the body is
                // skipped; changed 17 gives 17, which is not 16, so the switch is composed again.
                val changed = (arg2 as Number).toInt()
                // Skip recomposition when nothing changed
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // uiState must hold a TunnelSettingsRecoveryState here, and any other value
                    // type makes this cast throw.
                    val ipv6 = (uiState.value as TunnelSettingsRecoveryState).settings.ipv6
                    composer.startReplaceGroup(-1013092061)
                    // changedInstance is true when viewModel is a different instance from the one
                    // recorded in the previous pass.
                    val invalid = composer.changedInstance(viewModel)
                    var onToggled = composer.rememberedValue()
                    // A new method reference is made only when the viewModel check reports true or
                    // rememberedValue() returns the empty marker. Otherwise the earlier reference is reused, so
                    // the switch gets the same callback across passes.
                    if (invalid || onToggled === empty) {
                        val reference = viewModel::setIpv6
                        composer.updateRememberedValue(reference)
                        onToggled = reference
                    }
                    composer.p(false)
                    // The switch receives ipv6 as its value and the remembered setIpv6 reference
                    // as its callback.
                    SettingsComponents.SettingsSwitch(
                        ipv6,
                        onToggled as (Boolean) -> Unit,
                        null,
                        false,
                        composer,
                        0,
                        12,
                    )
                }
            }

            1 -> {
                val rowScope = arg0 as y.d1_2
                val composer = arg1 as Composer
                val changed = (arg2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This follows the same pattern as variant 0, except that the value is
                    // advancedFlags.lanAccess and the remembered reference is setLanAccess.
                    val allow = (uiState.value as TunnelSettingsRecoveryState).settings.advancedFlags.lanAccess
                    composer.startReplaceGroup(-1013081208)
                    val invalid = composer.changedInstance(viewModel)
                    var onToggled = composer.rememberedValue()
                    if (invalid || onToggled === empty) {
                        val reference = viewModel::setLanAccess
                        composer.updateRememberedValue(reference)
                        onToggled = reference
                    }
                    composer.p(false)
                    SettingsComponents.SettingsSwitch(
                        allow,
                        onToggled as (Boolean) -> Unit,
                        null,
                        false,
                        composer,
                        0,
                        12,
                    )
                }
            }

            2 -> {
                val columnScope = arg0 as ColumnScope
                val composer = arg1 as Composer
                val changed = (arg2 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The first row's title is the literal IPv6, and the other texts come from
                    // string resources read through c7.a_2.Z. Its trailing slot gets a new
                    // SettingsScreenContent with variant 0, so that switch reads the same uiState
                    // and viewModel.
                    SettingsRows.SettingsRow(
                        "IPv6",
                        null,
                        c7.a_2.Z(R.string.v5_ipv6_summary, composer),
                        y0.f_2.b(869895717, SettingsScreenContent(viewModel, uiState, 0), composer),
                        null,
                        composer,
                        24582,
                        42,
                    )
                    // A divider sits between the IPv6 row and the allow_lan row, in that order.
                    SettingsRows.SettingsDivider(0, composer)
                    // The second row mirrors the first, with variant 1 in its trailing slot, so
                    // its switch is bound to lanAccess.
                    SettingsRows.SettingsRow(
                        c7.a_2.Z(R.string.settings_flag_allow_lan, composer),
                        null,
                        c7.a_2.Z(R.string.settings_flag_allow_lan_summary, composer),
                        y0.f_2.b(-877520868, SettingsScreenContent(viewModel, uiState, 1), composer),
                        null,
                        composer,
                        24576,
                        42,
                    )
                }
            }

            else -> {
                val columnScope = arg0 as ColumnScope
                val composer = arg1 as Composer
                val changed = (arg2 as Number).toInt()
                // If neither bit of 6 is set in changed, one bit is added from
                // composer.f(columnScope): 4 when it returns true, 2 otherwise. Example: changed
                // 16 with false gives 18, and 18 and 0x13 = 18, so a skipping composer skips. With
                // true it gives 20, and 20 and 0x13 = 16, so the column is built again.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.f(columnScope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fillModifier = androidx.compose.foundation.layout.d_2.a
                    if (!(1.0f > 0.0f)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString())
                    }
                    val scrollModifier = u.c1_2.s(fillModifier.f(LayoutWeightElement(1.0f, false)), u.c1_2.q(composer))
                    val spacing = 16f
                    // The same 16f spacing goes to both this call and y.g_2 below, so changing the
                    // value moves both.
                    val paddedModifier = androidx.compose.foundation.layout.c_2.f(scrollModifier, spacing)
                    val topArrangement = Arrangement.Top
                    val columnPolicy = y.r_2.a(y.g_2(spacing), Alignment.Start, composer, 6)
                    val keyHash = composer.P
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = c1.a_2.c(paddedModifier, composer)
                    val nodeFactory = a2.j.b
                    // The node is set up after startReusableNode. When the composer is inserting,
                    // the factory goes to composer.l; otherwise useNode() keeps the node from the
                    // previous pass.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // columnPolicy, localMap, the key hash and materialized are passed in this
                    // order, each paired with a different a2.j field.
                    q0.d_2.Q(columnPolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setKeyHash = a2.j.g
                    // The key hash is written when inserting is set or when the value from rememberedValue() differs
                    // from it.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        m4.c_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    q0.d_2.Q(materialized, composer, a2.j.d)
                    // This state is given to the editor, while message is read again from
                    // uiState.value further down.
                    val state = uiState.value as TunnelSettingsRecoveryState
                    // Each of the four groups below opens with startReplaceGroup and is followed
                    // by composer.p(false) before the next one opens.
                    composer.startReplaceGroup(1430672212)
                    val invalidDirectDomain = composer.changedInstance(viewModel)
                    var onDirectDomain = composer.rememberedValue()
                    // Each of the four callbacks follows the same rule: a new method reference is
                    // made only when the viewModel check reports true or rememberedValue() returns the empty
                    // marker.
                    if (invalidDirectDomain || onDirectDomain === empty) {
                        val reference = viewModel::updateDirectDomainDraft
                        composer.updateRememberedValue(reference)
                        onDirectDomain = reference
                    }
                    composer.p(false)
                    composer.startReplaceGroup(1430674001)
                    val invalidVpnDomain = composer.changedInstance(viewModel)
                    var onVpnDomain = composer.rememberedValue()
                    if (invalidVpnDomain || onVpnDomain === empty) {
                        val reference = viewModel::updateVpnDomainDraft
                        composer.updateRememberedValue(reference)
                        onVpnDomain = reference
                    }
                    composer.p(false)
                    composer.startReplaceGroup(1430675058)
                    val invalidDirectCidr = composer.changedInstance(viewModel)
                    var onDirectCidr = composer.rememberedValue()
                    if (invalidDirectCidr || onDirectCidr === empty) {
                        val reference = viewModel::updateDirectCidrDraft
                        composer.updateRememberedValue(reference)
                        onDirectCidr = reference
                    }
                    composer.p(false)
                    composer.startReplaceGroup(1430676145)
                    val invalidSave = composer.changedInstance(viewModel)
                    var onSave = composer.rememberedValue()
                    if (invalidSave || onSave === empty) {
                        val reference = viewModel::saveRoutingOverrides
                        composer.updateRememberedValue(reference)
                        onSave = reference
                    }
                    composer.p(false)
                    // The three draft updaters are passed as String callbacks and
                    // saveRoutingOverrides as a no-argument one, and the editor also gets the
                    // whole state.
                    SettingsComponents.RoutingOverridesEditor(
                        state,
                        onDirectDomain as (String) -> Unit,
                        onVpnDomain as (String) -> Unit,
                        onDirectCidr as (String) -> Unit,
                        onSave as () -> Unit,
                        composer,
                        0,
                    )
                    val message = (uiState.value as TunnelSettingsRecoveryState).message
                    // The group is opened and then followed by p(false) whether or not message is
                    // null, and when it is null nothing is drawn inside it.
                    composer.startReplaceGroup(1430678310)
                    if (message != null) {
                        // The text comes from formatMessage applied to message.text and the
                        // Context read from LocalContext. Its colour is field q of the ColorScheme
                        // read from m0.v0_2.a.
                        m0.u5_2.b(
                            SettingsComponents.formatMessage(message.text, composer.k(LocalContext) as Context),
                            null,
                            (composer.k(m0.v0_2.a) as ColorScheme).q,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer,
                            0,
                            0,
                            131066,
                        )
                    }
                    composer.p(false)
                    // composer.p(true) is the last call of this branch, after startReusableNode
                    // and everything built under it.
                    composer.p(true)
                }
            }
        }
        // Every branch ends here, so the function always returns Unit whatever the variant.
        return Unit
    }
}
