/*
 * Serializable record of three optional strings, each null when missing from the input.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class BillingLockedFeatureDto(
    val code: String? = null,
    val title: String? = null,
    val description: String? = null,
)
