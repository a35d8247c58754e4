package ub

/**
 * Obfuscated name of kotlin.Function3. The decompiled Kotlin names it without type arguments (a few
 * lines that add them are the exception), so the alias fixes them to Any?.
 */
typealias f_2 = kotlin.Function3<Any?,Any?,Any?,Any?>
