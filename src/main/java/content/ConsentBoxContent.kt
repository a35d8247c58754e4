package content

import androidx.compose.ui.platform.UriHandler
import privacy.PrivacyConsentActions

/**
 * The consent screen's box content: the column of the disclosure, the overview and the three
 * buttons, which is PrivacyConsentActions' kind 0 on the same four values.
 */
class ConsentBoxContent(
    private val onEnable: Function0<Any?>,
    private val onContinueWithout: Function0<Any?>,
    private val uriHandler: UriHandler,
    private val policyUrl: String,
) : ub.f_2 {
    override fun d(p1: Any?, p2: Any?, p3: Any?): Any? =
        PrivacyConsentActions(onEnable, onContinueWithout, uriHandler, policyUrl, 0).invoke(p2, p3)
}
