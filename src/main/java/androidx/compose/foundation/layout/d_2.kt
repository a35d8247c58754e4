package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/*
 * Size modifiers under their short names (SizeKt). This file sits in the library's package
 * because the decompiled files name them there.
 */

/** SizeKt: the fill constants and the size modifiers the app calls, sizes in dp. */
object d_2 {
    /** `Modifier.fillMaxWidth()`. */
    @JvmField val a: Modifier = Modifier.fillMaxWidth()

    /** `Modifier.fillMaxSize()`. */
    @JvmField val c: Modifier = Modifier.fillMaxSize()

    /** `Modifier.heightIn(min, max)`; bit 0 of the mask leaves min, bit 1 max unspecified. */
    @JvmStatic
    fun e(modifier: Modifier, min: Float, max: Float, default: Int): Modifier = modifier.heightIn(
        if (default and 1 != 0) Dp.Unspecified else Dp(min),
        if (default and 2 != 0) Dp.Unspecified else Dp(max),
    )

    /** `Modifier.size(size)`. */
    @JvmStatic
    fun i(modifier: Modifier, size: Number): Modifier = modifier.size(Dp(size.toFloat()))

    /** `Modifier.heightIn(min = height)`. */
    @JvmStatic
    fun j(modifier: Modifier, height: Float, default: Int): Modifier = modifier.heightIn(min = Dp(height))

    /** `Modifier.widthIn(min, max)`; bit 0 of the mask leaves min, bit 1 max unspecified. */
    @JvmStatic
    fun n(modifier: Modifier, min: Float, max: Float, default: Int): Modifier = modifier.widthIn(
        if (default and 1 != 0) Dp.Unspecified else Dp(min),
        if (default and 2 != 0) Dp.Unspecified else Dp(max),
    )
}
