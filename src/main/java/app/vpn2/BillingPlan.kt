/*
 * Immutable record of one billing plan's display text, limits and flags; as a data class, equality
 * and copy() cover every field, including isCurrent.
 */
package app.vpn2

data class BillingPlan(
    val code: String,
    val title: String,
    val summary: String?,
    val description: String?,
    val priceRub: Int,
    val periodLabel: String?,
    val durationDays: Int,
    val deviceLimit: Int,
    val profileLimit: Int,
    val dataLimitGb: Int,
    val speedLabel: String?,
    val serverAccessLabel: String?,
    val features: List<String>,
    val limitations: List<String>,
    val badge: String?,
    val recommended: Boolean,
    val premium: Boolean,
    val isCurrent: Boolean,
    val relationship: String,
    val ctaLabel: String,
    val purchasePath: String?
)
