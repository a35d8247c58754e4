package fc

/** Obfuscated name of kotlinx.coroutines.CoroutineScope. */
typealias e0_2 = kotlinx.coroutines.CoroutineScope

/** CoroutineScope.coroutineContext as the decompiled code calls it: `scope.k()`. */
fun kotlinx.coroutines.CoroutineScope.k(): kotlin.coroutines.CoroutineContext = coroutineContext
