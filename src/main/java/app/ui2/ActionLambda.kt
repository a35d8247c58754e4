/*
 * Replays three untyped captured values through one of two call shapes. The composable invoke
 * casts them by position to the parameters of the row, card, panel, field, dialog or label picked
 * by arityKey and draws it. The two-argument invoke treats them as scope, host state and message
 * and launches a snackbar. Casts happen only when invoked, so a value of the wrong type surfaces
 * then as a ClassCastException.
 */
package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.ProfileEntryRow
import components.StatePanel
import design.PaddedCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import options.OptionItem
import panels.PanelState
import profiles.ProfileEntry
import routing.RuleSetEntry
import widgets.IconLabel
import widgets.LabeledTextField
import widgets.MessageDialog
import widgets.OptionRow
import widgets.RuleSetRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.vector.ImageVector

// Captured calls: arityKey selects the composable redrawn with the captured arguments,
// or (4) the callback that shows a snackbar message
@Suppress("UNCHECKED_CAST")
class ActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val arityKey: Int,
) {
    /**
     * Puts scope, host state and message into first, second and third with selector 4, the layout
     * the two-argument invoke reads.
     */
    constructor(scope: CoroutineScope, hostState: SnackbarHostState, message: String) :
        this(scope, hostState, message, 4)

    @Composable
    operator fun invoke() {
        // Keys 0 to 3 and 5 to 8 each map to one composable, and every other key, 4 included,
        // falls through to IconLabel; for example key 6 passes two Strings and a (String) -> Unit
        // to LabeledTextField.
        when (arityKey) {
            0 -> InfoRow(first as String, second as String, third as Modifier)
            // Casts to function types check only that the value is a function of that arity, so a
            // lambda with other parameter types fails when it is called, not here.
            1 -> PaddedCard(first as Modifier, second as PaddingValues, third as @Composable ColumnScope.() -> Unit)
            2 -> ProfileEntryRow(first as ProfileEntry, second as () -> Unit, third as () -> Unit)
            3 -> StatePanel(first as PanelState, second as () -> Unit, third as () -> Unit)
            5 -> OptionRow(first as OptionItem, second as (OptionItem) -> Unit, third as () -> Unit)
            6 -> LabeledTextField(first as String, second as String, third as (String) -> Unit)
            7 -> RuleSetRow(first as RuleSetEntry, second as () -> Unit, third as () -> Unit)
            8 -> MessageDialog(first as String, second as () -> Unit, third as () -> Unit)
            else -> IconLabel(first as ImageVector, second as String, third as String)
        }
    }

    // Both arguments are ignored; only the captured message is shown
    operator fun invoke(text: String, flag: Boolean) {
        (first as CoroutineScope).launch {
            (second as SnackbarHostState).showSnackbar(third as String)
        }
    }
}
