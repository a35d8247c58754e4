/*
 * Runs one of two suspend steps chosen by case: case 0 reduces an array of constraint states to
 * one emitted state, and any other case reads the holder's value and passes it to the suspend
 * block.
 */
package app.work

import app.model.ValueHolder
import kotlinx.coroutines.flow.FlowCollector

class WorkConstraintsCheck(
    private val case: Int,
    private var holder: Any?,
    private var block: Any?,
) {
    suspend fun invokeCoroutine(first: Any?, second: Any?) {
        if (case == 0) {
            @Suppress("UNCHECKED_CAST")
            val collector = first as FlowCollector<ConstraintState>
            @Suppress("UNCHECKED_CAST")
            val states = second as Array<ConstraintState>
            // Emits the first state that differs from the default one, or the default when all match it.
            val match = states.firstOrNull { it != DefaultConstraintState } ?: DefaultConstraintState
            collector.emit(match)
        } else {
            val value = (holder as ValueHolder).value
            @Suppress("UNCHECKED_CAST")
            val action = block as suspend (Any?) -> Any?
            action(value)
        }
    }
}
