package y

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

/** `PaddingValues(start, top, end, bottom)` in dp. */
fun w0_2(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(Dp(start), Dp(top), Dp(end), Dp(bottom))
