/*
 * Serializable error body that carries a code string and a message string.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AccessDecisionErrorDto(
    val code: String,
    val message: String
)
