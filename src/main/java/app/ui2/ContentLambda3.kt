/*
 * Emits one of three fixed layouts when invoked with a Composer and a changed mask, picked by
 * variant. Variant 0 takes a SectionStyle and a ComposableLambda and emits an optional title
 * before running that lambda inside one node. Variant 1 stacks three strings inside one node. Any
 * other variant builds a row node holding an icon, an inner node with title and subtitle, and a
 * trailing text. Every node follows the same order: read the key and composition locals, start or
 * reuse the node, hand values to q0.d_2.Q, then finish with composer.p(true).
 */
package app.ui2

import q0.*
import m0.*
import c1.*
import y0.*

import app.theme.Dimens
import app.ui.SectionSpacing
import app.ui.SectionStyle
import app.ui.util.AppUiUtils
import m0.r1_2
import m0.u5_2
import m0.y5_2
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment

/**
 * Implements Function2 so the captured values can be invoked with a Composer and an Int-valued
 * changed mask, both typed Any?; every branch of invoke returns Unit.
 */
class ContentLambda3 : Function2<Any?, Any?, Any?> {
    /**
     * 0 and 1 have their own branches in invoke, and any other value takes the icon-row branch.
     */
    @JvmField val variant: Int
    /**
     * first is a SectionStyle in variant 0, the subtitle String? in variant 1 and an ImageVector
     * otherwise; second is the content ComposableLambda in variant 0, the detail String? in
     * variant 1 and the subtitle String? otherwise.
     */
    @JvmField val first: Any?
    @JvmField val title: String?
    @JvmField val second: Any?

    constructor(first: Any?, title: String?, second: Any?, variant: Int) {
        // The variant is stored as given, while the three-argument constructor always sets it to
        // 1.
        this.variant = variant
        this.first = first
        this.title = title
        this.second = second
    }

