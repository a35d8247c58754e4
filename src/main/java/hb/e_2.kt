package hb

/** Obfuscated name of kotlin.Function (named without a type argument). */
typealias e_2 = kotlin.Function<*>
