package y

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp

/** `Arrangement.spacedBy(space)`, the space in dp. */
fun g_2(space: Number): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(Dp(space.toFloat()))
