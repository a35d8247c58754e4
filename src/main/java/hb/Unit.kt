package hb

/** Obfuscated name of kotlin.Unit. */
typealias Unit = kotlin.Unit
