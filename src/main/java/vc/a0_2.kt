package vc

/** Obfuscated name of kotlinx.serialization.json.JsonPrimitive. */
typealias a0_2 = kotlinx.serialization.json.JsonPrimitive
