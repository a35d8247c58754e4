/*
 * Serializable wrapper whose single field item holds one BillingOverviewDto.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable public data class BillingOverviewResponse(val item: BillingOverviewDto) { public companion object }
