/*
 * Maps a string to true unless it is empty or only whitespace.
 */
package app.settings4

object NotBlankFunction : Function1<String, Any> {
    override fun invoke(value: String): Any {
        return !value.isBlank()
    }
}
