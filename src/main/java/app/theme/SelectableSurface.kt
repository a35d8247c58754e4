package app.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.colors.accentColor
import app.colors.outlineColor
import app.palette.LocalAppColors
import app.ui2.SelectionState

/**
 * A rounded surface that marks its state: a selected one is tinted and outlined in the accent
 * color, a default one sits on the card background with a plain outline.
 */
@Composable
fun SelectableSurface(
    modifier: Modifier,
    state: SelectionState,
    enabled: Boolean,
    content: @Composable () -> Unit,
) {
    val selected = state == SelectionState.Selected
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = if (selected) accentColor().copy(alpha = 0.12f) else LocalAppColors.current.cardBackground,
        border = BorderStroke(1.dp, if (selected) accentColor() else outlineColor()),
        content = content,
    )
}
