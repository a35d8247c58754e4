/*
 * Runtime configuration reply in which every field is required and non-null, so decoding fails if
 * any key, including the selected node, is absent.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class RuntimeConfigResponse(
    val mode: String,
    @SerialName("outbound_tag") val outboundTag: String,
    val selected: ServerNodeDto,
    val config: JsonObject,
    @SerialName("config_text") val configText: String,
    @SerialName("generated_at") val generatedAt: String
)
