/*
 * Writes a value into the stored MutableState: kinds 0 and 1 both store a ToggleChange's checked
 * value, and any other kind stores the argument cast to String.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.ui.events.ToggleChange

class StateSetter(val first: MutableState<Any?>, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val change = value as ToggleChange
                first.value = change.checked
            }
            1 -> {
                val change = value as ToggleChange
                first.value = change.checked
            }
            else -> {
                val param = value as String
                first.value = param
            }
        }
    }
}
