package tb

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/** Obfuscated name of kotlinx.serialization.json.JsonKt: the members the files call. */
object a_2 {
    /** `Json { builderAction() }` from the default configuration. */
    @JvmStatic
    fun b(builderAction: (JsonBuilder) -> Any?): Json = Json { builderAction(this) }
}
