package ub

/**
 * Obfuscated name of kotlin.Function0. The decompiled Kotlin names it without type arguments (a few
 * lines that add them are the exception), so the alias fixes them to Any?.
 */
typealias a_2 = kotlin.Function0<Any?>
