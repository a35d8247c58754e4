package qc

/** Obfuscated name of kotlinx.serialization.SerializationException (the duplicate JSON name error). */
typealias h_2 = kotlinx.serialization.SerializationException
