/*
 * JSON form of a key; key_id and public_key map from snake_case fields.
 */
package app.discovery

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublicKeyDescriptor(
    @SerialName("key_id") val keyId: String,
    val algorithm: String,
    @SerialName("public_key") val publicKey: String,
)
