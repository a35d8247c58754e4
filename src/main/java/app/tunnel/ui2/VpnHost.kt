package app.tunnel.ui2

import app.model.profile.ManualProfileDraft

/**
 * One text field's change of the manual form: applied to a draft, it gives the draft with [value]
 * in the field that [field] names (codes as the manual form's CallbackAdapter hands them out).
 */
class VpnHost(private val value: String, private val field: Int) : (Any?) -> Any? {
    override fun invoke(draft: Any?): Any? {
        draft as ManualProfileDraft
        return when (field) {
            0, 7 -> draft.copy(secret = value)
            1, 10 -> draft.copy(serverPort = value)
            2, 11 -> draft.copy(serverAddress = value)
            3, 8 -> draft.copy(name = value)
            4 -> draft.copy(path = value)
            5 -> draft.copy(transport = value)
            6 -> draft.copy(host = value)
            else -> draft.copy(serverName = value)
        }
    }
}
