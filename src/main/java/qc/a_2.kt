package qc

/** Obfuscated name of kotlinx.serialization.KSerializer. */
typealias a_2<T> = kotlinx.serialization.KSerializer<T>