    /**
     * The body is emitted unless the low two bits of changedArg equal 2 and composer.skipping is true.
     * changedArg 2 or 6 can take the composer.skipToGroupEnd() path, while 0 or 3 always emit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val variant = this.variant
        val unit = Unit
        val second = this.second
        val first = this.first
        val modifierCompanion = Modifier
        when (variant) {
            0 -> {
                val composer = composerArg as Composer
                // A changedArg that is not a Number throws ClassCastException before any skip
                // test.
                val changed = (changedArg as Number).toInt()
                // The SectionStyle cast and the spacing read come before the skip test, so a
                // mistyped first throws even on a pass that would skip.
                val style = first as SectionStyle
                val spacing: SectionSpacing = style.spacing
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // sectionPadding feeds the node's own modifier, while titlePadding and
                    // style.horizontalPadding() reach only the title text.
                    val modifier = androidx.compose.foundation.layout.c_2.h(modifierCompanion, 0.0f, spacing.padding.sectionPadding, 1)
                    val arrangementHolder: Arrangement.Vertical = Arrangement.Top
                    val arrangement = y.g_2(0f)
                    // second is cast before composer.startReusableNode(), so a value that is not a
                    // ComposableLambda throws before any node is started.
                    val content = second as ComposableLambda
                    val columnPolicy = y.r_2.a(arrangement, Alignment.Start, composer, 6)
                    // compoundKey, localMap and materialized are read before
                    // composer.startReusableNode() and handed to the node only after it exists.
                    val compoundKey = composer.P
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = c1.a_2.c(modifier, composer)
                    val nodeFactory = a2.j.b
                    // composer.inserting is true only while new content is being added, so
                    // nodeFactory reaches composer.l only then; recomposition goes through
                    // composer.useNode() and keeps the existing node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // q0.d_2.Q gets columnPolicy with a2.j.f, localMap with a2.j.e and
                    // materialized with a2.j.d, with the key step between the second and third;
                    // every node in this class and in MainScreenLambda uses this order.
                    q0.d_2.Q(columnPolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKeyHash = a2.j.g
                    // m4.c_2.s runs only when composer.inserting is true or composer.rememberedValue() differs from
                    // compoundKey, so an unchanged key is not passed again.
                    if (composer.inserting || composer.rememberedValue() != compoundKey) {
                        m4.c_2.s(compoundKey, composer, compoundKey, setCompositeKeyHash)
                    }
                    q0.d_2.Q(materialized, composer, a2.j.d)
                    // The optional title sits between startReplaceGroup(1907015311) and p(false), so both calls
                    // run whatever title is. content is still emitted when title is null.
                    composer.startReplaceGroup(1907015311)
                    val title = this.title
                    if (title != null) {
                        val titleModifier = androidx.compose.foundation.layout.c_2.g(modifierCompanion, style.horizontalPadding(), spacing.padding.titlePadding)
                        // The title takes its color from AppUiUtils.getHighlightColor rather than
                        // from the ColorScheme that the other branches read.
                        val textStyle = (composer.k(y5_2.a) as Typography).titleMedium
                        u5_2.b(title, titleModifier, AppUiUtils.getHighlightColor(composer), 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer,
                                196608, 0, 65496)
                    }
                    composer.p(false)
                    val integer = 6
                    // content.d receives y.columnScope, the composer and 6 after the title group,
                    // and runs before the single composer.p(true) that pairs with this branch's
                    // one startReusableNode call.
                    content.d(y.columnScope, composer, integer)
                    composer.p(true)
                }
                return unit
            }
            1 -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Padding comes from Dimens rather than from a SectionStyle, so nothing
                    // captured in this branch affects the layout.
                    val modifier = androidx.compose.foundation.layout.c_2.g(modifierCompanion, Dimens.horizontalPadding, Dimens.itemSpacing)
                    val alignment = Alignment.CenterHorizontally
                    val arrangementHolder: Arrangement.Vertical = Arrangement.Top
                    val arrangement = y.g_2(2f)
                    // The texts go out in the order title, first, second; the String? casts accept
                    // null, while any non-String throws.
                    val subtitle = first as String?
                    val detail = second as String?
                    val columnPolicy = y.r_2.a(arrangement, alignment, composer, 54)
                    val compoundKey = composer.P
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = c1.a_2.c(modifier, composer)
                    val nodeFactory = a2.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(columnPolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKeyHash = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != compoundKey) {
                        m4.c_2.s(compoundKey, composer, compoundKey, setCompositeKeyHash)
                    }
                    q0.d_2.Q(materialized, composer, a2.j.d)
                    val typographyLocal: ProvidableCompositionLocal<*> = y5_2.a
                    val labelStyle = (composer.k(typographyLocal) as Typography).labelSmall
                    val colorSchemeLocal: ProvidableCompositionLocal<*> = m0.v0_2.a
                    val mutedColor = (composer.k(colorSchemeLocal) as ColorScheme).s
                    // textAlign is computed once for the title, and the subtitle and detail calls
                    // each build u2.i_2(3) again with the same argument.
                    val textAlign = u2.i_2(3)
                    // Title and detail share labelSmall and ColorScheme.s; the subtitle between
                    // them gets titleSmall, FontWeight.Medium and 0L in the color slot.
                    u5_2.b(this.title, null, mutedColor, 0L, null, null, 0L, textAlign, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 65018)
                    val subtitleStyle = (composer.k(typographyLocal) as Typography).titleSmall
                    u5_2.b(subtitle, null, 0L, 0L, FontWeight.Medium, null, 0L, u2.i_2(3), 0L, 0, false, 0, 0, subtitleStyle, composer, 196608,
                            0, 64990)
                    val detailStyle = (composer.k(typographyLocal) as Typography).labelSmall
                    u5_2.b(detail, null, (composer.k(colorSchemeLocal) as ColorScheme).s, 0L, null, null, 0L, u2.i_2(3), 0L, 0, false, 0, 0,
                            detailStyle, composer, 0, 0, 65018)
                    // One composer.p(true) for the one startReusableNode call; no replace group is
                    // needed because none of the three texts is optional.
                    composer.p(true)
                }
                return unit
            }
            else -> {
                val composer = composerArg as Composer
                // The operands are swapped relative to the other branches, but 3 and changed gives
                // the same low two bits, so the skip rule is identical.
                if ((3 and (changedArg as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fillWidth = androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.a,
                            64f, 0.0f, 2)
                    // itemSpacing feeds both the row modifier and y.g_2, so changing
                    // Dimens.itemSpacing moves both at once.
                    val itemSpacing = Dimens.itemSpacing
                    val modifier = androidx.compose.foundation.layout.c_2.f(fillWidth, itemSpacing)
                    val arrangementHolder: Arrangement.Vertical = Arrangement.Top
                    val arrangement = y.g_2(itemSpacing)
                    val verticalAlignment = Alignment.CenterVertically
                    // Anything other than an ImageVector throws here, while subtitle may be null.
                    val icon = first as ImageVector
                    val subtitle = second as String?
                    val rowPolicy = y.b1_2.b(arrangement, verticalAlignment, composer, 48)
                    val compoundKey = composer.P
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = c1.a_2.c(modifier, composer)
                    // nodeFactory is used again for the inner node, so both nodes come from
                    // a2.j.b.
                    val nodeFactory = a2.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The four a2.j setters are kept in locals because the inner node passes its
                    // own policy, locals, key and modifier through the same ones.
                    val setMeasurePolicy = a2.j.f
                    q0.d_2.Q(rowPolicy, composer, setMeasurePolicy)
                    val setLocalMap = a2.j.e
                    q0.d_2.Q(localMap, composer, setLocalMap)
                    val setCompositeKeyHash = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != compoundKey) {
                        m4.c_2.s(compoundKey, composer, compoundKey, setCompositeKeyHash)
                    }
                    val setModifier = a2.j.d
                    q0.d_2.Q(materialized, composer, setModifier)
                    val colorSchemeLocal: ProvidableCompositionLocal<*> = m0.v0_2.a
                    val primaryColor = (composer.k(colorSchemeLocal) as ColorScheme).a
                    // The icon goes out at 24f with ColorScheme.a before the inner node starts, so
                    // it belongs to the row.
                    r1_2.a(icon, null, androidx.compose.foundation.layout.d_2.i(modifierCompanion, 24f), primaryColor, composer, 432, 0)
                    val weighted = y.d1_2.a(1.0f)
                    val columnPolicy = y.r_2.a(y.g_2(2f), Alignment.Start, composer, 6)
                    // columnKey is read again after the row node has started, so the inner node
                    // gets its own value instead of the row's compoundKey.
                    val columnKey = composer.P
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnModifier = c1.a_2.c(weighted, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(columnPolicy, composer, setMeasurePolicy)
                    q0.d_2.Q(columnLocalMap, composer, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != columnKey) {
                        m4.c_2.s(columnKey, composer, columnKey, setCompositeKeyHash)
                    }
                    q0.d_2.Q(columnModifier, composer, setModifier)
                    val typographyLocal: ProvidableCompositionLocal<*> = y5_2.a
                    val titleStyle = (composer.k(typographyLocal) as Typography).titleMedium
                    val fontWeight = FontWeight.W600
                    u5_2.b(this.title, null, 0L, 0L, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502)
                    val bodyStyle = (composer.k(typographyLocal) as Typography).bodySmall
                    u5_2.b(subtitle, null, (composer.k(colorSchemeLocal) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer,
                            0, 0, 65530)
                    // This first p(true) comes after the two texts and before the chevron, and the
                    // second one ends the row. That gives one p(true) per composer.startReusableNode() call above,
                    // so moving the chevron changes which group holds it.
                    composer.p(true)
                    val chevronStyle = (composer.k(typographyLocal) as Typography).titleLarge
                    u5_2.b("\u203a", null, (composer.k(colorSchemeLocal) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, chevronStyle,
                            composer, 6, 0, 65530)
                    composer.p(true)
                }
                return unit
            }
        }
    }

    /**
     * Shorthand for variant 1 with a different parameter order: title comes first, then first is
     * the subtitle and second the detail, matching the casts in that branch.
     */
    constructor(title: String?, first: String?, second: String?) {
        this.variant = 1
        this.title = title
        this.first = first
        this.second = second
    }
}
