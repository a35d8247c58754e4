package kc

/**
 * Obfuscated name of the scope that Compose's rememberCoroutineScope hands out
 * (kotlinx.coroutines.internal.ContextScope, internal to the library): a CoroutineScope.
 */
typealias e_2 = kotlinx.coroutines.CoroutineScope
