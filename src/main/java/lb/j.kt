package lb

/** Obfuscated name of kotlin.coroutines.EmptyCoroutineContext; `j.a` is the object itself. */
typealias j = kotlin.coroutines.EmptyCoroutineContext

/** `EmptyCoroutineContext.INSTANCE` as the decompiled code writes it: `lb.j.a` (needs `import lb.a`). */
val kotlin.coroutines.EmptyCoroutineContext.a: kotlin.coroutines.EmptyCoroutineContext
    get() = kotlin.coroutines.EmptyCoroutineContext
