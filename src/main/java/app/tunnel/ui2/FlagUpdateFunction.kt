package app.tunnel.ui2

import app.model.profile.ManualProfileDraft

/** The manual form's switch change: applied to a draft, it gives the draft with TLS on or off. */
class FlagUpdateFunction(private val kind: Int, private val enabled: Boolean) : (Any?) -> Any? {
    override fun invoke(draft: Any?): Any? = (draft as ManualProfileDraft).copy(tlsEnabled = enabled)
}
