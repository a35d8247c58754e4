package vc

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** Obfuscated name of kotlinx.serialization.json.JsonElementKt: the members the files call. */
object m_2 {
    /** `JsonPrimitive.contentOrNull`. */
    @JvmStatic
    fun e(primitive: JsonPrimitive): String? = primitive.contentOrNull
}
