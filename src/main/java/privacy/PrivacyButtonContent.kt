/*
 * Supplies fixed pieces of content for the privacy screens, chosen by kind, as a three-argument
 * function of scope, composer and changed mask. Six kinds emit text from string resources, using
 * five distinct strings. One kind only calls u.n_2.e(0, composer), and one wraps
 * PrivacySingletons.overviewContent in UiKit.CalmCard. Every kind checks the changed bits and
 * composer.skipping before emitting, then returns Unit. The companion keeps one shared instance
 * per kind from 0 to 7.
 */
package privacy

import m0.u5_2
import site.elrivan.marktunnel.R
import q0.*
import c1.*
import ui.UiKit
import androidx.compose.foundation.layout.RowScope as d1_2
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * kind is the only state, so two instances with the same kind produce identical content.
 */
class PrivacyButtonContent(@JvmField val kind: Int) : ub.f_2 {

    /**
     * scope is cast differently per kind: kind 3 expects ColumnScope, kind 4 expects LazyItemScope, and all
     * others expect d1_2 (a row scope). A caller passing another scope type fails with ClassCastException.
     */
    override fun d(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        when (kind) {
            0 -> {
                scope as d1_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // 0x11 keeps bits 0 and 4, and a result of 16 means bit 4 is set and bit 0 is
                // clear. Only then, and when composer.skipping is also true, is the label not emitted
                // and composer.skipToGroupEnd() called instead.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kinds 0 and 1 pass u2.i_2(3) in the eighth argument and 130558 as the last
                    // integer. Kinds 2, 5, 6 and the fallback pass null and 131070 there.
                    u5_2.b(UiKit.stringRes(R.string.vpn_privacy_enable_and_continue, composer), null, 0L, 0L, null, null, 0L,
                        u2.i_2(3), 0L, 0, false, 0, 0, null, composer, 0, 0, 130558)
                }
                return Unit
            }
            1 -> {
                scope as d1_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // With changed = 0x10, this branch skips if composer.skipping is true. With 0x01
                // or 0x11, the mask gives 1 or 17, so the label is always emitted.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(UiKit.stringRes(R.string.vpn_privacy_continue_without, composer), null, 0L, 0L, null, null, 0L,
                        u2.i_2(3), 0L, 0, false, 0, 0, null, composer, 0, 0, 130558)
                }
                return Unit
            }
            2 -> {
                scope as d1_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(UiKit.stringRes(R.string.vpn_privacy_open_policy, composer), null, 0L, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            3 -> {
                scope as ColumnScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 3 emits nothing but u.n_2.e(0, composer). PrivacyConsentActions kind 0
                    // makes the same call right after u.n_2.b(0, composer).
                    u.n_2.e(0, composer)
                }
                return Unit
            }
            4 -> {
                scope as LazyItemScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 4 passes true as CalmCard's second argument, where
                    // DiagnosticsChoiceContent's card passes false. It hands over the shared
                    // PrivacySingletons.overviewContent instead of building content here.
                    UiKit.CalmCard(null, true, null, 0.0f, 0.0f, PrivacySingletons.overviewContent, composer, 196656, 29)
                }
                return Unit
            }
            5 -> {
                scope as d1_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(UiKit.stringRes(R.string.vpn_privacy_enable_diagnostics, composer), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            6 -> {
                scope as d1_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(UiKit.stringRes(R.string.vpn_privacy_disable_diagnostics, composer), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            else -> {
                // Every kind without its own arm lands here, including 7
                // (DIAGNOSTICS_POLICY_LABEL). It shows the same open-policy string, with the same
                // arguments, as kind 2.
                scope as d1_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(UiKit.stringRes(R.string.vpn_privacy_open_policy, composer), null, 0L, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
        }
    }

    /**
     * Each constant fixes one kind from 0 to 7. Renumbering one here changes what every holder of
     * that constant shows.
     */
    companion object {
        @JvmField val ENABLE_AND_CONTINUE_LABEL = PrivacyButtonContent(0)
        @JvmField val CONTINUE_WITHOUT_LABEL = PrivacyButtonContent(1)
        @JvmField val CONSENT_POLICY_LABEL = PrivacyButtonContent(2)
        @JvmField val OVERVIEW_CARD = PrivacyButtonContent(3)
        @JvmField val OVERVIEW_ITEM = PrivacyButtonContent(4)
        @JvmField val ENABLE_DIAGNOSTICS_LABEL = PrivacyButtonContent(5)
        @JvmField val DISABLE_DIAGNOSTICS_LABEL = PrivacyButtonContent(6)
        @JvmField val DIAGNOSTICS_POLICY_LABEL = PrivacyButtonContent(7)
    }
}
