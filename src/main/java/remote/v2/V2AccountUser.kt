/*
 * Uses the default serializer. email may be absent and then decodes to null.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable
data class V2AccountUser(
    val login: String,
    val email: String? = null,
)
