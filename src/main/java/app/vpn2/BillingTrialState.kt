/*
 * Immutable snapshot of trial flags and day counts, where daysLeft, endsAt and the text fields may
 * be null.
 */
package app.vpn2

data class BillingTrialState(
    val enabled: Boolean,
    val available: Boolean,
    val used: Boolean,
    val active: Boolean,
    val days: Int,
    val label: String?,
    val description: String?,
    val endsAt: String?,
    val daysLeft: Int?,
    val reason: String?
)
