package choices

import privacy.ConsentState

/**
 * A diagnostics choice button's action: reports the choice its [code] stands for through
 * [onChoice] (5 enables diagnostics, 6 disables them).
 */
class ChoiceAction(private val onChoice: (Any?) -> Any?, private val code: Int) : () -> Any? {
    override fun invoke(): Any? {
        onChoice(if (code == 5) ConsentState.ENABLED else ConsentState.DISABLED)
        return Unit
    }
}
