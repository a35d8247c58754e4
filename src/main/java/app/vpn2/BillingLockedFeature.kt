/*
 * Describes one billing-locked feature by its optional code, title and description.
 */
package app.vpn2

data class BillingLockedFeature(
    val code: String?,
    val title: String?,
    val description: String?
)
