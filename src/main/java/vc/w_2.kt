package vc

/** Obfuscated name of kotlinx.serialization.json.JsonObject. */
typealias w_2 = kotlinx.serialization.json.JsonObject
