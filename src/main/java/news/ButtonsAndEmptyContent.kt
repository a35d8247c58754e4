/*
 * Supplies four composable content blocks as function objects, and the constructor index picks
 * which block runs. Indices 0 to 2 each render one localized label, and the last branch renders a
 * title text and a body text. invoke casts its three untyped arguments to a scope receiver, a
 * Composer and an Int change mask, then either emits the text or calls skipToGroupEnd. The
 * companion holds one prebuilt instance per index.
 */
package news

import m0.u5_2
import m0.v0_2
import m0.y5_2
import site.elrivan.marktunnel.R
import androidx.compose.foundation.layout.RowScope as d1_2
import q0.*
import m0.*
import c1.*
import y0.*
import y.*
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography

/**
 * index is fixed at construction and is only read inside invoke, so an instance always renders the
 * same content.
 */
class ButtonsAndEmptyContent(
    val index: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Any index other than 0, 1 or 2 falls to the last branch. A composerValue that is not a
     * Composer, or a changedValue that is not a Number, throws ClassCastException before anything
     * is drawn.
     */
    override fun invoke(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (index) {
            0 -> {
                receiver as d1_2
                val composer = composerValue as Composer
                // composer.skipToGroupEnd() runs instead of the body only when bits 0x11 of changedValue equal
                // exactly 16 and composer.skipping is false. For example, 16 gives 16 xor 16 = 0, while
                // 17 gives 1 and always renders.
                if ((((changedValue as Number).toInt() and 0x11) xor 16) != 0 || !composer.skipping) {
                    // The label string is looked up through c7.a_2.Z with the composer. Only the
                    // resource id differs between branches 0, 1 and 2: common_refresh,
                    // news_admin_open and news_admin_cancel.
                    u5_2.b(
                        c7.a_2.Z(R.string.common_refresh, composer),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else composer.skipToGroupEnd()
                return Unit
            }
            1 -> {
                receiver as d1_2
                val composer = composerValue as Composer
                if ((((changedValue as Number).toInt() and 0x11) xor 16) != 0 || !composer.skipping) {
                    u5_2.b(
                        c7.a_2.Z(R.string.news_admin_open, composer),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else composer.skipToGroupEnd()
                return Unit
            }
            2 -> {
                receiver as d1_2
                val composer = composerValue as Composer
                if ((((changedValue as Number).toInt() and 0x11) xor 16) != 0 || !composer.skipping) {
                    u5_2.b(
                        c7.a_2.Z(R.string.news_admin_cancel, composer),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else composer.skipToGroupEnd()
                return Unit
            }
            else -> {
                // This branch expects a ColumnScope receiver, unlike the d1_2 of indices 0 to 2. A
                // receiver of the other type fails the cast with ClassCastException.
                receiver as ColumnScope
                val composer = composerValue as Composer
                if ((((changedValue as Number).toInt() and 0x11) xor 16) != 0 || !composer.skipping) {
                    // The title passes the titleMedium style read from the composer through
                    // y5_2.a. Its trailing argument is 65534, where the single labels pass 131070.
                    u5_2.b(
                        c7.a_2.Z(R.string.news_empty_title, composer),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.k(y5_2.a) as Typography).titleMedium, composer, 0, 0, 65534,
                    )
                    // The body also passes the colour s of the ColorScheme read through v0_2.a,
                    // along with the bodyMedium style. Its trailing argument is 65530 rather than
                    // the title's 65534.
                    u5_2.b(
                        c7.a_2.Z(R.string.news_empty_body, composer),
                        null, (composer.k(v0_2.a) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.k(y5_2.a) as Typography).bodyMedium, composer, 0, 0, 65530,
                    )
                } else composer.skipToGroupEnd()
                return Unit
            }
        }
    }

    /**
     * refreshButtonText always takes branch 0, openComposerButtonText branch 1 and
     * cancelComposerButtonText branch 2. emptyCardContent, built with 3, takes the ColumnScope
     * branch.
     */
    companion object {
        @JvmField
        val refreshButtonText = ButtonsAndEmptyContent(0)

        @JvmField
        val openComposerButtonText = ButtonsAndEmptyContent(1)

        @JvmField
        val cancelComposerButtonText = ButtonsAndEmptyContent(2)

        @JvmField
        val emptyCardContent = ButtonsAndEmptyContent(3)
    }
}
