package app.ui2

import q0.*
import m0.*
import c1.*
import o2.*
import y0.*

import app.theme.Dimens
import app.ui.SectionSpacing
import app.ui.SectionStyle
import app.ui.util.AppUiUtils
import m0.r1_2
import m0.u5_2
import m0.x5_2
import m0.y5_2
import app.recovery.e2_2
import androidx.compose.runtime.Composer

/**
 * The variant value selects the layout built in invoke. Variant 0 is a column with an optional
 * title over content, 1 is a column of three texts, and any other value is a row of icon, two
 * texts and a chevron.
 */
class ContentLambda3 : Function2<Any?, Any?, Any?> {
    @JvmField val variant: Int
    @JvmField val first: Any?
    @JvmField val title: String?
    @JvmField val second: Any?

    constructor(first: Any?, title: String?, second: Any?, variant: Int) {
        this.variant = variant
        this.first = first
        this.title = title
        this.second = second
    }

    /**
     * The body is emitted unless the low two bits of changedArg equal 2 and composer.y() is true.
     * changedArg 2 or 6 can take the composer.M() path, while 0 or 3 always emit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val variant = this.variant
        val unit = Unit
        val second = this.second
        val first = this.first
        val modifierCompanion = c1.n_2.a
        when (variant) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val style = first as SectionStyle
                val spacing: SectionSpacing = style.spacing
                if ((changed and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    val modifier = androidx.compose.foundation.layout.c_2.h(modifierCompanion, 0.0f, spacing.padding.sectionPadding, 1)
                    val arrangementHolder: y.l0_2 = y.j.a
                    val arrangement = y.g_2(0f)
                    val content = second as y0.a_2
                    val columnPolicy = y.r_2.a(arrangement, c1.b_2.t, composer, 6)
                    val compoundKey = composer.P
                    val localMap = composer.m()
                    val materialized = c1.a_2.c(modifier, composer)
                    val nodeFactory = a2.j.b
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    q0.d_2.Q(columnPolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKeyHash = a2.j.g
                    // m4.c_2.s runs only when composer.O is true or composer.H() differs from
                    // compoundKey, so an unchanged key is not passed again.
                    if (composer.O || composer.H() != compoundKey) {
                        m4.c_2.s(compoundKey, composer, compoundKey, setCompositeKeyHash)
                    }
                    q0.d_2.Q(materialized, composer, a2.j.d)
                    // The optional title sits between R(1907015311) and p(false), so both calls
                    // run whatever title is. content is still emitted when title is null.
                    composer.R(1907015311)
                    val title = this.title
                    if (title != null) {
                        // The title uses style.horizontalPadding() and
                        // spacing.padding.titlePadding. The outer column uses only
                        // spacing.padding.sectionPadding.
                        val titleModifier = androidx.compose.foundation.layout.c_2.g(modifierCompanion, style.horizontalPadding(), spacing.padding.titlePadding)
                        val textStyle = (composer.k(y5_2.a) as x5_2).h
                        u5_2.b(title, titleModifier, AppUiUtils.getHighlightColor(composer), 0L, o2.s_2.n, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer,
                                196608, 0, 65496)
                    }
                    composer.p(false)
                    val integer = 6
                    content.d(y.columnScope, composer, integer)
                    composer.p(true)
                }
                return unit
            }
            1 -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.y()) {
                    composer.M()
                } else {
                    val modifier = androidx.compose.foundation.layout.c_2.g(modifierCompanion, Dimens.horizontalPadding, Dimens.itemSpacing)
                    val alignment = c1.b_2.u
                    val arrangementHolder: y.l0_2 = y.j.a
                    val arrangement = y.g_2(2f)
                    // A null subtitle or detail passes these casts, while any non-String value
                    // throws.
                    val subtitle = first as String?
                    val detail = second as String?
                    val columnPolicy = y.r_2.a(arrangement, alignment, composer, 54)
                    val compoundKey = composer.P
                    val localMap = composer.m()
                    val materialized = c1.a_2.c(modifier, composer)
                    val nodeFactory = a2.j.b
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    q0.d_2.Q(columnPolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKeyHash = a2.j.g
                    if (composer.O || composer.H() != compoundKey) {
                        m4.c_2.s(compoundKey, composer, compoundKey, setCompositeKeyHash)
                    }
                    q0.d_2.Q(materialized, composer, a2.j.d)
                    val typographyLocal: e2_2 = y5_2.a
                    val labelStyle = (composer.k(typographyLocal) as x5_2).o
                    val colorSchemeLocal: e2_2 = m0.v0_2.a
                    val mutedColor = (composer.k(colorSchemeLocal) as m0.t0_2).s
                    val textAlign = u2.i_2(3)
                    u5_2.b(this.title, null, mutedColor, 0L, null, null, 0L, textAlign, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 65018)
                    val subtitleStyle = (composer.k(typographyLocal) as x5_2).i
                    u5_2.b(subtitle, null, 0L, 0L, o2.s_2.n, null, 0L, u2.i_2(3), 0L, 0, false, 0, 0, subtitleStyle, composer, 196608,
                            0, 64990)
                    val detailStyle = (composer.k(typographyLocal) as x5_2).o
                    u5_2.b(detail, null, (composer.k(colorSchemeLocal) as m0.t0_2).s, 0L, null, null, 0L, u2.i_2(3), 0L, 0, false, 0, 0,
                            detailStyle, composer, 0, 0, 65018)
                    composer.p(true)
                }
                return unit
            }
            else -> {
                val composer = composerArg as Composer
                if ((3 and (changedArg as Number).toInt()) == 2 && composer.y()) {
                    composer.M()
                } else {
                    val fillWidth = androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.a,
                            64f, 0.0f, 2)
                    val itemSpacing = Dimens.itemSpacing
                    val modifier = androidx.compose.foundation.layout.c_2.f(fillWidth, itemSpacing)
                    val arrangementHolder: y.l0_2 = y.j.a
                    val arrangement = y.g_2(itemSpacing)
                    val verticalAlignment = c1.b_2.r
                    // Anything other than a p1.f_2 throws here, while subtitle may be null.
                    val icon = first as p1.f_2
                    val subtitle = second as String?
                    val rowPolicy = y.b1_2.b(arrangement, verticalAlignment, composer, 48)
                    val compoundKey = composer.P
                    val localMap = composer.m()
                    val materialized = c1.a_2.c(modifier, composer)
                    val nodeFactory = a2.j.b
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    val setMeasurePolicy = a2.j.f
                    q0.d_2.Q(rowPolicy, composer, setMeasurePolicy)
                    val setLocalMap = a2.j.e
                    q0.d_2.Q(localMap, composer, setLocalMap)
                    val setCompositeKeyHash = a2.j.g
                    if (composer.O || composer.H() != compoundKey) {
                        m4.c_2.s(compoundKey, composer, compoundKey, setCompositeKeyHash)
                    }
                    val setModifier = a2.j.d
                    q0.d_2.Q(materialized, composer, setModifier)
                    val colorSchemeLocal: e2_2 = m0.v0_2.a
                    val primaryColor = (composer.k(colorSchemeLocal) as m0.t0_2).a
                    r1_2.a(icon, null, androidx.compose.foundation.layout.d_2.i(modifierCompanion, 24f), primaryColor, composer, 432, 0)
                    val weighted = y.d1_2.a(1.0f)
                    val columnPolicy = y.r_2.a(y.g_2(2f), c1.b_2.t, composer, 6)
                    val columnKey = composer.P
                    val columnLocalMap = composer.m()
                    val columnModifier = c1.a_2.c(weighted, composer)
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    q0.d_2.Q(columnPolicy, composer, setMeasurePolicy)
                    q0.d_2.Q(columnLocalMap, composer, setLocalMap)
                    if (composer.O || composer.H() != columnKey) {
                        m4.c_2.s(columnKey, composer, columnKey, setCompositeKeyHash)
                    }
                    q0.d_2.Q(columnModifier, composer, setModifier)
                    val typographyLocal: e2_2 = y5_2.a
                    val titleStyle = (composer.k(typographyLocal) as x5_2).h
                    val fontWeight = o2.s_2.f
                    u5_2.b(this.title, null, 0L, 0L, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502)
                    val bodyStyle = (composer.k(typographyLocal) as x5_2).l
                    u5_2.b(subtitle, null, (composer.k(colorSchemeLocal) as m0.t0_2).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer,
                            0, 0, 65530)
                    // This first p(true) comes after the two texts and before the chevron, and the
                    // second one ends the row. That gives one p(true) per composer.V() call above,
                    // so moving the chevron changes which group holds it.
                    composer.p(true)
                    val chevronStyle = (composer.k(typographyLocal) as x5_2).g
                    u5_2.b("\u203a", null, (composer.k(colorSchemeLocal) as m0.t0_2).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, chevronStyle,
                            composer, 6, 0, 65530)
                    composer.p(true)
                }
                return unit
            }
        }
    }

    /**
     * Builds variant 1, with title shown first, then first and second below it.
     */
    constructor(title: String?, first: String?, second: String?) {
        this.variant = 1
        this.title = title
        this.first = first
        this.second = second
    }
}
