package dividers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.widgets.CalmDivider

/** The line between two rows of a section (app.widgets.CalmDivider); a [color] of 0 takes the default. */
@Composable
fun SectionDivider(modifier: Modifier, color: Long) {
    CalmDivider(modifier, color, currentComposer, 0)
}
