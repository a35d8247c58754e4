/*
 * Holds a runtime configuration reply: a required JSON config object, plus optional text, outbound
 * tag, selected node and timestamp; format defaults to sing-box.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class AccessDecisionRuntimeConfigDto(
    val format: String = "sing-box",
    val config: JsonObject,
    @SerialName("config_text")
    val configText: String? = null,
    @SerialName("outbound_tag")
    val outboundTag: String? = null,
    val selected: ServerNodeDto? = null,
    @SerialName("generated_at")
    val generatedAt: String? = null
)
