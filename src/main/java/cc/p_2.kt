package cc

/**
 * Obfuscated name of kotlin.text.StringsKt (a merged facade): the members the files call, each the
 * stdlib function of the same use.
 */
object p_2 {
    /** `CharSequence.isBlank()`. */
    @JvmStatic
    fun B0(text: CharSequence): Boolean = text.isBlank()

    /** `CharSequence.trim()`. */
    @JvmStatic
    fun X0(text: CharSequence): CharSequence = text.trim()
    /** `CharSequence.lineSequence()`. */
    @JvmStatic
    fun F0(text: CharSequence): Sequence<String> = text.lineSequence()

    /** `CharSequence.contains(char)`. */
    @JvmStatic
    fun t0(text: CharSequence, char: Char): Boolean = text.contains(char)

    /** `CharSequence.substring(range)`. */
    @JvmStatic
    fun P0(text: CharSequence, range: IntRange): String = text.substring(range)

    /** `String.take(n)` (the count comes first in the decompiled calls). */
    @JvmStatic
    fun W0(n: Int, text: String): String = text.take(n)

    /** `String.removeSuffix(suffix)`. */
    @JvmStatic
    fun J0(text: String, suffix: CharSequence): String = text.removeSuffix(suffix)
}
