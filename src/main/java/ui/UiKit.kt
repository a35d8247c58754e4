package ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import q0.callComposable
import q0.callComposableFor
import q0.isDefault
import q0.uncheckedCast
import status.StatusTone

/**
 * The small UI kit the decompiled privacy cards draw with, in the explicit-composer form they call:
 * string resources, the status chip and the calm card (a quiet full-width card holding a column).
 */
object UiKit {
    @JvmStatic
    fun stringRes(id: Int, composer: Composer): String = callComposableFor(composer) { stringResource(id) }

    /** app.ui2's status chip with the tone's colouring; a null modifier is the default. */
    @JvmStatic
    fun StatusChip(text: String, tone: StatusTone, modifier: Modifier?, composer: Composer, changed: Int) {
        callComposable(composer) { app.ui2.StatusChip(text, modifier ?: Modifier, tone.chipTone) }
    }

    /**
     * A full-width card whose [content] is a column (`ColumnScope.() -> Unit` as a composable
     * lambda). [highlighted] gives it the primary container colour; [containerColor] (a packed
     * colour, 0 for none), [horizontalPadding] and [verticalPadding] (dp) are taken only where the
     * `$default` mask says they were given (bits 2, 3 and 4); the defaults are the surface
     * colour and 16 dp.
     */
    @JvmStatic
    fun CalmCard(
        modifier: Modifier?, highlighted: Boolean, containerColor: Long?, horizontalPadding: Float,
        verticalPadding: Float, content: Any, composer: Composer, changed: Int, default: Int,
    ) {
        val body = uncheckedCast<@Composable ColumnScope.() -> Unit>(content)
        callComposable(composer) {
            val colors = when {
                !isDefault(default, 2) && containerColor != null && containerColor != 0L ->
                    CardDefaults.cardColors(containerColor = Color(containerColor.toULong()))
                !isDefault(default, 1) && highlighted -> CardDefaults.cardColors(
                    containerColor = androidx.compose.material3.MaterialTheme.colorScheme.primaryContainer,
                )
                else -> CardDefaults.cardColors()
            }
            Card(
                modifier = (if (isDefault(default, 0)) Modifier else modifier ?: Modifier).fillMaxWidth(),
                colors = colors,
            ) {
                Column(
                    Modifier.padding(
                        horizontal = if (isDefault(default, 3)) 16.dp else horizontalPadding.dp,
                        vertical = if (isDefault(default, 4)) 16.dp else verticalPadding.dp,
                    ),
                ) { body() }
            }
        }
    }
}
