/*
 * Wraps one required message string for serialization.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    val message: String,
)
