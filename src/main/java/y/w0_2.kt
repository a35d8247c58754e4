package y

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

/** Compose foundation's PaddingValues. */
typealias w0_2 = PaddingValues

/** `PaddingValues(start, top, end, bottom)` in dp. */
fun w0_2(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(Dp(start), Dp(top), Dp(end), Dp(bottom))
