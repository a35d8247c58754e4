package j1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** Compose ui-graphics' SolidColor. */
typealias t0_2 = SolidColor

/** `SolidColor(color)` from a packed color. */
fun t0_2(color: Long): SolidColor = SolidColor(Color(color.toULong()))
