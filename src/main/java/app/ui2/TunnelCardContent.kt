/*
 * Wraps caller-supplied column content in a card body whose padding and child spacing come from
 * the theme's layout parameters, and are tightened when compact is set.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LayoutParams

internal class TunnelCardContent(
    private val padding: PaddingValues?,
    private val compact: Boolean,
    private val style: LayoutParams,
    private val content: @Composable ColumnScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        val dimens = style.dimens
        // An explicit padding always wins; otherwise one value is applied to all four sides: sm
        // minus 2.dp when compact, else cardPadding(). The gap between children is md when compact
        // and lg otherwise.
        Column(
            modifier = Modifier.padding(
                padding ?: PaddingValues(
                    if (compact) dimens.spacing.sm - 2.dp else style.cardPadding(),
                ),
            ),
            verticalArrangement = Arrangement.spacedBy(if (compact) dimens.spacing.md else dimens.spacing.lg),
            content = content,
        )
    }
}
