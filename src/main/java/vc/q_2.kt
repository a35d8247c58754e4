package vc

import kotlinx.serialization.json.JsonPrimitive

/**
 * kotlinx.serialization.json.JsonLiteral (internal to the library) as the decompiled code builds it:
 * `q_2(number, isString = false)` is the number's JSON primitive.
 */
fun q_2(value: Number?, isString: Boolean): JsonPrimitive =
    if (isString) JsonPrimitive(value?.toString()) else JsonPrimitive(value)
