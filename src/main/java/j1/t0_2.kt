package j1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** `SolidColor(color)` from a packed color. */
fun t0_2(color: Long): SolidColor = SolidColor(Color(color.toULong()))
