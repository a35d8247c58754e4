/*
 * Emits one of three pieces of UI when invoked with a Composer and a changed mask, picked by
 * variant. Variant 0 passes an onClick function and a label, wrapped in LabelLambda, to z1_2.g.
 * Variant 1 works from a MainActivity: it reads settings into a State and derives darkTheme. It
 * remembers a VpnTaskAction and a SuspendAction and passes them on, measures the window by SDK
 * level, and calls Theme.AppTheme with width and height classes and ActivityContentLambda as
 * content. Any other variant builds a row with a leading icon, a label over a value, and an arrow
 * icon built once and kept in c7.a_2.c_3.
 */
package app.ui2

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display


import app.settings.SettingsDefaults
import app.settings.SettingsState
import app.theme.Theme

import app.ui.w1_2

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException

import app.vpn.SuspendAction
import app.vpn.VpnTaskAction

import m0.r1_2
import m0.u5_2
import m0.y5_2
import m0.z1_2

import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Function2 taking the Composer and the changed mask as Any?; every branch of invoke returns Unit.
 */
class MainScreenLambda : Function2<Any?, Any?, Any?> {
    /**
     * 0 selects the z1_2.g branch, 1 the MainActivity branch, and any other value the info row,
     * including the 2 set by the two-argument constructor.
     */
    @JvmField val variant: Int
    /**
     * first is a Function0 click handler in variant 0, the MainActivity in variant 1 and the value
     * text otherwise; second is a label in variants 0 and 2 and a nullable Bundle in variant 1.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?

    constructor(variant: Int, first: Any?, second: Any?) {
        this.variant = variant
        this.first = first
        this.second = second
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val variant = this.variant
        val modifierCompanion = Modifier
        val unit = Unit
        val first = this.first
        val second = this.second
        when (variant) {
            0 -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = androidx.compose.foundation.layout.d_2.i(modifierCompanion, ButtonDimens.buttonSize)
                    // Only Function0<Any?> is checked by this cast; the type argument is not.
                    val onClick = first as Function0<Unit>
                    // The label is not drawn here; it goes into LabelLambda(label, 0), which
                    // y0.f_2.b wraps with the composer before z1_2.g receives it.
                    val label = second as String?
                    z1_2.g(onClick, modifier, false, null, y0.f_2.b(1838672657, LabelLambda(label, 0), composer), composer, 196656, 28)
                }
                return unit
            }
            1 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // Both casts run before the skip test, unlike the other branches, so a mistyped
                // capture throws even on a pass that would skip.
                val bundle = second as Bundle?
                val activity = first as MainActivity
                // Unlike the other branches, the emitting path is tested first and returns from
                // inside. composer.skipToGroupEnd() runs only when the low two bits of changed equal 2 and
                // composer.skipping is true.
                if ((changed and 3) != 2 || !composer.skipping) {
                    val stable = MainActivity.stable
                    // The State comes from wb.a_2.i with the store's state and
                    // SettingsDefaults.initialState(); its value is cast to SettingsState twice,
                    // once for themeMode here and once for themeVariant at the AppTheme call.
                    val settingsState: State = wb.a_2.i(activity.viewModel().settingsStore().state, SettingsDefaults.initialState(), composer)
                    // The value from u.v_2.i(composer) survives only for ordinal 0; ordinals 1 and
                    // 2 overwrite it.
                    var darkTheme = u.v_2.i(composer)
                    val ordinal = (settingsState.value as SettingsState).themeMode.ordinal
                    // Theme mode: 0 follows the system, 1 forces dark, 2 forces light.
                    if (ordinal != 0) {
                        // Any ordinal other than 0, 1 or 2 throws NoWhenBranchMatchedException.
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw NoWhenBranchMatchedException()
                            }
                            darkTheme = false
                        } else {
                            darkTheme = true
                        }
                    }
                    composer.startReplaceGroup(1986491532)
                    // A new VpnTaskAction is built and handed to composer.updateRememberedValue only when either
                    // check reports true or composer.rememberedValue() returns Composer.Empty. Otherwise the object
                    // from composer.rememberedValue() is reused as onCommit.
                    val sideEffectChanged = composer.changedInstance(activity) or composer.changed(darkTheme)
                    var sideEffect = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (sideEffectChanged || sideEffect === empty) {
                        // darkTheme is captured inside VpnTaskAction, so a change of darkTheme
                        // replaces the remembered action with one holding the new value.
                        sideEffect = VpnTaskAction(1, activity, darkTheme)
                        composer.updateRememberedValue(sideEffect)
                    }
                    val onCommit = sideEffect as Function0<Unit>
                    composer.p(false)
                    // onCommit reaches q0.d_2.g on every emitting pass, whether it was just
                    // created or read back from the remembered slot.
                    q0.d_2.g(onCommit, composer)
                    composer.startReplaceGroup(1986500465)
                    // The same remember pattern, keyed by activity and bundle instead; a null
                    // bundle is still checked with changedInstance on each pass.
                    val effectChanged = composer.changedInstance(activity) or composer.changedInstance(bundle)
                    var effect = composer.rememberedValue()
                    if (effectChanged || effect === empty) {
                        effect = SuspendAction(activity, bundle, null, 11)
                        composer.updateRememberedValue(effect)
                    }
                    val launchBlock = effect as Function2<Any?, Any?, Any?>
                    composer.p(false)
                    // launchBlock is passed with Unit as its first argument, a value that is the
                    // same on every pass.
                    q0.d_2.f(unit, composer, launchBlock)
                    composer.k(LocalConfiguration)
                    val density = composer.k(w1_2.f) as Density
                    val sdkInt = Build.VERSION.SDK_INT
                    val bounds: Rect
                    // Bounds by SDK level: 30 and up read WindowMetrics, 29 reads Configuration
                    // through reflection, 28 calls j8.b_2.x(activity), and older levels use the
                    // Display with a navigation bar correction.
                    if (sdkInt >= 30) {
                        bounds = activity.windowManager.currentWindowMetrics.bounds
                    } else if (sdkInt >= 29) {
                        val configuration: Configuration = activity.resources.configuration
                        bounds = try {
                            // Each of the four caught reflection failures is logged under tag "b"
                            // and falls back to j8.b_2.x(activity), the same source used on SDK
                            // 28.
                            val declaredField: Field = Configuration::class.java.getDeclaredField("windowConfiguration")
                            declaredField.isAccessible = true
                            val windowConfiguration = declaredField.get(configuration)
                            val rect = windowConfiguration.javaClass.getDeclaredMethod("getBounds").invoke(windowConfiguration) as Rect
                            Rect(rect)
                        } catch (e: NoSuchFieldException) {
                            Log.w("b", e)
                            j8.b_2.x(activity)
                        } catch (e: NoSuchMethodException) {
                            Log.w("b", e)
                            j8.b_2.x(activity)
                        } catch (e: IllegalAccessException) {
                            Log.w("b", e)
                            j8.b_2.x(activity)
                        } catch (e: InvocationTargetException) {
                            Log.w("b", e)
                            j8.b_2.x(activity)
                        }
                    } else if (sdkInt >= 28) {
                        bounds = j8.b_2.x(activity)
                    } else {
                        bounds = Rect()
                        val defaultDisplay: Display = activity.windowManager.defaultDisplay
                        defaultDisplay.getRectSize(bounds)
                        if (!activity.isInMultiWindowMode) {
                            // Add the navigation bar back when it is excluded from the reported size.
                            val point = Point()
                            defaultDisplay.getRealSize(point)
                            val resources: Resources = activity.resources
                            val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                            val navigationBarHeight: Int
                            // getIdentifier returns 0 when the dimen is absent, so the bar height
                            // becomes 0 and both tests below compare the unextended size with the
                            // real size.
                            if (identifier > 0) {
                                navigationBarHeight = resources.getDimensionPixelSize(identifier)
                            } else {
                                navigationBarHeight = 0
                            }
                            val extendedBottom = bounds.bottom + navigationBarHeight
                            // Example: bottom 1794 plus a 126 px bar is 1920, so with a real size
                            // of 1080 by 1920 the bottom becomes 1920; otherwise the right edge is
                            // tried, and if neither matches, bounds stays as is.
                            if (extendedBottom == point.y) {
                                bounds.bottom = extendedBottom
                            } else {
                                val extendedRight = bounds.right + navigationBarHeight
                                if (extendedRight == point.x) {
                                    bounds.right = extendedRight
                                }
                            }
                        }
                    }
                    val left = bounds.left
                    val top = bounds.top
                    val right = bounds.right
                    val bottom = bounds.bottom
                    // The edges are copied into a new Rect before j1.m0_2.y, and the result's d()
                    // and c() go through wb.a_2.a and density.B to give dpSize.
                    val composeRect = j1.m0_2.y(Rect(left, top, right, bottom))
                    val dpSize = density.B(wb.a_2.a(composeRect.d(), composeRect.c()))
                    val widthClasses = p0.c_2.b
                    val heightClasses = p0.a_2.b
                    val width = v2.g_2.b(dpSize)
                    val zero = 0f
                    // A negative width throws before class selection, and an empty set of
                    // supported width classes throws next.
                    if (width.compareTo(zero) < 0) {
                        throw IllegalArgumentException("Width must not be negative")
                    }
                    if (widthClasses.isEmpty()) {
                        throw IllegalArgumentException("Must support at least one size class")
                    }
                    // Takes the first supported width class whose breakpoint the width reaches.
                    val widthList = p0.c_2.c
                    val widthCount = widthList.size
                    var widthIndex = 0
                    // fallbackWidthClass keeps the last supported class whose breakpoint was not
                    // reached; it starts at 0 and is used only when the loop runs past the end of
                    // widthList.
                    var fallbackWidthClass = 0
                    var widthClass = 0
                    while (true) {
                        if (widthIndex >= widthCount) {
                            widthClass = fallbackWidthClass
                            break
                        }
                        widthClass = (widthList[widthIndex] as p0.c_2).a
                        if (widthClasses.contains(p0.c_2(widthClass))) {
                            // Example: with classes A, B, C in list order, all supported, a width
                            // that reaches B's breakpoint but not A's stores A as fallback and
                            // stops at B; a width below all three ends with C.
                            if (width.compareTo(p5.e_2.k(widthClass)) >= 0) {
                                break
                            }
                            fallbackWidthClass = widthClass
                        }
                        widthIndex++
                    }
                    val supportedHeightClasses = p0.a_2.b
                    val height = v2.g_2.a(dpSize)
                    if (height.compareTo(zero) < 0) {
                        throw IllegalArgumentException("Width must not be negative")
                    }
                    if (heightClasses.isEmpty()) {
                        throw IllegalArgumentException("Must support at least one size class")
                    }
                    // Takes the first supported height class whose breakpoint the height reaches.
                    val heightList = p0.a_2.c
                    val heightCount = heightList.size
                    var heightIndex = 0
                    // The height fallback starts at 2 instead of 0, so when no class in p0.a_2.c
                    // is supported, heightClass ends as 2.
                    var fallbackHeightClass = 2
                    var heightClass = 0
                    while (true) {
                        if (heightIndex >= heightCount) {
                            heightClass = fallbackHeightClass
                            break
                        }
                        heightClass = (heightList[heightIndex] as p0.a_2).a
                        if (heightClasses.contains(p0.a_2(heightClass))) {
                            if (height.compareTo(n7.a_2.q(heightClass)) >= 0) {
                                break
                            }
                            fallbackHeightClass = heightClass
                        }
                        heightIndex++
                    }
                    // The chosen classes build p0.b_2, themeVariant comes from a fresh cast of
                    // settingsState.value, and the content is ActivityContentLambda(activity, 1)
                    // wrapped by y0.f_2.b.
                    Theme.AppTheme(p0.b_2(widthClass, heightClass), (settingsState.value as SettingsState).themeVariant, darkTheme,
                            y0.f_2.b(210231838, ActivityContentLambda(activity, 1), composer), composer, 3072)
                    return unit
                }
                composer.skipToGroupEnd()
                return unit
            }
            else -> {
                val composer = composerArg as Composer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = androidx.compose.foundation.layout.c_2.f(modifierCompanion, 16f)
                    val verticalAlignment = Alignment.CenterVertically
                    val arrangementHolder: Arrangement.Vertical = Arrangement.Top
                    val arrangement = y.g_2(14f)
                    val label = second as String?
                    val value = first as String?
                    val rowPolicy = y.b1_2.b(arrangement, verticalAlignment, composer, 54)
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
                    // The leading icon from a.a_2.G() goes out at 28f with ColorScheme.a before
                    // the inner node starts, so it belongs to the row.
                    val leadingIcon = a.a_2.G()
                    val colorSchemeLocal: ProvidableCompositionLocal<*> = m0.v0_2.a
                    val primaryColor = (composer.k(colorSchemeLocal) as ColorScheme).a
                    r1_2.a(leadingIcon, null, androidx.compose.foundation.layout.d_2.i(modifierCompanion, 28f), primaryColor, composer, 432, 0)
                    val weighted = y.d1_2.a(1.0f)
                    val columnPolicy = y.r_2.a(y.g_2(4f), Alignment.Start, composer, 6)
                    // columnKey is read again once the row node exists, so the inner node does not
                    // reuse the row's compoundKey.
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
                    // The key is passed again only when composer.inserting is true or composer.rememberedValue() differs
                    // from columnKey.
                    if (composer.inserting || composer.rememberedValue() != columnKey) {
                        m4.c_2.s(columnKey, composer, columnKey, setCompositeKeyHash)
                    }
                    q0.d_2.Q(columnModifier, composer, setModifier)
                    val typographyLocal: ProvidableCompositionLocal<*> = y5_2.a
                    val titleStyle = (composer.k(typographyLocal) as Typography).titleMedium
                    // The label gets titleMedium with FontWeight.Medium, and the value below it
                    // gets bodySmall in ColorScheme.s.
                    u5_2.b(label, null, 0L, 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502)
                    val bodyStyle = (composer.k(typographyLocal) as Typography).bodySmall
                    u5_2.b(value, null, (composer.k(colorSchemeLocal) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0,
                            0, 65530)
                    // Pairs with the inner startReusableNode call and precedes the arrow, so the
                    // arrow is emitted in the row after the inner node.
                    composer.p(true)
                    // Built once and cached for later compositions.
                    var arrowIcon = c7.a_2.c_3
                    // c7.a_2.c_3 is static, so every instance and pass shares it; only a pass that
                    // finds it null builds the icon, and later passes reuse the stored one.
                    if (arrowIcon == null) {
                        // The path commands below are handed to p1.d_2.a with a fill built from
                        // j1.v_2.b, and builder.b() then yields the icon that is cached.
                        val builder = p1.d_2("AutoMirrored.Rounded.KeyboardArrowRight", true)
                        val fillType = p1.d0_2.a
                        val black = j1.v_2.b
                        val fill = j1.t0_2(black)
                        val path = p1.g_2(0)
                        path.i(9.29f, 15.88f)
                        path.g(13.17f, 12.0f)
                        path.g(9.29f, 8.12f)
                        path.d(-0.39f, -0.39f, -0.39f, -1.02f, 0.0f, -1.41f)
                        path.d(0.39f, -0.39f, 1.02f, -0.39f, 1.41f, 0.0f)
                        path.h(4.59f, 4.59f)
                        path.d(0.39f, 0.39f, 0.39f, 1.02f, 0.0f, 1.41f)
                        path.g(10.7f, 17.3f)
                        path.d(-0.39f, 0.39f, -1.02f, 0.39f, -1.41f, 0.0f)
                        path.d(-0.38f, -0.39f, -0.39f, -1.03f, 0.0f, -1.42f)
                        path.b()
                        p1.d_2.a(builder, path.a, fill)
                        arrowIcon = builder.b()
                        c7.a_2.c_3 = arrowIcon
                    }
                    // The arrow gets c7.a_2.Z(R.string.v3_change, composer) as its second argument
                    // and ColorScheme.s as its color, where the leading icon gets null and
                    // ColorScheme.a.
                    r1_2.a(arrowIcon, c7.a_2.Z(R.string.v3_change, composer), null, (composer.k(colorSchemeLocal) as ColorScheme).s, composer, 0, 4)
                    // Pairs with the row's startReusableNode call.
                    composer.p(true)
                }
                return unit
            }
        }
    }

    /**
     * The label is the first argument and the value the second, stored in second and first to
     * match the casts of the info-row branch.
     */
    constructor(second: String?, first: String?) {
        this.variant = 2
        this.second = second
        this.first = first
    }
}
