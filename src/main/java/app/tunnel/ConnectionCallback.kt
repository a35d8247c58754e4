package app.tunnel

import app.model.profile.ManualProfileDraft
import app.model.profile.ProtocolType

/**
 * A one-argument step built around a captured value; [kind] picks it. Kind 4 is the manual form's
 * protocol choice: applied to a draft, it gives the draft with the captured protocol.
 */
class ConnectionCallback(private val captured: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = when (kind) {
        4 -> (argument as ManualProfileDraft).copy(protocol = captured as ProtocolType)
        else -> throw IllegalArgumentException("No step of kind $kind")
    }
}
