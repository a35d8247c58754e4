/*
 * Serializable error payload pairing a code with its message text.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable public data class AccessDecisionErrorDto(val code: String, val message: String) { public companion object }
