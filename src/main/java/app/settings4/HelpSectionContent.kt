/*
 * Renders a help section in two forms, chosen by which constructor built the instance. Mode 1 is a
 * lazy-list item: it opens a layout node, shows a hint text, and hands a fresh mode-0 instance to
 * CalmSettingsGroup as that group's content. Mode 0 draws three rows inside the group. Each row
 * pairs a string resource with an icon that is built on first use and kept in a static field, plus
 * a click action remembered in the composer. The navigator, target and insets of the mode-1
 * instance pass unchanged into the mode-0 one, so both forms share them.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.settings4

import q0.*
import m0.*
import c1.*
import y.*

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.util.AppUiUtils
import site.elrivan.marktunnel.R
import app.theme.LayoutParams
import app.tunnel.ui.TunnelUiKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.Alignment

/**
 * Takes three untyped arguments so that one instance can serve as a composable body. invoke casts
 * them to a scope, the Composer and the changed bit mask, and returns Unit on every path.
 */
class HelpSectionContent : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set only by the constructors: 0 by the one that takes the navigator first, 1 by the one that
     * takes insets first. Any value other than 0 takes the else branch of invoke.
     */
    val mode: Int
    val navigator: UriHandler
    val target: String
    val insets: LayoutParams

    /**
     * Builds the mode-0 instance, which draws the three rows; the mode-1 branch creates its group
     * content through this constructor.
     */
    constructor(navigator: UriHandler, target: String, insets: LayoutParams) {
        mode = 0
        this.navigator = navigator
        this.target = target
        this.insets = insets
    }

    /**
     * Holds the same fields in a different parameter order. The order alone selects mode 1, so
     * swapping the arguments changes which branch runs.
     */
    constructor(insets: LayoutParams, navigator: UriHandler, target: String) {
        mode = 1
        this.insets = insets
        this.navigator = navigator
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (mode) {
            0 -> {
                val group = arg1 as ColumnScope
                val composer = arg2 as Composer
                val changed = (arg3 as Number).toInt()
                var dirty = changed
                // When the caller sent no information about the scope (bits 1 and 2 of changed are
                // clear), the composer is asked instead: 4 marks the scope changed, 2 marks it the
                // same.
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(group)) 4 else 2)
                }
                // Runs the body unless bits 0, 1 and 4 of dirty read 0, 1, 1 and the composer is
                // skipping. Example: changed 0 with an unchanged scope gives dirty 2, and 2 and 19
                // is 2, not 18, so the body runs. Changed 18 keeps dirty at 18, and 18 and 19 is
                // 18, so a skipping composer jumps to the group end.
                if ((dirty and 19) != 18 || !composer.skipping) {
                    val newsTitle = TunnelUiKt.stringResource(R.string.calm_more_news, composer)
                    // Icons are built once and cached in static fields
                    var newsIcon = j8.b_2.e
                    // Only the null case builds. The result of builder.b() is written back to the
                    // same field read above, and each of the three icons has its own field:
                    // j8.b_2.e, p5.e_2.g and j8.b_2.d.
                    if (newsIcon == null) {
                        val builder = p1.d_2("Rounded.Newspaper", false)
                        val fill = j1.t0_2(j1.v_2.b)
                        val path = p1.g_2(0)
                        path.i(21.15f, 3.85f)
                        path.h(-0.82f, 0.82f)
                        path.h(-0.95f, -0.96f)
                        path.d(-0.39f, -0.39f, -1.02f, -0.39f, -1.42f, 0.0f)
                        path.g(17.0f, 4.67f)
                        path.h(-0.96f, -0.96f)
                        path.d(-0.39f, -0.39f, -1.03f, -0.39f, -1.42f, 0.0f)
                        path.h(-0.95f, 0.96f)
                        path.h(-0.96f, -0.96f)
                        path.d(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.h(-0.96f, 0.96f)
                        path.g(9.38f, 3.71f)
                        path.d(-0.39f, -0.39f, -1.02f, -0.39f, -1.42f, 0.0f)
                        path.g(7.0f, 4.67f)
                        path.g(6.04f, 3.71f)
                        path.d(-0.39f, -0.39f, -1.03f, -0.39f, -1.42f, 0.0f)
                        path.g(3.67f, 4.67f)
                        path.g(2.85f, 3.85f)
                        path.c(2.54f, 3.54f, 2.0f, 3.76f, 2.0f, 4.21f)
                        path.m(19.0f)
                        path.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.h(16.0f, 0.0f)
                        path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.m(4.21f)
                        path.c(22.0f, 3.76f, 21.46f, 3.54f, 21.15f, 3.85f)
                        path.b()
                        path.i(11.0f, 19.0f)
                        path.e(4.0f)
                        path.n(-6.0f)
                        path.f(7.0f)
                        path.m(19.0f)
                        path.b()
                        path.i(20.0f, 19.0f)
                        path.f(-7.0f)
                        path.n(-2.0f)
                        path.f(7.0f)
                        path.m(19.0f)
                        path.b()
                        path.i(20.0f, 15.0f)
                        path.f(-7.0f)
                        path.n(-2.0f)
                        path.f(7.0f)
                        path.m(15.0f)
                        path.b()
                        path.i(20.0f, 11.0f)
                        path.e(4.0f)
                        path.m(8.0f)
                        path.f(16.0f)
                        path.m(11.0f)
                        path.b()
                        p1.d_2.a(builder, path.a, fill)
                        newsIcon = builder.b()
                        j8.b_2.e = newsIcon
                    }
                    // Each remembered action lives in its own replace group with a distinct key.
                    // The three rememberedValue reads therefore hit separate slots and cannot
                    // return another row's action.
                    composer.startReplaceGroup(-634652279)
                    // Bits 1 to 3 of dirty. The value 4 means the scope was reported changed,
                    // either by the caller or by the check at the top of this branch.
                    val groupChanged = dirty and 0xe
                    // Boolean or does not short-circuit, so changedInstance and changed run on
                    // every pass. Each of these calls consumes a composer slot, and skipping one
                    // would misalign the reads that follow.
                    val newsInvalid = (groupChanged == 4) or composer.changedInstance(navigator) or composer.changed(target)
                    var newsAction = composer.rememberedValue()
                    // A new action is built when any input changed, or on first composition when
                    // the slot still holds Composer.Empty; otherwise the stored action is reused.
                    if (newsInvalid || newsAction === Composer.Empty) {
                        // The last argument, 0, 1 or 2, is the only value that differs between the
                        // three rows' actions.
                        newsAction = HelpItemAction(group, navigator, target, 0)
                        composer.updateRememberedValue(newsAction)
                    }
                    composer.endReplaceGroup()
                    TunnelUiKt.IconTitleRow(newsTitle, newsIcon, null, null, null, newsAction as () -> Unit, composer, 0, 92)
                    // Called only between rows, so three rows get two of these calls, each with a
                    // modifier built from insets.dividerInset().
                    AppUiUtils.AppSpacer(c_2.h(Modifier, insets.dividerInset(), 0.0f, 2), 0L, composer, 0)
                    val supportTitle = TunnelUiKt.stringResource(R.string.calm_more_support, composer)
                    var supportIcon = p5.e_2.g
                    if (supportIcon == null) {
                        val builder = p1.d_2("Rounded.SupportAgent", false)
                        val black = j1.v_2.b
                        val fill = j1.t0_2(black)
                        val path = p1.g_2(0)
                        path.i(21.0f, 12.22f)
                        path.c(21.0f, 6.73f, 16.74f, 3.0f, 12.0f, 3.0f)
                        path.d(-4.69f, 0.0f, -9.0f, 3.65f, -9.0f, 9.28f)
                        path.c(2.4f, 12.62f, 2.0f, 13.26f, 2.0f, 14.0f)
                        path.n(2.0f)
                        path.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.f(0.0f)
                        path.d(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.h(0.0f, -4.81f)
                        path.d(0.0f, -3.83f, 2.95f, -7.18f, 6.78f, -7.29f)
                        path.d(3.96f, -0.12f, 7.22f, 3.06f, 7.22f, 7.0f)
                        path.m(19.0f)
                        path.f(-7.0f)
                        path.d(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.n(0.0f)
                        path.d(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        path.f(7.0f)
                        path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.n(-1.22f)
                        path.d(0.59f, -0.31f, 1.0f, -0.92f, 1.0f, -1.64f)
                        path.n(-2.3f)
                        path.c(22.0f, 13.14f, 21.59f, 12.53f, 21.0f, 12.22f)
                        path.b()
                        p1.d_2.a(builder, path.a, fill)
                        val leftCircleFill = j1.t0_2(black)
                        val leftCircle = ArrayList<Any?>(32)
                        leftCircle.add(PathNode.MoveTo(9.0f, 13.0f))
                        leftCircle.add(PathNode.RelativeMoveTo(-1.0f, 0.0f))
                        leftCircle.add(p1.p_2(1.0f, 1.0f, 2.0f))
                        leftCircle.add(p1.p_2(1.0f, 1.0f, -2.0f))
                        // The support icon hands four separate node lists to p1.d_2.a, each with
                        // its own fill made from the same value black, before builder.b() is
                        // called.
                        p1.d_2.a(builder, leftCircle, leftCircleFill)
                        val rightCircleFill = j1.t0_2(black)
                        val rightCircle = ArrayList<Any?>(32)
                        rightCircle.add(PathNode.MoveTo(15.0f, 13.0f))
                        rightCircle.add(PathNode.RelativeMoveTo(-1.0f, 0.0f))
                        rightCircle.add(p1.p_2(1.0f, 1.0f, 2.0f))
                        rightCircle.add(p1.p_2(1.0f, 1.0f, -2.0f))
                        p1.d_2.a(builder, rightCircle, rightCircleFill)
                        val topShapeFill = j1.t0_2(black)
                        val topShape = ArrayList<Any?>(32)
                        topShape.add(PathNode.MoveTo(18.0f, 11.03f))
                        topShape.add(PathNode.CurveTo(17.52f, 8.18f, 15.04f, 6.0f, 12.05f, 6.0f))
                        topShape.add(PathNode.RelativeCurveTo(-3.03f, 0.0f, -6.29f, 2.51f, -6.03f, 6.45f))
                        topShape.add(PathNode.RelativeCurveTo(2.47f, -1.01f, 4.33f, -3.21f, 4.86f, -5.89f))
                        topShape.add(PathNode.CurveTo(12.19f, 9.19f, 14.88f, 11.0f, 18.0f, 11.03f))
                        topShape.add(PathNode.Close)
                        p1.d_2.a(builder, topShape, topShapeFill)
                        supportIcon = builder.b()
                        p5.e_2.g = supportIcon
                    }
                    composer.startReplaceGroup(-634639508)
                    // Reuses groupChanged from the first row; dirty is not modified after it is
                    // computed, so the value still holds.
                    val supportInvalid = (groupChanged == 4) or composer.changedInstance(navigator) or composer.changed(target)
                    var supportAction = composer.rememberedValue()
                    if (supportInvalid || supportAction === Composer.Empty) {
                        supportAction = HelpItemAction(group, navigator, target, 1)
                        composer.updateRememberedValue(supportAction)
                    }
                    composer.endReplaceGroup()
                    TunnelUiKt.IconTitleRow(supportTitle, supportIcon, null, null, null, supportAction as () -> Unit, composer, 0, 92)
                    AppUiUtils.AppSpacer(c_2.h(Modifier, insets.dividerInset(), 0.0f, 2), 0L, composer, 0)
                    val documentsTitle = TunnelUiKt.stringResource(R.string.calm_more_documents, composer)
                    var documentsIcon = j8.b_2.d
                    if (documentsIcon == null) {
                        val builder = p1.d_2("Rounded.Description", false)
                        val fill = j1.t0_2(j1.v_2.b)
                        val path = p1.g_2(0)
                        path.i(14.59f, 2.59f)
                        path.d(-0.38f, -0.38f, -0.89f, -0.59f, -1.42f, -0.59f)
                        path.g(6.0f, 2.0f)
                        path.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.n(16.0f)
                        path.d(0.0f, 1.1f, 0.89f, 2.0f, 1.99f, 2.0f)
                        path.g(18.0f, 22.0f)
                        path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.g(20.0f, 8.83f)
                        path.d(0.0f, -0.53f, -0.21f, -1.04f, -0.59f, -1.41f)
                        path.h(-4.82f, -4.83f)
                        path.b()
                        path.i(15.0f, 18.0f)
                        path.g(9.0f, 18.0f)
                        path.d(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.k(0.45f, -1.0f, 1.0f, -1.0f)
                        path.f(6.0f)
                        path.d(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                        path.k(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.b()
                        path.i(15.0f, 14.0f)
                        path.g(9.0f, 14.0f)
                        path.d(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.k(0.45f, -1.0f, 1.0f, -1.0f)
                        path.f(6.0f)
                        path.d(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                        path.k(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.b()
                        path.i(13.0f, 8.0f)
                        path.g(13.0f, 3.5f)
                        path.g(18.5f, 9.0f)
                        path.g(14.0f, 9.0f)
                        path.d(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.b()
                        p1.d_2.a(builder, path.a, fill)
                        documentsIcon = builder.b()
                        j8.b_2.d = documentsIcon
                    }
                    composer.startReplaceGroup(-634626610)
                    val groupIsChanged = groupChanged == 4
                    // groupIsChanged does not touch the composer, so the composer calls still run
                    // in the same order as in the other rows: navigator first, then target.
                    val documentsInvalid = composer.changedInstance(navigator) or groupIsChanged or composer.changed(target)
                    var documentsAction = composer.rememberedValue()
                    if (documentsInvalid || documentsAction === Composer.Empty) {
                        documentsAction = HelpItemAction(group, navigator, target, 2)
                        composer.updateRememberedValue(documentsAction)
                    }
                    composer.endReplaceGroup()
                    TunnelUiKt.IconTitleRow(documentsTitle, documentsIcon, null, null, null, documentsAction as () -> Unit, composer, 0, 92)
                } else {
                    // Nothing was drawn, so skipToGroupEnd keeps the previously composed rows in
                    // place.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Mode 1 never calls composer.changed on the scope and decides whether to skip
                // from the caller's bits alone.
                val scope = arg1 as LazyItemScope
                val composer = arg2 as Composer
                val changed = (arg3 as Number).toInt()
                // Runs unless bit 0 is clear, bit 4 is set and the composer is skipping. Changed
                // 16 gives 16 and 17 equal to 16, so this branch can skip; changed 0 or 17 never
                // skips.
                if ((changed and 17) != 16 || !composer.skipping) {
                    val itemSpacing = insets.spacing.group.itemSpacing
                    // The measure policy is built from the item spacing in insets together with
                    // Alignment.Start.
                    val measurePolicy = y.r_2.a(y.g_2(itemSpacing), Alignment.Start, composer, 0)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = c1.a_2.c(Modifier, composer)
                    val factory = a2.j.b
                    // Must be closed by the endNode at the end of this branch. What is emitted in
                    // between, the hint text and the settings group, becomes children of this
                    // node.
                    composer.startReusableNode()
                    // A node is created only on first insertion; on recomposition useNode reuses
                    // the existing one.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(measurePolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKeyHash = a2.j.g
                    // Runs only on insertion or when the remembered value differs from the current
                    // compoundKeyHash, so a stable hash costs only the comparison.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        m4.c_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    q0.d_2.Q(modifier, composer, a2.j.d)
                    TunnelUiKt.HintText(TunnelUiKt.stringResource(R.string.calm_more_help, composer), null, composer, 0)
                    // The content passed through y0.f_2.b is a new mode-0 instance built with the
                    // navigator-first constructor, so the rows share this item's navigator, target
                    // and insets.
                    TunnelUiKt.CalmSettingsGroup(null, y0.f_2.b(391328086, HelpSectionContent(navigator, target, insets), composer), composer, 48)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
