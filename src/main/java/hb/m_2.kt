@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package hb

/**
 * Obfuscated name of kotlin.Result.Failure, the raw failure value a continuation is resumed with.
 * The class is internal to the stdlib, so a file that names it needs
 * `@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")` as well.
 */
typealias m_2 = kotlin.Result.Failure
