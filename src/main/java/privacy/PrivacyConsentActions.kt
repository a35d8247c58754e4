/*
 * Builds the privacy consent screen as a two-argument function of a Composer and a changed mask.
 * Kind 0 lays out an outer node with an 18f gap, whose modifier includes a scroll state from
 * u.c1_2.q. Inside it sit a 10f-gap node holding the enable, continue-without and policy buttons,
 * and a change-later caption. Any other kind centers a ConsentBoxContent, built from the same two
 * callbacks, URI handler and policy URL, through y.c_2.a. The two callbacks are passed straight
 * through, while the policy action is created here and kept in a remembered slot.
 */
package privacy

import colors.ThemeColors
import content.ConsentBoxContent
import links.OpenUriAction
import m0.u5_2
import site.elrivan.marktunnel.R
import q0.*
import c1.*
import m0.*
import ui.UiKit
import androidx.compose.runtime.Composer
import androidx.compose.material3.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.Alignment

/**
 * onEnable and onContinueWithout are never invoked in this class. They are only handed on to the
 * buttons or to ConsentBoxContent.
 */
class PrivacyConsentActions(
    @JvmField val onEnable: Function0<Any?>,
    @JvmField val onContinueWithout: Function0<Any?>,
    @JvmField val uriHandler: UriHandler,
    @JvmField val policyUrl: String,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val uriHandler = this.uriHandler
        val policyUrl = this.policyUrl
        when (kind) {
            0 -> {
                // For example, changedArg = 6 masks to 2 and may skip. Values 3 and 0 mask to 3
                // and 0 and always run the body.
                val composer = composerArg as Composer
                // Mask 3 keeps the two low bits. A value of 2, together with composer.skipping
                // returning true, skips the whole body.
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The scroll state is applied to plain Modifier first, and c_2.g then takes
                    // 22f and 24f, so the outer modifier carries both.
                    val scrollState = u.c1_2.q(composer)
                    val baseModifier = Modifier
                    val outerModifier = androidx.compose.foundation.layout.c_2.g(u.c1_2.s(baseModifier, scrollState), 22f, 24f)
                    val startAlignment = Alignment.Start
                    val outerPolicy = y.r_2.a(y.g_2(18f), startAlignment, composer, 6)
                    val outerKeyHash = composer.P
                    val outerLocals = composer.currentCompositionLocalMap
                    val outerMaterialized = c1.a_2.c(outerModifier, composer)
                    val nodeFactory = a2.j.b
                    // Each node starts with startReusableNode(), then l(nodeFactory) when composer.inserting is true,
                    // otherwise e0(). The setters after it run in a fixed order: measure policy,
                    // locals, key hash, modifier.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = a2.j.f
                    q0.d_2.Q(outerPolicy, composer, setMeasurePolicy)
                    val setLocals = a2.j.e
                    q0.d_2.Q(outerLocals, composer, setLocals)
                    val setKeyHash = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != outerKeyHash) {
                        m4.c_2.s(outerKeyHash, composer, outerKeyHash, setKeyHash)
                    }
                    val setModifier = a2.j.d
                    q0.d_2.Q(outerMaterialized, composer, setModifier)
                    // These two calls run after the outer node's setters and before the buttons
                    // node starts, so they are emitted ahead of the buttons.
                    u.n_2.b(0, composer)
                    u.n_2.e(0, composer)
                    val buttonsPolicy = y.r_2.a(y.g_2(10f), startAlignment, composer, 6)
                    val buttonsKeyHash = composer.P
                    val buttonsLocals = composer.currentCompositionLocalMap
                    // The buttons node uses plain Modifier and a 10f gap, unlike the outer node's
                    // scroll-based modifier and 18f gap.
                    val buttonsMaterialized = c1.a_2.c(baseModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(buttonsPolicy, composer, setMeasurePolicy)
                    q0.d_2.Q(buttonsLocals, composer, setLocals)
                    if (composer.inserting || composer.rememberedValue() != buttonsKeyHash) {
                        m4.c_2.s(buttonsKeyHash, composer, buttonsKeyHash, setKeyHash)
                    }
                    q0.d_2.Q(buttonsMaterialized, composer, setModifier)
                    val fillWidth = androidx.compose.foundation.layout.d_2.a
                    val buttonHeight = 52f
                    val enableModifier = androidx.compose.foundation.layout.d_2.e(fillWidth, buttonHeight, 0.0f, 2)
                    // Only the enable button gets button colors, built from ThemeColors.primary.
                    // The continue button instead gets a border from u.n_2.a(1f, …) that uses the
                    // same primary color with 0.62f.
                    val enableButtonColors = m0.s_2.a(ThemeColors.primary(composer), 0L, 0L, 0L, composer, 14)
                    // onEnable is passed as the field itself, so it needs no remembered slot. Both
                    // main buttons pass false as their third argument.
                    m0.z1_2.b(this.onEnable, enableModifier, false, null, enableButtonColors, null, null, null,
                        PrivacySingletons.consentEnableLabel, composer, 805306416, 492)
                    val continueModifier = androidx.compose.foundation.layout.d_2.e(fillWidth, buttonHeight, 0.0f, 2)
                    val continueBorder = u.n_2.a(1f, j1.v_2.b(0.62f, ThemeColors.primary(composer)))
                    m0.z1_2.i(this.onContinueWithout, continueModifier, false, null, null, continueBorder, null,
                        PrivacySingletons.consentSkipLabel, composer, 805306416, 444)
                    composer.startReplaceGroup(-570707454)
                    // The checks are joined with or rather than ||, so composer.f(policyUrl) runs
                    // even when changedInstance(uriHandler) returns true. A change in either input
                    // forces a new OpenUriAction.
                    val inputsChanged = composer.changedInstance(uriHandler) or composer.f(policyUrl)
                    var openPolicy = composer.rememberedValue()
                    // OpenUriAction is rebuilt only when uriHandler or policyUrl changed, or the
                    // slot still holds Composer.Empty. Otherwise the stored instance is passed on
                    // unchanged.
                    if (inputsChanged || openPolicy === Composer.Empty) {
                        openPolicy = OpenUriAction(uriHandler, policyUrl, 3)
                        composer.updateRememberedValue(openPolicy)
                    }
                    val onOpenPolicy = openPolicy as Function0<Any?>
                    composer.p(false)
                    // The policy button is 48f tall, shorter than the 52f of the two main buttons,
                    // and its content is the shared PrivacySingletons.consentPolicyLabel.
                    m0.z1_2.k(onOpenPolicy, androidx.compose.foundation.layout.d_2.e(fillWidth, 48f, 0.0f, 2), false, null, null, null,
                        PrivacySingletons.consentPolicyLabel, composer, 805306416, 508)
                    // This p(true) closes the buttons column, and the one at the end closes the
                    // outer column. Every startReusableNode() above needs exactly one.
                    composer.p(true)
                    val changeLaterText = UiKit.stringRes(R.string.vpn_privacy_change_later, composer)
                    val captionStyle = (composer.k(m0.y5_2.a) as Typography).bodySmall
                    // The caption takes fillWidth, the bodySmall style and u2.i_2(3). It comes
                    // after the p(true) that follows the buttons, and before the final one.
                    u5_2.b(changeLaterText, fillWidth, ThemeColors.secondaryText(composer), 0L, null, null, 0L, u2.i_2(3), 0L, 0, false, 0, 0,
                        captionStyle, composer, 48, 0, 65016)
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Every kind other than 0 ends here, with Alignment.Center and the modifier
                    // c_2.f(d_2.c, 16f). ConsentBoxContent, passed through y0.f_2.b with key
                    // -156918744, receives all four values this instance holds, so both kinds work
                    // from the same inputs.
                    y.c_2.a(androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.d_2.c, 16f),
                        Alignment.Center, y0.f_2.b(-156918744, ConsentBoxContent(this.onEnable, this.onContinueWithout, uriHandler, policyUrl), composer),
                        composer, 3126, 4)
                }
                return Unit
            }
        }
    }
}
