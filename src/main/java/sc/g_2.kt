package sc

/** Obfuscated name of kotlinx.serialization.descriptors.SerialDescriptor. */
typealias g_2 = kotlinx.serialization.descriptors.SerialDescriptor
