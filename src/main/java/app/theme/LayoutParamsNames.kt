package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The padding inside grouped rows, as Dp (the profile action rows' name). */
val LayoutParams.contentPadding: Dp get() = contentPadding().dp

/** The gap between the items of a group, as Dp. */
val LayoutParams.Spacing.itemSpacing: Dp get() = itemGap.dp
