package vc

/** Obfuscated name of kotlinx.serialization.json.JsonNull. */
typealias t_2 = kotlinx.serialization.json.JsonNull
