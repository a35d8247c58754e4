/*
 * Supplies fixed composable bodies for settings screens as shared companion instances, each a
 * SettingsComposables bound to one index. A caller hands an instance to code that expects a
 * three-argument composable lambda, and the Compose runtime then calls invoke with an ignored
 * first argument, the Composer and the change flags. Every branch has the same shape: test the
 * flags and composer.skipping, and either skip to the group end or make one UI call, often with
 * strings and theme values read through the Composer. Branches that pass callbacks keep them in
 * remembered slots inside their own replace groups, so the same callback object is reused on later
 * passes.
 */
package app.settings4

import app.account.ActionLambda

import app.actions.ValueCallbackLambda

import app.tunnel.ui.formattedStringResource
import app.tunnel.ui.stringResource
import app.tunnel.ui.TunnelListItem

import app.ui.cards.InfoCard
import app.ui.cards.InfoNote

import app.ui2.SelectableButton

import app.ui.util.AppUiUtils

import m0.r1_2
import m0.u5_2
import m0.y5_2

import site.elrivan.marktunnel.R
import androidx.compose.runtime.Composer
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.Modifier

/**
 * Holds one composable body per index, chosen in invoke. Indices 0 to 15 pick a fixed branch, and
 * every other value, including negatives, draws the version text. p2 must be a Composer and p3 a
 * Number, or the casts throw.
 */
