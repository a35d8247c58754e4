/*
 * Groups the current subscription, offered plans, trial state, access state and optional buy path.
 */
package app.vpn2

data class BillingOverview(
    val currentSubscription: SubscriptionInfo?,
    val plans: ArrayList<PlanInfo>,
    val trial: TrialState,
    val accessState: String,
    val onboardingRequired: Boolean,
    val buyPath: String?
)
