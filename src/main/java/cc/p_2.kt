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
}
