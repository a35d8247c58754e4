@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)

package vc

/** Obfuscated name of kotlinx.serialization.json.JsonNames. */
typealias s_2 = kotlinx.serialization.json.JsonNames
