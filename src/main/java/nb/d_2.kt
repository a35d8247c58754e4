package nb

/** Obfuscated name of kotlin.coroutines.jvm.internal.CoroutineStackFrame. */
typealias d_2 = kotlin.coroutines.jvm.internal.CoroutineStackFrame
