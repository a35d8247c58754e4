/*
 * Supplies five shared composable content lambdas, chosen by an integer kind, for settings and
 * dialog pieces: an admin-only notice, install and dismiss labels, an auto-reconnect toggle row,
 * and an engine selector with a button. Compose calls d with its Composer and change flags. Each
 * branch then either skips its group or emits its content through stringResource, u5_2.b,
 * SettingsScreens and SelectableButton. Branches 2 and 3 keep their callback in the composition's
 * remembered slot, so recompositions reuse one instance.
 */
package app.main

import app.account.ActionLambda
import app.navigation2.GraphActionFunction
import app.screens.SettingsScreens
import app.tunnel.ui.stringResource
import app.ui2.PlainText
import app.ui2.SelectableButton
import app.vpn2.ExternalPolicy
import m0.u5_2
import m0.v0_2
import m0.y5_2
import site.elrivan.marktunnel.R
import ub.f_2
import androidx.compose.runtime.Composer
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography

/**
 * kind is read only in d: 0 to 3 each select their own branch, and any other value, including the
 * 4 used by dismissButton, takes the last branch.
 */
class ComposableSlot(val kind: Int) : f_2 {
    /**
     * composerArg must be a Composer and changedArg a Number, or the casts throw ClassCastException.
     */
    override fun d(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val flags = (changedArg as Number).toInt()
        // Every branch returns Unit, so the caller never gets a value back from d.
        when (kind) {
            0 -> { // adminOnlyCard
                // 0x11 keeps bits 0 and 4, so the test holds only when bit 4 is set and bit 0 is
                // clear: 0x10 gives 16, 0x11 gives 17. composer.skipping is called only in that case.
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    PlainText(stringResource(R.string.settings_admin_only_title, composer), composer, 0)
                    val body = stringResource(R.string.settings_admin_only_body, composer)
                    // The value read through composer.k is cast to Typography and later to
                    // ColorScheme, so a different type stored there throws ClassCastException.
                    val style = (composer.k(y5_2.a) as Typography).bodyMedium
                    u5_2.b(body, null, (composer.k(v0_2.a) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530)
                }
                return Unit
            }
            1 -> { // installButton
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(stringResource(R.string.update_install_button_short, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            2 -> { // autoReconnectCard
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = stringResource(R.string.tunnel_settings_auto_reconnect, composer)
                    val hint = stringResource(R.string.tunnel_settings_auto_reconnect_subtitle, composer)
                    // The remembered lookup sits inside this keyed group, so its slot is found by
                    // its position in the group.
                    composer.startReplaceGroup(-696830071)
                    // remembered callback, created once and stored in the slot table
                    var remembered = composer.rememberedValue()
                    // Composer.Empty means nothing is stored yet, as on first composition.
                    // ActionLambda(20) is created and stored then, and every later recomposition
                    // reads back that same instance, so titledToggleRow always gets the same
                    // callback.
                    if (remembered === Composer.Empty) {
                        remembered = ActionLambda(20)
                        composer.updateRememberedValue(remembered)
                    }
                    // The unchecked cast holds because this slot only ever stores the ActionLambda
                    // written just above.
                    val onChecked = remembered as Function1<Any?, Any?>
                    composer.p(false)
                    SettingsScreens.titledToggleRow(title, hint, onChecked, composer, 3456)
                }
                return Unit
            }
            3 -> { // sectionScaffold
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val localPolicy = ExternalPolicy.EMBEDDED_PRIMARY
                    composer.startReplaceGroup(810711338)
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        // As in branch 2, GraphActionFunction(8) is built once per composition
                        // slot and reused, so engineSelector gets a stable onPick.
                        remembered = GraphActionFunction(8)
                        composer.updateRememberedValue(remembered)
                    }
                    val onPick = remembered as Function1<Any?, Any?>
                    composer.p(false)
                    SettingsScreens.engineSelector(onPick, composer, 54)
                    // The button's content is the shared LogEntity.buttonContent lambda, drawn
                    // right after the selector in this same branch.
                    SelectableButton(null, false, false, LogEntity.buttonContent, composer, 3072, 7)
                }
                return Unit
            }
            else -> { // dismissButton
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(stringResource(R.string.auth_dismiss, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        val adminOnlyCard = ComposableSlot(0)

        @JvmField
        val installButton = ComposableSlot(1)

        @JvmField
        val autoReconnectCard = ComposableSlot(2)

        @JvmField
        val sectionScaffold = ComposableSlot(3)

        @JvmField
        val dismissButton = ComposableSlot(4)
    }
}
