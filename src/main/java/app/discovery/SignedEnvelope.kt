/*
 * JSON wrapper holding a payload object, its signature, and the key_id naming the key.
 */
package app.discovery

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class SignedEnvelope(
    val payload: JsonObject,
    val signature: String,
    @SerialName("key_id") val keyId: String,
)
