/*
 * Serializable wrapper that nests the billing overview under a required item key.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class BillingOverviewResponse(
    val item: BillingOverviewDto
)
