package ub

/**
 * Obfuscated name of kotlin.Function1. The decompiled Kotlin names it without type arguments (a few
 * lines that add them are the exception), so the alias fixes them to Any?.
 */
typealias c_2 = kotlin.Function1<Any?,Any?>
