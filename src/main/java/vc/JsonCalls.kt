package vc

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/** `Json.decodeFromString` under the short name the decompiled files use (text first). */
fun <T> Json.a(string: String, deserializer: DeserializationStrategy<T>): T = decodeFromString(deserializer, string)

/** `Json.encodeToString` under the short name the decompiled files use. */
fun <T> Json.b(serializer: SerializationStrategy<T>, value: T): String = encodeToString(serializer, value)
