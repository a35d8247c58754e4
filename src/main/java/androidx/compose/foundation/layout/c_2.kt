package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/*
 * Padding modifiers and values under their short names (PaddingKt), in the library's package
 * because the decompiled files name them there. Sizes are in dp.
 */

/** PaddingKt. */
object c_2 {
    /** `PaddingValues(top = top, bottom = bottom)`; start and end stay 0 (mask bits 0 and 2). */
    @JvmStatic
    fun c(top: Float, bottom: Float, default: Int): PaddingValues =
        PaddingValues(top = Dp(top), bottom = Dp(bottom))

    /** `Modifier.padding(paddingValues)`. */
    @JvmStatic
    fun e(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

    /** `Modifier.padding(all)`. */
    @JvmStatic
    fun f(modifier: Modifier, all: Number): Modifier = modifier.padding(Dp(all.toFloat()))

    /** `Modifier.padding(horizontal, vertical)`. */
    @JvmStatic
    fun g(modifier: Modifier, horizontal: Number, vertical: Number): Modifier =
        modifier.padding(horizontal = Dp(horizontal.toFloat()), vertical = Dp(vertical.toFloat()))

    /** [h] with the horizontal padding given as a Dp. */
    @JvmStatic
    fun h(modifier: Modifier, horizontal: Dp, vertical: Float, default: Int): Modifier = h(modifier, horizontal.value, vertical, default)

    /** `Modifier.padding(horizontal, vertical)`; bit 0 of the mask leaves horizontal, bit 1 vertical at 0. */
    @JvmStatic
    fun h(modifier: Modifier, horizontal: Float, vertical: Float, default: Int): Modifier = modifier.padding(
        horizontal = if (default and 1 != 0) Dp(0f) else Dp(horizontal),
        vertical = if (default and 2 != 0) Dp(0f) else Dp(vertical),
    )

    /** `Modifier.padding(start, top, end, bottom)`; mask bits 0 to 3 leave a side at 0. */
    @JvmStatic
    fun j(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, default: Int): Modifier = modifier.padding(
        start = if (default and 1 != 0) Dp(0f) else Dp(start),
        top = if (default and 2 != 0) Dp(0f) else Dp(top),
        end = if (default and 4 != 0) Dp(0f) else Dp(end),
        bottom = if (default and 8 != 0) Dp(0f) else Dp(bottom),
    )
}
