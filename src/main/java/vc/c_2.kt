package vc

/** Obfuscated name of kotlinx.serialization.json.Json. */
typealias c_2 = kotlinx.serialization.json.Json
