/*
 * Draws one radio row per OptionItem in a column and checks the row whose value equals selected by
 * ==. Tapping a row only calls onSelect with that row's value, so the caller must pass the new
 * selected back for the check to move.
 */
package app.options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import q0.callComposable

/** A list of radio choices; picking one reports its value through [onSelect]. */
fun <T> CalmOptionList(
    items: List<OptionItem<T>>,
    selected: T,
    onSelect: (T) -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
    callComposable(composer) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            for (item in items) {
                // The whole row carries selectable with the RadioButton role, so tapping the label
                // also selects, and accessibility treats the row as one radio item.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .selectable(item.value == selected, role = Role.RadioButton) { onSelect(item.value) },
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With onClick null, the button handles no taps itself, which leaves the row
                    // as the single click target.
                    RadioButton(selected = item.value == selected, onClick = null)
                    Text(item.label, style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }
}
