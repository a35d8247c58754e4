package ic

/** Obfuscated name of kotlinx.coroutines.flow.StateFlow (named without type arguments). */
typealias z0_2 = kotlinx.coroutines.flow.StateFlow<Any?>
