package hb

/** Obfuscated name of kotlin.Function. */
typealias Function<R> = kotlin.Function<R>
