package qc

/** Obfuscated name of kotlinx.serialization.SerializationException. */
typealias f_2 = kotlinx.serialization.SerializationException
