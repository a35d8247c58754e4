package fc

/** CoroutineScope.coroutineContext as the decompiled code calls it: `scope.k()`. */
fun kotlinx.coroutines.CoroutineScope.k(): kotlin.coroutines.CoroutineContext = coroutineContext