class SettingsComposables(val index: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * No branch reads p1, so only the Composer in p2 and the flags in p3 affect what is drawn, and
     * the result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (index) {
            0 -> {
                val composer = p2 as Composer
                // Skip when nothing changed and the composer allows skipping
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    // On a skipped pass no resource is read and no UI call is made.
                    composer.skipToGroupEnd()
                } else {
                    // Only the string, the composer and the trailing integers carry values here;
                    // every other argument is null, 0L, 0 or false.
                    u5_2.b(
                        stringResource(R.string.settings_open_diagnostics_short, composer),
                        null,
                        0L,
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
                        131070
                    )
                }
            }
            1 -> {
                val composer = p2 as Composer
                // Every branch repeats this exact test, so a new branch should keep the same mask
                // and the same value 16.
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The text and style are looked up before the call, so both lookups run on
                    // every pass that is not skipped.
                    val text = stringResource(R.string.settings_apps_empty, composer)
                    // The value from composer.k(y5_2.a) is cast to Typography before bodyMedium is
                    // taken, so any other type there throws ClassCastException.
                    val style = (composer.k(y5_2.a) as Typography).bodyMedium
                    u5_2.b(
                        text,
                        null,
                        (composer.k(m0.v0_2.a) as ColorScheme).s,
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
                        style,
                        composer,
                        0,
                        0,
                        65530
                    )
                }
            }
            2 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // No string is read here; the button gets the flags false and true and
                    // CompositionAdapter.buttonContent as its content, plus the fixed integers
                    // 3456 and 3.
                    SelectableButton(null, false, true, CompositionAdapter.buttonContent, composer, 3456, 3)
                }
            }
            3 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same argument layout as the index 0 branch; only the string resource
                    // differs.
                    u5_2.b(
                        stringResource(R.string.common_refresh, composer),
                        null,
                        0L,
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
                        131070
                    )
                }
            }
            4 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same layout again, here with the settings_apps_open_short string.
                    u5_2.b(
                        stringResource(R.string.settings_apps_open_short, composer),
                        null,
                        0L,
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
                        131070
                    )
                }
            }
            5 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same layout, with the settings_save_rules_short string.
                    u5_2.b(
                        stringResource(R.string.settings_save_rules_short, composer),
                        null,
                        0L,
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
                        131070
                    )
                }
            }
            6 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same layout, with the v4_system_settings string.
                    u5_2.b(
                        stringResource(R.string.v4_system_settings, composer),
                        null,
                        0L,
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
                        131070
                    )
                }
            }
            7 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The title and body come from two resources, and
                    // SettingsCardContents.autoRecoveryContent is passed as the card content. The
                    // two null slots and the integers 3072 and 50 are fixed.
                    InfoCard(
                        stringResource(R.string.v3_auto_keeps_selection, composer),
                        null,
                        stringResource(R.string.v3_auto_recovery_body, composer),
                        SettingsCardContents.autoRecoveryContent,
                        null,
                        null,
                        composer,
                        3072,
                        50
                    )
                }
            }
            8 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The first argument comes from AppUiUtils.getSettingsRowIcon(), and the
                    // fourth from AppUiUtils.getMutedColor, which is given the composer because it
                    // is called during composition.
                    r1_2.a(AppUiUtils.getSettingsRowIcon(), null, null, AppUiUtils.getMutedColor(composer), composer, 48, 4)
                }
            }
            9 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same layout as the other plain label branches, with the action_cancel
                    // string.
                    u5_2.b(
                        stringResource(R.string.action_cancel, composer),
                        null,
                        0L,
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
                        131070
                    )
                }
            }
            10 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the title string and SettingsCardContents.howItWorksContent are
                    // supplied; the first argument stays null.
                    InfoNote(
                        null,
                        stringResource(R.string.v3_how_it_works, composer),
                        SettingsCardContents.howItWorksContent,
                        composer,
                        384,
                        1
                    )
                }
            }
            11 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // All three strings are read before the replace group starts, so they sit
                    // outside the remembered slot.
                    val title = stringResource(R.string.tunnel_settings_advanced_title, composer)
                    val subtitle = stringResource(R.string.tunnel_settings_advanced_subtitle, composer)
                    val backDescription = stringResource(R.string.common_back, composer)
                    // Remembered back action inside its own replace group
                    composer.startReplaceGroup(-2051988494)
                    var backSlot = composer.rememberedValue()
                    // A new ActionLambda(9) is made only when rememberedValue() returns the Composer.Empty marker. Any
                    // other slot value is cast to () -> Unit, so a different type there throws.
                    if (backSlot === Composer.Empty) {
                        // Later passes read the stored instance back from the slot, so
                        // TunnelListItem gets the same onBack object each time.
                        backSlot = ActionLambda(9)
                        composer.updateRememberedValue(backSlot)
                    }
                    val onBack = backSlot as () -> Unit
                    // This call comes right after the remembered-value block and before
                    // TunnelListItem, mirroring startReplaceGroup above; the same order is used in
                    // branches 12 to 14.
                    composer.p(false)
                    // The back description and onBack fill the fourth and fifth slots. Unlike
                    // branch 15, these arguments are set here, and the trailing integers are
                    // 1572864 and 412.
                    TunnelListItem(
                        title,
                        subtitle,
                        null,
                        backDescription,
                        onBack,
                        0L,
                        null,
                        composer,
                        1572864,
                        412
                    )
                }
            }
            12 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Two remembered callbacks, each inside its own replace group
                    composer.startReplaceGroup(-544426221)
                    var firstSlot = composer.rememberedValue()
                    // Composer.Empty is read once and compared by identity in both slots, so only
                    // that exact marker object causes a new callback to be made.
                    val empty = Composer.Empty
                    // A fresh ValueCallbackLambda(20) is stored only when the slot is empty; after
                    // that the slot returns the stored object.
                    if (firstSlot === empty) {
                        firstSlot = ValueCallbackLambda(20)
                        composer.updateRememberedValue(firstSlot)
                    }
                    val onFirstChange = firstSlot as (Boolean) -> Unit
                    composer.p(false)
                    // The second group has its own key, different from the first, so each callback
                    // keeps its own slot even though both are built from the same argument 20.
                    composer.startReplaceGroup(-544424621)
                    var secondSlot = composer.rememberedValue()
                    if (secondSlot === empty) {
                        secondSlot = ValueCallbackLambda(20)
                        composer.updateRememberedValue(secondSlot)
                    }
                    val onSecondChange = secondSlot as (Boolean) -> Unit
                    composer.p(false)
                    // Both boolean arguments are constants, true then false, and the card gets the
                    // two remembered callbacks in slot order together with the integer 3510.
                    AppUiUtils.SwitchPairCard(true, false, onFirstChange, onSecondChange, composer, 3510)
                }
            }
            13 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Two remembered callbacks, each inside its own replace group
                    composer.startReplaceGroup(963134676)
                    var firstSlot = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (firstSlot === empty) {
                        firstSlot = ValueCallbackLambda(20)
                        composer.updateRememberedValue(firstSlot)
                    }
                    val onFirstChange = firstSlot as (Boolean) -> Unit
                    composer.p(false)
                    composer.startReplaceGroup(963136212)
                    var secondSlot = composer.rememberedValue()
                    if (secondSlot === empty) {
                        secondSlot = ValueCallbackLambda(20)
                        composer.updateRememberedValue(secondSlot)
                    }
                    val onSecondChange = secondSlot as (Boolean) -> Unit
                    composer.p(false)
                    // The constant booleans are swapped compared with index 12 (false, then true),
                    // and the callbacks go to SwitchPairRow instead of the card.
                    AppUiUtils.SwitchPairRow(false, true, onFirstChange, onSecondChange, composer, 3510)
                }
            }
            14 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // One group holds one callback, which is created only when the slot holds
                    // Composer.Empty.
                    composer.startReplaceGroup(-1824273067)
                    var callbackSlot = composer.rememberedValue()
                    // On the first pass the marker is replaced with a new ValueCallbackLambda(20);
                    // every later pass reuses that instance.
                    if (callbackSlot === Composer.Empty) {
                        callbackSlot = ValueCallbackLambda(20)
                        composer.updateRememberedValue(callbackSlot)
                    }
                    val onChange = callbackSlot as (Boolean) -> Unit
                    composer.p(false)
                    // The card gets a constant true, the remembered callback and the integer 54.
                    AppUiUtils.SingleSwitchCard(true, onChange, composer, 54)
                }
            }
            15 -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the calm_more_title string is passed; every other argument is null or
                    // 0L. The trailing integer is 510, compared with 412 in branch 11, where more
                    // arguments are set.
                    TunnelListItem(
                        stringResource(R.string.calm_more_title, composer),
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        composer,
                        0,
                        510
                    )
                }
            }
            else -> {
                val composer = p2 as Composer
                if ((((p3 as Number).toInt() and 0x11) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The version text is a string literal passed in a one-element array to the
                    // formatted resource, so changing what is shown means changing that literal.
                    val text = formattedStringResource(R.string.calm_more_version, arrayOf<Any>("0.3.0.118"), composer)
                    // A shared Modifier is passed as the second argument, so the text fills the
                    // width.
                    val fillWidth: Modifier = androidx.compose.foundation.layout.d_2.a
                    // The labelMedium style is taken from a Typography cast the same way as in
                    // branch 1.
                    val style = (composer.k(y5_2.a) as Typography).labelMedium
                    // Unlike the label branches, this call sets a modifier, a muted color, the
                    // value from u2.i_2(3) and a style, and passes 48 and 65016 as its integers.
                    u5_2.b(
                        text,
                        fillWidth,
                        AppUiUtils.getMutedColor(composer),
                        0L,
                        null,
                        null,
                        0L,
                        u2.i_2(3),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        48,
                        0,
                        65016
                    )
                }
            }
        }
        // Skipped or not, every branch falls through to here, so callers get Unit for any index.
        return Unit
    }

    /**
     * One shared instance for each index from 0 to 16; callers refer to these fields, not to new
     * instances.
     */
    companion object {
        val openDiagnosticsLabel = SettingsComposables(0)
        val appsEmptyText = SettingsComposables(1)
        val selectableButtonItem = SettingsComposables(2)
        val refreshLabel = SettingsComposables(3)
        val openAppsLabel = SettingsComposables(4)
        val saveRulesLabel = SettingsComposables(5)
        val systemSettingsLabel = SettingsComposables(6)
        val autoRecoveryCardContent = SettingsComposables(7)
        val settingsRowIcon = SettingsComposables(8)
        val cancelLabel = SettingsComposables(9)
        val howItWorksItem = SettingsComposables(10)
        val advancedHeaderItem = SettingsComposables(11)
        val switchPairCardItem = SettingsComposables(12)
        val switchPairRowItem = SettingsComposables(13)
        val singleSwitchCardItem = SettingsComposables(14)
        val moreTitleItem = SettingsComposables(15)
        /**
         * No when case matches 16, so this instance runs the else branch and draws the version
         * line.
         */
        val versionItem = SettingsComposables(16)
    }
}
