/*
 * Serializable billing summary with the current subscription, available plans, trial state and
 * access flags.
 */
package data.remote

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key still decodes, e.g. an absent accessState becomes
 * "inactive".
 */
@Serializable
data class BillingOverviewDto(
    val currentSubscription: SubscriptionDto? = null,
    val plans: List<BillingPlanDto> = emptyList(),
    val trial: BillingTrialStateDto = BillingTrialStateDto(),
    val accessState: String = "inactive",
    val onboardingRequired: Boolean = false,
    val buyPath: String? = null
)
