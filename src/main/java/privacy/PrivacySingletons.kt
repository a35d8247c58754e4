/*
 * Holds six composable lambdas, each wrapping one fixed PrivacyButtonContent block, so the privacy
 * cards pass the same instances to their slots instead of building new lambdas in every
 * composition.
 */
package privacy

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** The privacy cards' fixed slot contents (labels and the overview), each a composable lambda over PrivacyButtonContent. */
object PrivacySingletons {
    /**
     * Each entry passes its own key and false as the tracked flag; the fields are created once,
     * when the object is first accessed.
     */
    @JvmField val consentEnableLabel: ComposableLambda = composableLambdaInstance(-1733101880, false, PrivacyButtonContent.ENABLE_AND_CONTINUE_LABEL)
    @JvmField val consentSkipLabel: ComposableLambda = composableLambdaInstance(-1194338617, false, PrivacyButtonContent.CONTINUE_WITHOUT_LABEL)
    @JvmField val consentPolicyLabel: ComposableLambda = composableLambdaInstance(1457129766, false, PrivacyButtonContent.CONSENT_POLICY_LABEL)
    @JvmField val overviewContent: ComposableLambda = composableLambdaInstance(-1092516005, false, PrivacyButtonContent.OVERVIEW_CARD)
    @JvmField val diagnosticsEnableLabel: ComposableLambda = composableLambdaInstance(628316838, false, PrivacyButtonContent.ENABLE_DIAGNOSTICS_LABEL)
    @JvmField val diagnosticsDisableLabel: ComposableLambda = composableLambdaInstance(-1716355035, false, PrivacyButtonContent.DISABLE_DIAGNOSTICS_LABEL)
}
